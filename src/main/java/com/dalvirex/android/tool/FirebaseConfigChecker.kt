/*
 * Reads update and survey settings from Firebase Remote Config and shows an upgrade dialog when
 * the installed version is behind. checkUpdate is the entry point: it stores the calling Activity,
 * compares the Remote Config versions with getAppVersion's result and calls showDialog. The
 * dialog's buttons either call redirectStore or finish the Activity. showDialog and redirectStore
 * read context with !!, so they rely on checkUpdate having set it first. The survey getters only
 * read Remote Config and never touch context.
 */
package com.dalvirex.android.tool

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dalvirex.android.R
import timber.log.Timber

class FirebaseConfigChecker {

    /**
     * Set by checkUpdate and kept afterwards, because the dialog's button callbacks use it after
     * checkUpdate has returned.
     */
    private var context: Activity? = null

    /**
     * Parameter names looked up in Remote Config.
     */
    companion object {
        private const val TAG = "FirebaseConfigChecker"
        const val KEY_UPDATE_URL = "update_store_url"
        const val KEY_UPDATE_REQUIRED = "force_update_required"
        const val KEY_NEW_VERSION = "update_new_app_version"
        const val KEY_MINIMAL_ACCEPTABLE_APP_VERSION = "minimal_acceptable_app_version"
        const val SHOW_SURVEY = "show_survey"
        const val SURVEY_URL_EN = "survey_url_en"
        const val SURVEY_URL_DE = "survey_url_de"
    }

    /**
     * Show upgrade dialog according to settings in remote config.
     *
     * @param context the context
     *
     */
    fun checkUpdate(context: Activity) {
        this.context = context
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val forceUpdateRequired = remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)

        val newVersion = remoteConfig.getString(KEY_NEW_VERSION)

        val minimalVersion = remoteConfig.getString(KEY_MINIMAL_ACCEPTABLE_APP_VERSION)

        val redirectUrl = remoteConfig.getString(KEY_UPDATE_URL)

        val currentApplicationVersion = getAppVersion(context)

        // No dialog appears unless both version keys are non-empty. Versions are compared as
        // integers after the dots are removed: installed "1.2.3" gives 123 against a minimal
        // "1.3.0" giving 130, which forces the update.
        if (newVersion != "" && minimalVersion != "") {
            if (currentApplicationVersion.replace(".", "")
                    .toInt() < minimalVersion.replace(".", "")
                    .toInt()
            ) {
                // Being below the minimal version always forces the update, whatever
                // force_update_required says, because this branch is checked first.
                showDialog(true, redirectUrl)
            } else if (currentApplicationVersion.replace(".", "")
                    .toInt() < newVersion.replace(".", "")
                    .toInt()
            ) {
                // Between the minimal and the newest version, force_update_required decides
                // whether the update is mandatory.
                showDialog(forceUpdateRequired, redirectUrl)
            }
        }
    }

    /**
     * Each call reads the current Remote Config value; nothing is cached here.
     */
    fun checkShowSurvey(): Boolean {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getBoolean(SHOW_SURVEY)
    }

    fun getSurveyEnUrl(): String {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getString(SURVEY_URL_EN)
    }

    fun getSurveyDeUrl(): String {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getString(SURVEY_URL_DE)
    }


    /**
     * Show alert dialog to inform upgrade.
     *
     * @param forceState    determine whether to enable or disable mandatory upgrade feature.
     *                      In case of true, users must upgrade the app to the latest version.
     *
     */
    private fun showDialog(forceState: Boolean, url: String) {
        val message = if (forceState) {
            context!!.resources.getString(R.string.force_update_dialog_message)
        } else {
            context!!.resources.getString(R.string.force_update_dialog_consider_message)
        }

        val dialog = AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(context!!.resources.getString(R.string.force_update_dialog_title))
            .setMessage(message)
            .setPositiveButton(context!!.resources.getString(R.string.force_update_dialog_upgrade)) { dialog, _ ->
                redirectStore(url)
            }
            .setNegativeButton(context!!.resources.getString(R.string.force_update_dialog_decline)) { dialog, _ ->
                if (forceState) {
                    // Only a forced update closes the Activity on decline; otherwise the dialog
                    // just dismisses.
                    context!!.finish()
                }
            }.create()

        // Clears the window's default background behind the dialog content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Get current install's version of the application.
     *
     * @param context the context
     */
    private fun getAppVersion(context: Context): String {
        var result: String = ""
        try {
            result = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            // Drops letters and hyphens so the name parses as digits, e.g. "1.4.0-beta" becomes
            // "1.4.0". On NameNotFoundException the result stays empty.
            result = result.replace("[a-zA-Z]|-".toRegex(), "")
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
        return result
    }

    /**
     * Redirect to store Url.
     *
     */
    private fun redirectStore(updateUrl: String) {
        // ACTION_VIEW lets the system pick the app that handles the URL from Remote Config.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(intent)
    }



}

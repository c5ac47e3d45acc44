/*
 * Persists user settings, session values and small cached objects in one SharedPreferences
 * instance, each value under its own fixed key from the constants below. Each value has a read
 * method that returns a fixed default when the key is absent, and a write method that commits
 * synchronously through edit(true), so the value is on disk when the call returns. Most values are
 * plain booleans, strings, ints and longs. The checked states are stored as JSON array text, the
 * SaaS support data as Gson JSON, coordinates as decimal strings and dates as epoch milliseconds.
 * The language getter works with the language-changed flag: once a default language has been
 * resolved from the system locale, it is written back, and later reads come from storage.
 */
package com.dalvirex.android.store

import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import com.google.gson.Gson
import com.dalvirex.android.domain.language.SUPPORTED_LANGUAGES
import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.remoting.RequestUtils
import org.json.JSONArray
import org.json.JSONException
import org.joda.time.DateTime
import java.util.Date
import java.util.Locale

private const val PREFERENCES_UUID = "uuid"
private const val PREFERENCES_CAN_USE_TOUR_EXTERNAL_DATA = "can_use_external_tour_data"
private const val PREFERENCES_HIGH_QUALITY_POSITIONING = "high_quality_positioning"
private const val PREFERENCES_LOCATION_ALLOWED = "location_allowed"
private const val PREFERENCES_BATTERY_SAVING = "battery_saving"
private const val PREFERENCES_TODAY_MODE = "today_mode"
private const val PREFERENCES_AUTH_NAME = "auth_name"
private const val PREFERENCES_AUTH_TOKEN = "auth_token"
private const val PREFERENCES_SERVER_HOST = "serverHost"
private const val PREFERENCES_APP_VERSION = "app_version"
private const val PREFERENCES_REAL_NAME = "real_name"
private const val PREFERENCES_ORGANIZATION = "organization"
private const val PREFERENCES_AVATAR = "avatar"
private const val KEY_LANGUAGE = "language"
private const val KEY_LANGUAGE_CHANGED = "language_changed"
private const val DEFAULT_LANGUAGE = "en"
private const val LANG_CODE_TAGALONG = "tl"
private const val LANG_CODE_PHILIPINO = "fil"
private const val KEY_CHECKED = "checked"
private const val KEY_OFFER = "offer"
private const val KEY_SERVICE_TIMES = "serviceTime"
private const val KEY_HOME_ADDRESS = "home_address"
private const val KEY_HOME_ADDRESS_LAT = "home_address_lat"
private const val KEY_HOME_ADDRESS_LNG = "home_address_lng"
private const val GDPR_TRACKING_ENABLED = "gdpr_tracking_enabled"
private const val GDPR_SHARE_WITH_RECEIVER_SENDER = "shareWithReceiverSender"
private const val GDPR_SHARE_WITH_EMPLOYER_CLIENT = "shareWithEmployerClient"
private const val GDPR_SHARE_WITH_DALVIREX = "shareWithDalvirex"
private const val GDPR_ACCEPTED_DATA_AND_PRIVACY_POLICIES = "acceptDataAndPrivacyPolicies"
private const val PREFERENCES_GPS_STATE_IGNORED = "gps_state_ignored"
private const val PREFERENCES_BATTERY_SAVING_IGNORED = "battery_saving_ignored"
private const val REQUEST_REVIEW_DATE = "request_review_date"
private const val REQUEST_REVIEW = "request_review"
private const val SURVEY_DONE = "survey_done"
private const val REQUEST_SURVEY = "request_survey"
private const val SAAS_SUPPORT = "saas_support"
private const val LAST_ARTICLE_DATE = "last_article_date"

class SharePreferencesUserDataStoreImpl(private val sharedPreferences: SharedPreferences) :
    UserDataStore {

    /**
     * Returns an empty string until a UUID has been stored.
     */
    override fun UUID(): String = sharedPreferences.getString(PREFERENCES_UUID, "") as String

    override fun UUID(uuid: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_UUID, uuid)
        }
    }

    override fun canUseExternalTourData(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_CAN_USE_TOUR_EXTERNAL_DATA, false)

    override fun canUseExternalTourData(canUseExternalTourData: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(PREFERENCES_CAN_USE_TOUR_EXTERNAL_DATA, canUseExternalTourData)
        }
    }

    override fun highQualityPositioning(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_HIGH_QUALITY_POSITIONING, false)

    override fun highQualityPositioning(highQualityPositioning: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(PREFERENCES_HIGH_QUALITY_POSITIONING, highQualityPositioning)
        }
    }

    /**
     * Defaults to true, unlike most flags here, so location counts as allowed until it is set to
     * false.
     */
    override fun locationAllowed(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_LOCATION_ALLOWED, true)

    override fun locationAllowed(allowed: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(PREFERENCES_LOCATION_ALLOWED, allowed)
        }
    }

    override fun batterySaving(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_BATTERY_SAVING, false)

    override fun batterySaving(isEnabled: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(PREFERENCES_BATTERY_SAVING, isEnabled)
        }
    }

    /**
     * Also defaults to true when never set.
     */
    override fun todayMode(): Boolean = sharedPreferences.getBoolean(PREFERENCES_TODAY_MODE, true)

    override fun todayMode(isTodayMode: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(PREFERENCES_TODAY_MODE, isTodayMode)
        }
    }

    override fun authEmail(): String =
        sharedPreferences.getString(PREFERENCES_AUTH_NAME, "") as String

    override fun authEmail(email: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_AUTH_NAME, email)
        }
    }

    override fun authToken(): String =
        sharedPreferences.getString(PREFERENCES_AUTH_TOKEN, "") as String

    /**
     * Passing null to putString removes the key, so a later authToken() read returns "" again.
     */
    override fun authToken(token: String?) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_AUTH_TOKEN, token)
        }
    }

    /**
     * Reads the stored host ("" if unset), passes it through RequestUtils.applyHostRewriteRules
     * and lowercases the result with Locale.ROOT, so the case mapping does not depend on the
     * device locale (for example, "I" stays "i" under a Turkish locale). The stored string itself
     * is left unchanged.
     */
    override fun serverHost(): String = RequestUtils.applyHostRewriteRules(
        sharedPreferences.getString(
            PREFERENCES_SERVER_HOST,
            ""
        )!!
    ).lowercase(Locale.ROOT)

    override fun serverHost(serverHost: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_SERVER_HOST, serverHost)
        }
    }

    /**
     * 0 means that no version has been recorded yet.
     */
    override fun savedVersion(): Int = sharedPreferences.getInt(PREFERENCES_APP_VERSION, 0)

    override fun savedVersion(savedVersion: Int) {
        sharedPreferences.edit(true) {
            putInt(PREFERENCES_APP_VERSION, savedVersion)
        }
    }

    /**
     * Until the language-changed flag is set, takes the language of the first system locale ("en"
     * when there is none) and resolves it against SUPPORTED_LANGUAGES. That resolution sets the
     * flag and stores the result, so later calls return the stored KEY_LANGUAGE value instead of
     * reading the system locale again.
     */
    override fun language(): String = if (!userChangedLanguage()) {
        val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        val defaultLanguage = locale?.language ?: DEFAULT_LANGUAGE

        resolveDefaultLanguage(defaultLanguage, SUPPORTED_LANGUAGES)
    } else {
        sharedPreferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE) as String
    }

    /**
     * language() only returns this stored code while the changed flag is true, and
     * resolveDefaultLanguage sets that flag on its first run.
     */
    override fun language(language: String) {
        sharedPreferences.edit(true) {
            putString(KEY_LANGUAGE, language)
        }
    }

    override fun userChangedLanguage(): Boolean =
        sharedPreferences.getBoolean(KEY_LANGUAGE_CHANGED, false)

    override fun userChangedLanguage(selected: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(KEY_LANGUAGE_CHANGED, selected)
        }
    }

    /**
     * Returns an empty array when the key is absent, holds an empty string or holds text that does
     * not parse as a JSON array, so callers never see a parse error.
     */
    override fun getChecked(): JSONArray {
        return sharedPreferences.getString(KEY_CHECKED, null)?.let {
            if (TextUtils.isEmpty(it)) {
                JSONArray()
            } else {
                try {
                    JSONArray(it)
                } catch (e: JSONException) {
                    JSONArray()
                }
            }
        } ?: JSONArray()
    }

    /**
     * Stored as the array's JSON text, which getChecked parses back.
     */
    override fun saveCheckedStates(checked: JSONArray) {
        sharedPreferences.edit(true) {
            putString(KEY_CHECKED, checked.toString())
        }
    }

    /**
     * Returns "" rather than null when no offer has been saved.
     */
    override fun getOffer(): String? = sharedPreferences.getString(KEY_OFFER, "")

    override fun saveOffer(offer: String) {
        sharedPreferences.edit(true) {
            putString(KEY_OFFER, offer)
        }
    }

    /**
     * Missing coordinates read as "0.0" and become 0.0, so an unset address comes back as an empty
     * string at latitude 0.0 and longitude 0.0.
     */
    override fun courierHomeAddress(): HomeAddress {
        val address = sharedPreferences.getString(KEY_HOME_ADDRESS, "") as String
        val lat = (sharedPreferences.getString(KEY_HOME_ADDRESS_LAT, "0.0") as String).toDouble()
        val lng = (sharedPreferences.getString(KEY_HOME_ADDRESS_LNG, "0.0") as String).toDouble()
        return HomeAddress(address, lat, lng)
    }

    /**
     * Null fields are stored as "" and "0.0", matching the defaults the getter reads with.
     * Coordinates go through Double.toString, so 52.5 is stored as "52.5". All three keys are
     * written in one committed edit.
     */
    override fun courierHomeAddress(address: HomeAddress) {
        val lat = address.lat?.toString() ?: "0.0"
        val lng = address.lng?.toString() ?: "0.0"
        sharedPreferences.edit(true) {
            putString(KEY_HOME_ADDRESS, address.address ?: "")
            putString(KEY_HOME_ADDRESS_LAT, lat)
            putString(KEY_HOME_ADDRESS_LNG, lng)
        }
    }

    override fun gdprTrackingEnabled(): Boolean =
        sharedPreferences.getBoolean(GDPR_TRACKING_ENABLED, false)

    override fun gdprTrackingEnabled(enabled: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(GDPR_TRACKING_ENABLED, enabled)
        }
    }

    /**
     * Each agreement flag defaults to false, so a user who never answered reads as having declined
     * all four.
     */
    override fun getGDPRAgreements(): Agreements {
        with(sharedPreferences) {
            return Agreements(
                getBoolean(GDPR_SHARE_WITH_RECEIVER_SENDER, false),
                getBoolean(GDPR_SHARE_WITH_EMPLOYER_CLIENT, false),
                getBoolean(GDPR_SHARE_WITH_DALVIREX, false),
                getBoolean(GDPR_ACCEPTED_DATA_AND_PRIVACY_POLICIES, false)
            )
        }
    }

    /**
     * Writes each flag in its own synchronous commit, in the order receiver/sender,
     * employer/client, Dalvirex, then policies, rather than in one combined edit.
     */
    override fun setGDPRAgreements(agreements: Agreements) {
        with(sharedPreferences) {
            edit(true) {
                putBoolean(
                    GDPR_SHARE_WITH_RECEIVER_SENDER,
                    agreements.shareWithReceiverSender
                )
            }
            edit(true) {
                putBoolean(
                    GDPR_SHARE_WITH_EMPLOYER_CLIENT,
                    agreements.shareWithEmployerClient
                )
            }
            edit(true) { putBoolean(GDPR_SHARE_WITH_DALVIREX, agreements.shareWithDalvirex) }
            edit(true) {
                putBoolean(
                    GDPR_ACCEPTED_DATA_AND_PRIVACY_POLICIES,
                    agreements.acceptDataAndPrivacyPolicies
                )
            }
        }
    }

    /**
     * Returns null, not an empty string, when no name has been stored; verifiedOrganization()
     * behaves the same way.
     */
    override fun realName(): String? = sharedPreferences.getString(PREFERENCES_REAL_NAME, null)

    override fun realName(realName: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_REAL_NAME, realName)
        }
    }

    override fun verifiedOrganization(): String? =
        sharedPreferences.getString(PREFERENCES_ORGANIZATION, null)

    override fun verifiedOrganization(organisationName: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_ORGANIZATION, organisationName)
        }
    }

    /**
     * Returns "" when no avatar URL has been stored.
     */
    override fun avatar(): String = sharedPreferences.getString(PREFERENCES_AVATAR, "") as String

    override fun avatar(avatarUrl: String) {
        sharedPreferences.edit(true) {
            putString(PREFERENCES_AVATAR, avatarUrl)
        }
    }

    override fun gpsStateIgnored(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_GPS_STATE_IGNORED, false)

    override fun gpsStateIgnored(ignored: Boolean) {
        sharedPreferences.edit(true) { putBoolean(PREFERENCES_GPS_STATE_IGNORED, ignored) }
    }

    override fun batterySavingIgnored(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_BATTERY_SAVING_IGNORED, false)

    override fun batterySavingIgnored(ignored: Boolean) {
        sharedPreferences.edit(true) { putBoolean(PREFERENCES_BATTERY_SAVING_IGNORED, ignored) }
    }

    /**
     * Removes only the checked states, service times and home address keys, leaving settings,
     * credentials and agreements in place. Each removal uses apply(), so it is written
     * asynchronously, unlike the committed writes elsewhere in this class.
     */
    override fun clearLocalData() {
        sharedPreferences.edit().remove(KEY_CHECKED).apply()
        sharedPreferences.edit().remove(KEY_SERVICE_TIMES).apply()
        sharedPreferences.edit().remove(KEY_HOME_ADDRESS).apply()
        sharedPreferences.edit().remove(KEY_HOME_ADDRESS_LAT).apply()
        sharedPreferences.edit().remove(KEY_HOME_ADDRESS_LNG).apply()
    }

    /**
     * A stored 0 means no date, so both a never-set key and a null passed to the setter read back
     * as null.
     */
    override fun requestPopupDate(): Date? =
        sharedPreferences.getLong(REQUEST_REVIEW_DATE, 0).let {
            if (it == 0L) null
            else Date(it)
        }

    /**
     * null is written as 0, which requestPopupDate() turns back into null.
     */
    override fun requestPopupDate(date: Date?) {
        sharedPreferences.edit(true) {
            putLong(REQUEST_REVIEW_DATE, date?.time ?: 0)
        }
    }

    override fun requestReview(): Boolean = sharedPreferences.getBoolean(REQUEST_REVIEW, false)

    override fun requestReview(request: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(REQUEST_REVIEW, request)
        }
    }

    /**
     * With nothing stored, returns the instant at epoch millisecond 0 rather than null.
     */
    override fun lastArticleDate(): DateTime = DateTime(sharedPreferences.getLong(LAST_ARTICLE_DATE, 0))

    override fun lastArticleDate(date: DateTime) {
        sharedPreferences.edit(true) {
            putLong(LAST_ARTICLE_DATE, date.millis)
        }
    }

    override fun markSurveyDone(done: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(SURVEY_DONE, done)
        }
    }

    override fun isSurveyDone(): Boolean {
        return sharedPreferences.getBoolean(SURVEY_DONE, false)
    }

    override fun requestSurvey(): Boolean = sharedPreferences.getBoolean(REQUEST_SURVEY, false)

    override fun requestSurvey(request: Boolean) {
        sharedPreferences.edit(true) {
            putBoolean(REQUEST_SURVEY, request)
        }
    }

    override fun saveSaasSupportData(data: SaasSupport) {
        sharedPreferences.edit(true) {
            putString(SAAS_SUPPORT, Gson().toJson(data))
        }
    }

    /**
     * Only an empty string, which is also the default for a missing key, yields null. Any other
     * text is parsed by Gson into SaasSupport.
     */
    override fun getSaasSupportData(): SaasSupport? {
        val data = sharedPreferences.getString(SAAS_SUPPORT, "")

        return if (data == "") {
            null
        } else {
            Gson().fromJson(data, SaasSupport::class.java)
        }
    }

    /**
     * Maps "tl" (in any case) to "fil", keeps only exact matches from supportedLanguages, then
     * marks the language as chosen and stores the result before returning it. Example: a system
     * language of "TL" becomes "fil"; if the list holds "fil", "fil" is stored and returned, and
     * otherwise "en" is.
     */
    private fun resolveDefaultLanguage(
        currentLang: String,
        supportedLanguages: List<String>,
    ): String {

        // we force android to use fil instead of tl
        val resolvedDefaultLanguage =
            if (currentLang.equals(LANG_CODE_TAGALONG, true)) LANG_CODE_PHILIPINO
            else currentLang

        // This comparison is case-sensitive; only the "tl" check above ignores case.
        val defaultLanguage = supportedLanguages.filter { it == resolvedDefaultLanguage }

        // Setting the flag here makes language() read the stored value from now on, so the system
        // locale is consulted again only if the flag is cleared.
        userChangedLanguage(true)

        return if (defaultLanguage.isEmpty()) {
            language(DEFAULT_LANGUAGE)
            DEFAULT_LANGUAGE
        } else {
            language(defaultLanguage[0])
            defaultLanguage[0]
        }
    }
}

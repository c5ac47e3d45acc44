/*
 * Collects a set of third-party identifiers for a package, either from ZBar camera scans or from
 * text typed into the manual input field, and returns them to the caller as an activity result.
 * onCreate reads the package identifiers, an optional regex, earlier-scanned identifiers and the
 * additional-scan flag from the starting intent. Camera results and manual entries both go through
 * handleBarcode. Each accepted code stops the camera for a short countdown, after which scanning
 * resumes, or finishScanning returns the codes once as many have been collected as there are
 * package identifiers. A rejected code stops the camera until the failure dialog's OK button
 * restarts it through the dialog click callback.
 */
package com.dalvirex.android.presentation.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalvirex.android.R
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.view.CountdownProgressBar
import com.dalvirex.android.tool.SimpleAlertDialogBuilder
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView
import me.dm7.barcodescanner.zbar.ZBarScannerView.ResultHandler
import java.util.regex.Pattern

/**
 * Implements the ZBar result handler for camera scans, the view click listener for the save button
 * and the dialog click listener for the OK button of the failure dialogs.
 */
class IdentifierScanActivity : AbstractLocationAwareActivity(), ResultHandler, View.OnClickListener, OnClickListener {

    private lateinit var actionBar: ActionBar
    /**
     * Only its size is used here, as the number of codes a normal scan must collect; it is passed
     * back unchanged in the result.
     */
    private lateinit var packageListIdentifiers: ArrayList<String>
    /**
     * Codes accepted in this session, in scan order; this is the list that finishScanning returns.
     */
    private var thirdPartyListIdentifiers: MutableList<String> = mutableListOf()
    /**
     * Codes scanned earlier and passed in by the caller; they are shown in the list and rejected
     * as duplicates, but they are not part of the result.
     */
    private var stopThirdPartyListIdentifiers: MutableList<String> = mutableListOf()
    private lateinit var scanList: TextView
    private lateinit var scannerView: ZBarScannerView
    private lateinit var notificationProgress: CountdownProgressBar
    private lateinit var manualInput: EditText
    private var mediaPlayer: MediaPlayer? = null
    /**
     * When true, scanning is not limited to the package count, and back navigation returns at once
     * without the incomplete dialog.
     */
    private var isAdditionalScan = false
    /**
     * Only read from the intent for additional scans, so otherwise it stays null in the result.
     */
    private var jobUUID: String? = null
    /**
     * Null or empty means any non-empty code is accepted; otherwise a code must match the whole
     * pattern.
     */
    private var regex: String? = null

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSION_CAMERA = 1

        /**
         * The same keys are used for the incoming intent and for the result intent built in
         * finishScanning.
         */
        const val EXTRA_PACKAGE_IDENTIFIER = "package_identifier"
        const val EXTRA_IS_ADDITIONAL_SCAN = "is_Additional_scan"
        const val EXTRA_SCANNED_THIRDPARTYID = "scanned_3rdparty_id"
        const val EXTRA_JOB_UUID = "job_uuid"
        const val EXTRA_REGEX_THIRDPARTYID = "regex_3rdparty_id"
        const val EXTRA_STOP_SCANNED_THIRDPARTYID = "stop_scanned_3rdparty_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_identifier)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        initActionBar()

        title = getString(R.string.scan_id_title)
        manualInput = findViewById(R.id.scan_id_input)
        scanList = findViewById(R.id.tv_scan_list)
        notificationProgress = findViewById<CountdownProgressBar>(R.id.identifier_scan_notification_progress)
        findViewById<View>(R.id.scan_id_save).setOnClickListener(this)

        // The scanner view is created in code and added to the container; its camera starts only
        // after the permission check in onResume.
        scannerView = ZBarScannerView(this)
        scannerView.setAutoFocus(true)
        scannerView.keepScreenOn = true
        findViewById<FrameLayout>(R.id.scan_id_container).addView(scannerView)

        val extras = intent
        if (extras.hasExtra(EXTRA_STOP_SCANNED_THIRDPARTYID)) {
            // The !! throws if the extra is present but holds no string list.
            stopThirdPartyListIdentifiers = extras
                .getStringArrayListExtra(EXTRA_STOP_SCANNED_THIRDPARTYID)!!

            scanList.visibility = View.VISIBLE
            // Fills the list label with the previously scanned codes before any new scan.
            scanList.text = getString(R.string.scan_id_allready_scanned_ids, this.showScannedIdentifiers())
        } else {
            scanList.visibility = View.VISIBLE
        }

        isAdditionalScan = extras.getBooleanExtra(EXTRA_IS_ADDITIONAL_SCAN, false)

        if (isAdditionalScan) {
            jobUUID = extras.getStringExtra(EXTRA_JOB_UUID)
        }
        if (extras.hasExtra(EXTRA_REGEX_THIRDPARTYID)) {
            regex = extras.getStringExtra(EXTRA_REGEX_THIRDPARTYID)
        }

        // Without this extra the target count is zero.
        packageListIdentifiers = if (extras.hasExtra(EXTRA_PACKAGE_IDENTIFIER))
            extras.getStringArrayListExtra(EXTRA_PACKAGE_IDENTIFIER)!! else ArrayList()

        // Pressing Done submits the typed text under the same guard as the save button; returning
        // false leaves the action unconsumed.
        manualInput.setOnEditorActionListener { _, actionId, _ ->

            if (EditorInfo.IME_ACTION_DONE == actionId) {
                if (thirdPartyListIdentifiers.size < packageListIdentifiers.size || isAdditionalScan) {
                    this.handleBarcode(manualInput.text.toString())
                }
            }
            false
        }
    }

    /**
     * Joins the stop list and then the session list with " | " separators, then slices off the
     * last two characters, so for codes A and B the text "A | B | " becomes "A | B ". With no
     * codes the range 0..-3 is empty and the result is the empty string.
     */
    private fun showScannedIdentifiers(): String {
        var string = ""
        for (identifier in stopThirdPartyListIdentifiers + thirdPartyListIdentifiers) {
            string += identifier
            if (string != "") {
                string += " | "
            }
        }
        return string.slice(IntRange(0, string.length-3))
    }

    override fun onResume() {
        super.onResume()

        // The permission is checked on every resume; when it is missing, the scanner is started
        // from the permission callback instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
        } else {
            initScanner()
        }
    }

    private fun initScanner() {
        scannerView.setResultHandler(this)
        scannerView.setupScanner()
        scannerView.startCamera()
    }

    /**
     * When permission is denied nothing is started, so only manual input can add codes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initScanner()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        scannerView.stopCamera()
    }

    /**
     * handleBarcode may already have stopped the camera; resumeCameraPreview registers this
     * activity again for the next result.
     */
    override fun handleResult(result: Result) {
        handleBarcode(result.contents)
        scannerView.resumeCameraPreview(this)
    }

    private fun handleBarcode(barcode: String) {


        // Rejects empty codes and, when a regex is set, codes that do not fully match it: with
        // regex "[0-9]{6}", "12345" is rejected and "123456" passes. A rejected code is copied
        // into the input field so it can be edited and submitted again.
        if ((TextUtils.isEmpty(barcode) || !(TextUtils.isEmpty(regex) || Pattern.matches(regex, barcode)))) {
            scannerView.stopCamera()
            scannerView.visibility = View.GONE
            playSound(false)
            manualInput.setText(barcode)
            manualInput.setSelection(barcode.length)
            SimpleAlertDialogBuilder(this).apply {
                setTitleAndMessage(getString(R.string.scan_id_failure_title, barcode), getString(R.string.scan_id_failure_message))
                // The OK button reports to this activity's dialog onClick, which restarts the
                // camera.
                setOKButton(this@IdentifierScanActivity)
                create().show()
            }

        } else if (thirdPartyListIdentifiers.contains(barcode) || stopThirdPartyListIdentifiers.contains(barcode)) {
            scannerView.stopCamera()
            scannerView.visibility = View.GONE
            playSound(false)
            manualInput.setText(barcode)
            manualInput.setSelection(barcode.length)
            SimpleAlertDialogBuilder(this).apply {
                setTitleAndMessage(getString(R.string.scan_id_failure_title, barcode), getString(R.string.scan_id_failure_not_unique_message, barcode))
                setOKButton(this@IdentifierScanActivity)
                create().show()
            }

        } else {
            // For an accepted code the field is cleared, so the next manual entry starts empty.
            manualInput.setText("")
            scanList.visibility = View.VISIBLE
            playSound(true)
            Toast.makeText(this, getString(R.string.scan_id_success, barcode), Toast.LENGTH_SHORT).show()
            thirdPartyListIdentifiers.add(barcode)

            scanList.text = getString(R.string.scan_id_allready_scanned_ids, this.showScannedIdentifiers())

            showScanSuccessCountdown()
        }
    }

    /**
     * The result carries the package identifiers, the flag and the job UUID back unchanged, plus
     * the given codes; the caller's earlier codes are not included.
     */
    private fun finishScanning(codeList: List<String>) {
        val result = Intent().apply {
            putStringArrayListExtra(EXTRA_PACKAGE_IDENTIFIER, packageListIdentifiers)
            putExtra(EXTRA_IS_ADDITIONAL_SCAN, isAdditionalScan)
            putStringArrayListExtra(EXTRA_SCANNED_THIRDPARTYID, ArrayList(codeList))
            putExtra(EXTRA_JOB_UUID, jobUUID)
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Releases any player still held before creating a new one, so only one sound plays at a time.
     */
    private fun playSound(success: Boolean) {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(this,
            if (success) R.raw.scan_success else R.raw.scan_failure)

        // MediaPlayer.create returns null when the sound cannot be prepared; the scan then
        // continues without sound.
        if (mediaPlayer == null) {
            return
        }

        // The player releases itself when the sound ends, without clearing the field.
        mediaPlayer!!.setOnCompletionListener { mp -> mp.release() }
        mediaPlayer!!.start()
    }

    /**
     * Hides the camera while the progress bar counts down, so no new code arrives in the meantime.
     */
    private fun showScanSuccessCountdown() {
        scannerView.stopCamera()
        scannerView.visibility = View.GONE

        // The last needed code gets a countdown of 2000 instead of 500: for a package list of 3,
        // the first two accepted codes wait 500 and the third waits 2000 and then finishes.
        val duration = if (thirdPartyListIdentifiers.size == packageListIdentifiers.size) 2000 else 500
        notificationProgress.startCountdown(duration, object : CountdownProgressBar.OnCountdownFinishedListener {
            override fun onCountdownFinished(progressBar: ProgressBar) {
                // In an additional scan, once the session list is larger than the package list the
                // sizes cannot become equal again, so the camera restarts after every code.
                if (thirdPartyListIdentifiers.size == packageListIdentifiers.size) {
                    finishScanning(thirdPartyListIdentifiers)
                } else {
                    scannerView.startCamera()
                    scannerView.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_flash -> {
                scannerView.toggleFlash()
                true
            }
            // The up button goes through onBackPressed, so it gets the same completeness check as
            // the back key.
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onClick(v : View) {
        // Outside additional scans, manual entries are ignored once the target count is reached.
        if (thirdPartyListIdentifiers.size < packageListIdentifiers.size || isAdditionalScan) {
            this.handleBarcode(this.manualInput.text.toString())
        }
    }

    /**
     * Additional scans return whatever was collected; normal scans return directly only when the
     * count matches, otherwise the user must confirm the partial result.
     */
    override fun onBackPressed() {
        if (isAdditionalScan) {
            finishScanning(thirdPartyListIdentifiers)
        } else if (thirdPartyListIdentifiers.size != packageListIdentifiers.size) {
            showIncompleteScanDialog()
        } else finishScanning(thirdPartyListIdentifiers)
    }

    private fun showIncompleteScanDialog() {
        // Skips the dialog when the activity is already finishing.
        if (!isFinishing) {
            // OK returns the partial list; cancel only closes the dialog and leaves scanning as it
            // was.
            val builder = AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.scan_incomplete_dialog_title)
                .setMessage(R.string.scan_id_incomplete_dialog_text)
                .setPositiveButton(android.R.string.ok) { _, _ -> finishScanning(thirdPartyListIdentifiers) }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> }
            val alertDialog = builder.create()
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
        }
    }

    /**
     * Called by the OK button of both failure dialogs; brings the camera back after a rejected
     * code.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        scannerView.startCamera()
        scannerView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Releases a player that may still be held when the activity ends.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the slide transition set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun initActionBar() {
        // The !! requires a theme that provides an action bar; without one, onCreate throws here.
        actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }
}

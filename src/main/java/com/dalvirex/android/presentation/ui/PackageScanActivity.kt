/*
 * Runs a barcode-scanning screen for one stop: each code read by the ZBar camera view is matched
 * against the stop's available packages and recorded as a delivery, or as a pickup grouped under
 * the stop it will be delivered to. getIntent packs the stop uuid and the initial lists, onCreate
 * resolves the stop from the local tour repository (falling back to the application repository),
 * and restoreState fills the lists from the intent or from saved state. Every scan passes
 * handleResult → handleBarcode → list update → status labels → success countdown, which either
 * reopens the camera or returns all scans once every available package is scanned or marked
 * unavailable. Codes with no match can trigger a view-model lookup whose text the observer shows
 * for two seconds.
 */
package com.dalvirex.android.presentation.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.common.base.Predicate
import com.google.common.collect.Iterables
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ActivityScanPackageBinding
import com.dalvirex.android.model.Address
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.Utils
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.view.CountdownProgressBar
import com.dalvirex.android.presentation.viewModels.packagescan.PackageScanViewModel
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.tool.Logger
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PackageScanActivity : AbstractLocationAwareActivity(), ZBarScannerView.ResultHandler {

    // model
    val model: PackageScanViewModel  by viewModel()
    private val stopListLocalRepo: TourListLocalRepository by inject()

    /**
     * Pickups scanned at this stop, keyed by the stop where each package will be delivered; the
     * status label counts the list of one target stop.
     */
    private var scannedPickups: HashMap<StopOld, ArrayList<ScannedPackage>>? = null
    private var scannedDeliveries: ArrayList<ScannedPackage>? = null
    /**
     * Packages the caller marked unavailable; they count toward completeness but are never scanned
     * or returned.
     */
    private var unavailablePackages: ArrayList<ScannedPackage>? = null
    private var stop: StopOld? = null

    // statusbar display
    private var packageStatus: TextView? = null
    private var packageRecipient: TextView? = null
    private var packageAddress: TextView? = null
    private var packageRescan: TextView? = null
    private var packageScansComplete: TextView? = null
    private var notificationProgress: CountdownProgressBar? = null

    // sound player
    private var mediaPlayer: MediaPlayer? = null

    // scanner view
    private var scannerView: ZBarScannerView? = null

    private var actionBar: ActionBar? = null

    /**
     * True while the success countdown runs; saved so a recreated activity restarts the countdown.
     */
    private var isScanSuccessActive: Boolean = false

    lateinit var binding : ActivityScanPackageBinding
        private set
    /**
     * One scanned package: its identifier plus, when the scan used the external id, that code. It
     * is Serializable so it can live inside the pickups HashMap, and Parcelable for the array-list
     * extras and saved state.
     */
    open class ScannedPackage : Serializable, Parcelable {
        var identifier: String? = null

        private var externalIdentifier: String? = null

        /**
         * Copies the package's own externalId. Used for already-picked-up deliveries and for the
         * unavailable-list lookups in getScannedPackages.
         */
        constructor(aPackage: Package) : this(aPackage.identifier, aPackage.externalId)

        constructor(identifier: String?, externalIdentifier: String?) {
            this.identifier = identifier
            this.externalIdentifier = externalIdentifier
        }

        /**
         * Reads fields in the same order writeToParcel writes them: identifier, then external
         * identifier.
         */
        protected constructor(`in`: Parcel) {
            identifier = `in`.readString()
            externalIdentifier = `in`.readString()
        }

        /**
         * Example with identifier "A1" and externalId "X9": code "A1" stores only A1; code "X9"
         * stores A1 and external X9; any other code throws IllegalStateException. handleBarcode
         * only calls this with a package its predicate matched to the code.
         */
        constructor(matchingPkg: Package, code: String) {
            if (code == matchingPkg.identifier) {
                identifier = matchingPkg.identifier
            } else if (code == matchingPkg.externalId) {
                identifier = matchingPkg.identifier
                externalIdentifier = code
            } else {
                throw IllegalStateException()
            }
        }

        /**
         * Compares identifier alone, so scans by identifier and by external id of the same package
         * are equal; contains() checks on the scan lists rely on this.
         */
        override fun equals(other: Any?): Boolean {
            return other is ScannedPackage && other.identifier == identifier
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(identifier)
            dest.writeString(externalIdentifier)
        }

        override fun hashCode(): Int {
            var result = identifier?.hashCode() ?: 0
            result = 31 * result + (externalIdentifier?.hashCode() ?: 0)
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ScannedPackage> = object : Parcelable.Creator<ScannedPackage> {
                override fun createFromParcel(`in`: Parcel): ScannedPackage {
                    return ScannedPackage(`in`)
                }

                override fun newArray(size: Int): Array<ScannedPackage?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanPackageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // finish() plays the reverse slide, so opening and closing animate as a pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        initActionBar()
        setTitle(R.string.scan_title)

        packageStatus = binding.scanPackageStatus
        packageRecipient = binding.scanPackageRecipient
        packageAddress = binding.scanPackageAddress
        packageRescan = binding.scanPackageRescan
        packageScansComplete = binding.scanPackagesComplete
        notificationProgress = binding.scanNotificationProgress
        scannerView = binding.scanPackageScanner
        // Keeps the screen awake while the camera is scanning.
        scannerView?.setAutoFocus(true)
        scannerView?.setKeepScreenOn(true)

        // A missing extra becomes "", so an intent built without a stop closes the screen before
        // any repository lookup.
        val stopUuid = intent.getStringExtra(EXTRA_STOP_UUID) ?: ""
        if (stopUuid == "") {
            FirebaseCrashlytics.getInstance().setCustomKey("PackageScanActivity stop uuid is empty", "stop is empty");
            finish()
            return
        }
        FirebaseCrashlytics.getInstance().setCustomKey("PackageScanActivity stopUuid", stopUuid);

        // Flattens the stops of every tour, so the uuid can match a stop from any tour.
        val allStops = ArrayList<StopOld>()
        for (tour in stopListLocalRepo.getTours()) {
            allStops.addAll(tour.stops)
        }
        stop = Iterables.find(allStops, { it.uuid == stopUuid } , null)

        // Second lookup in the application-wide repository, used only when the local repository
        // has no matching stop.
        if (stop == null) {
            val stops = ArrayList<StopOld>()
            for (tour in DalvirexApplication.stopListRepository.getTours()) {
                stops.addAll(tour.stops)
            }
            stop = Iterables.find(stops, { s -> s.uuid == stopUuid }, null)
        }

        // With no stop in either repository the screen closes; handleBarcode, the completeness
        // check and onBackPressed all dereference stop.
        if (stop == null) {
            FirebaseCrashlytics.getInstance().setCustomKey("PackageScanActivity stop is null", "get stop from database uis null");
            finish()
        }

        // Must follow the view assignments above, because restoring writes text into those views
        // and may start the countdown, which uses scannerView and notificationProgress.
        restoreState(savedInstanceState)
        setObservers()
    }

    /**
     * Shows the view model's external-tour text: any emission hides the loader, an empty string
     * does nothing more, and a non-empty one replaces the camera with the text for 2000 ms before
     * the status views and camera return.
     */
    private fun setObservers() {
        model.packageIsInExternalTourInfo.observe(this) {
            binding.scanLoader.visibility = View.GONE
            if (it.isNotEmpty()) {
                model.resetPackageIsInExternalTourInfo()
                binding.tvExternalTourInfo.text = it
                scannerView?.stopCamera()
                scannerView?.visibility = View.GONE

                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed(Runnable {
                    // The delayed block only changes views while the info view is still attached
                    // to a parent.
                    if (binding.tvExternalTourInfo.parent != null) {
                        binding.tvExternalTourInfo.visibility = View.GONE
                        binding.scanPackageStatus.visibility = View.VISIBLE
                        binding.scanPackageRecipient.visibility = View.VISIBLE
                        binding.scanPackageAddress.visibility = View.VISIBLE
                        binding.tvExternalTourInfo.text = ""
                        // Starts the camera only when resumed; otherwise onResume starts it later.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) scannerView?.startCamera()
                        scannerView?.visibility = View.VISIBLE
                    }
                }, 2000)
            }
        }
    }

    /**
     * On a fresh start the lists come from the extras that getIntent wrote; after recreation they
     * come from the keys written by onSaveInstanceState. Absent keys leave a list null until
     * createListsIfNull replaces it with an empty one.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            scannedDeliveries = intent.getParcelableArrayListExtra<ScannedPackage>(EXTRA_INITIAL_DELIVERIES)

            scannedPickups = intent.getSerializableExtra(EXTRA_INITIAL_PICKUPS) as HashMap<StopOld, ArrayList<ScannedPackage>>

            unavailablePackages = intent.getParcelableArrayListExtra<ScannedPackage>(EXTRA_INITIAL_UNAVAILABLE)
        }
        else {
            if (savedInstanceState.containsKey(EXTRA_UNAVAILABLE_PACKAGES))
                unavailablePackages = savedInstanceState.getParcelableArrayList<ScannedPackage>(EXTRA_UNAVAILABLE_PACKAGES)

            if (savedInstanceState.containsKey(EXTRA_SCANNED_PICKUPS))
                scannedPickups = savedInstanceState.getSerializable(EXTRA_SCANNED_PICKUPS) as HashMap<StopOld, ArrayList<ScannedPackage>>

            if (savedInstanceState.containsKey(EXTRA_SCANNED_DELIVERIES))
                scannedDeliveries = savedInstanceState.getParcelableArrayList<ScannedPackage>(EXTRA_SCANNED_DELIVERIES)

            restoreTextViewState(packageStatus, savedInstanceState, EXTRA_STATUS_TEXT)
            restoreTextViewState(packageRecipient, savedInstanceState, EXTRA_STATUS_RECIPIENT)
            restoreTextViewState(packageAddress, savedInstanceState, EXTRA_STATUS_ADDRESS)
            restoreTextViewState(packageRescan, savedInstanceState, EXTRA_STATUS_RESCAN)
            restoreTextViewState(packageScansComplete, savedInstanceState, EXTRA_STATUS_SCANS_COMPLETE)

            // The countdown restarts from its full duration rather than from where it was when the
            // state was saved.
            if (savedInstanceState.getBoolean(EXTRA_SCAN_SUCCESS_STATE, false)) {
                showScanSuccessCountdown()
            }
        }

        createListsIfNull()
    }

    private fun createListsIfNull() {
        // Create lists if they were loaded as null (for example, when there weren't any packages before).
        if (scannedPickups == null) scannedPickups = HashMap()
        if (scannedDeliveries == null) scannedDeliveries = ArrayList()
        if (unavailablePackages == null) unavailablePackages = ArrayList()
    }

    /**
     * saveTextViewState only writes visible, non-empty text, so a missing key leaves the view with
     * its layout's default visibility.
     */
    private fun restoreTextViewState(view: TextView?, bundle: Bundle, key: String) {
        if (bundle.containsKey(key)) {
            view!!.text = bundle.getString(key)
            view.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered on every resume, because the scanner delivers results only to
        // a registered handler.
        scannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
        scannerView!!.startCamera() // Start camera on resume
    }

    override fun onPause() {
        super.onPause()
        // The camera runs only between onResume and onPause.
        if (scannerView != null) scannerView!!.stopCamera() // Stop camera on pause
    }

    override fun onDestroy() {
        // Frees the player of the last sound, if one is still held.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(EXTRA_SCANNED_PICKUPS, scannedPickups)
        outState.putParcelableArrayList(EXTRA_SCANNED_DELIVERIES, scannedDeliveries)
        outState.putParcelableArrayList(EXTRA_UNAVAILABLE_PACKAGES, unavailablePackages)
        saveTextViewState(packageStatus, outState, EXTRA_STATUS_TEXT)
        saveTextViewState(packageRecipient, outState, EXTRA_STATUS_RECIPIENT)
        saveTextViewState(packageAddress, outState, EXTRA_STATUS_ADDRESS)
        saveTextViewState(packageRescan, outState, EXTRA_STATUS_RESCAN)
        saveTextViewState(packageScansComplete, outState, EXTRA_STATUS_SCANS_COMPLETE)
        outState.putBoolean(EXTRA_SCAN_SUCCESS_STATE, isScanSuccessActive)
        // Saved for completeness; onCreate reads the uuid from the intent, not from the bundle.
        if (stop != null) outState.putString(EXTRA_STOP_UUID, stop!!.uuid)
        super.onSaveInstanceState(outState)
    }

    private fun saveTextViewState(textView: TextView?, outState: Bundle, key: String) {
        if (!TextUtils.isEmpty(textView!!.text) && textView.visibility == View.VISIBLE) {
            outState.putString(key, textView.text.toString())
        }
    }

    /**
     * The scanner delivers one result and then pauses its preview; resumeCameraPreview re-arms it
     * after the code has been processed.
     */
    override fun handleResult(rawResult: Result) {
        handleBarcode(rawResult.contents)

        // Resume scanning.
        scannerView!!.resumeCameraPreview(this)
    }

    /**
     * Matches the code, gives sound and toast feedback, then records the scan under its job type.
     * An unmatched code may start the external lookup; a matched code starts the success countdown
     * from the label update.
     */
    private fun handleBarcode(code: String?) { // Process a barcode scan result.
        // A null code is a failure with an empty code in the message.
        if (code == null) {
            playSound(false)
            Toast.makeText(this, getString(R.string.scan_failure, ""), Toast.LENGTH_SHORT)
                .show()

            return
        }

        // Find a matching package in all packages for this stop.
        val availablePackages = Utils.getAllAvailablePackagesForStop(stop!!)

        // An identifier match always counts; an external-id match counts only while no scan
        // carries that package's identifier. Example: with A1/X9 already scanned, "A1" matches
        // again (a rescan, newScan false), but "X9" matches nothing and takes the failure path.
        val pkg = Iterables.find(availablePackages, { apkg: Package -> code == apkg.identifier || ( code == apkg.externalId && Iterables.all(getAllScannedPackages()) { sp -> sp.identifier != apkg.identifier }) }, null)

        if (pkg == null) {
            Logger.e(this, "CODE NOT FOUND: $code")
            playSound(false)

            // Posted to the main looper so the toast and view changes run on the UI thread
            // whatever thread delivered the result.
            var mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(Runnable() {
                Toast.makeText(this, getString(R.string.scan_failure, code), Toast.LENGTH_SHORT)
                    .show()

                // Get external tour data
                if (stop!!.uuid != null && model.canUserUseExternalTourData()) {
                    binding.scanLoader.visibility = View.VISIBLE
                    binding.scanPackageStatus.visibility = View.GONE
                    binding.scanPackageRecipient.visibility = View.GONE
                    binding.scanPackageAddress.visibility = View.GONE
                    binding.tvExternalTourInfo.visibility = View.VISIBLE

                    scannerView?.stopCamera()
                    scannerView?.visibility = View.GONE
                    model.getExtraTourPackagesWithExternalId(
                        this,
                        stop!!.uuid!!,
                        code
                    )
                }
            })
            return
        }
        // Success feedback is given before the job lookup, so a package without a matching job
        // still beeps but leaves the lists unchanged.
        playSound(true)

        var mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(Runnable() {
            Toast.makeText(this, getString(R.string.scan_success, code), Toast.LENGTH_SHORT).show()
        })

        // Update scanned packages lists and status labels.
        val job = Utils.getMatchingJobForPackage(stop!!.jobs, pkg)

        if (job == null) {
            return
        }

        if (job.isDelivery) {
            val newScan = updateScannedDeliveries(pkg, code)
            // The denominator is every delivery of this stop, not just the available packages.
            val deliveryCount = Utils.getDeliveriesForStop(stop!!).size
            updateDeliveryStatusLabel(deliveryCount, job.deliveryAddress!!, newScan)
        } else {
            // For a pickup, the tally is kept for the stop where the package will be delivered.
            // With no such stop nothing is recorded and no label changes.
            val allStops = ArrayList<StopOld>()
            for (tour in stopListLocalRepo.getTours()) {
                allStops.addAll(tour.stops)
            }
            val pickupTargetStop = Utils.getStopForCorrespondingJob(allStops, job) ?: return
            val targetStopDeliveries = Utils.getDeliveriesForStop(pickupTargetStop)
            val newScan = updateScannedPickups(
                pickupTargetStop,
                targetStopDeliveries, pkg, code
            )
            val deliveryCount = targetStopDeliveries.size
            updatePickupStatusLabel(pickupTargetStop, deliveryCount, job.deliveryAddress!!, newScan)
        }
    }

    /**
     * Releases any earlier player first, so only one sound plays at a time; if MediaPlayer.create
     * returns null, the scan stays silent.
     */
    private fun playSound(success: Boolean) {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer.create(
            this, if (success) R.raw.scan_success else R.raw.scan_failure
        )

        if (mediaPlayer == null) {
            return
        }

        mediaPlayer!!.setOnCompletionListener { mp -> mp.release() }
        mediaPlayer!!.start()
    }

    /**
     * Returns true only when the package was added; a repeat scan of the same identifier leaves
     * the list unchanged and returns false.
     */
    private fun updateScannedDeliveries(
        pkg: Package?,
        code: String?
    ): Boolean {
        val scannedPackage = ScannedPackage(pkg!!, code!!)

        val newScan: Boolean
        if (scannedDeliveries!!.contains(scannedPackage)) {
            newScan = false
        } else {
            scannedDeliveries!!.add(scannedPackage)
            newScan = true
        }
        return newScan
    }

    /**
     * Starts the countdown before posting the labels. Example: 2 of 5 deliveries scanned gives a
     * status built from (2, 5).
     */
    private fun updateDeliveryStatusLabel(
        totalPackages: Int,
        deliveryAddress: Address,
        newScan: Boolean
    ) {
        showScanSuccessCountdown()

        val status = getString(
            R.string.scan_delivery_success_status,
            scannedDeliveries!!.size, totalPackages
        )

        updateStatusLabels(status, deliveryAddress, newScan)
    }

    /**
     * The rescan label appears only for a repeated scan while packages are still outstanding; the
     * complete label replaces it once every available package is scanned or unavailable. Example:
     * repeat scan with 3 of 4 done → rescan shown; 4 of 4 → complete shown.
     */
    private fun updateStatusLabels(
        status: String,
        deliveryAddress: Address,
        newScan: Boolean
    ) {

        var mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(Runnable() {
            packageStatus!!.visibility = View.VISIBLE
            packageStatus!!.text = status

            packageRecipient!!.visibility = View.VISIBLE
            packageRecipient!!.text = deliveryAddress.name

            packageAddress!!.visibility = View.VISIBLE
            val addressLine = getString(
                R.string.scan_status_address_line,
                deliveryAddress.addressLine,
                deliveryAddress.postalCode,
                deliveryAddress.city
            )
            packageAddress!!.text = addressLine

            val scansComplete = isPackageScansComplete

            packageRescan!!.visibility =
                if (!newScan && !scansComplete) View.VISIBLE else View.GONE
            packageScansComplete!!.visibility =
                if (scansComplete) View.VISIBLE else View.GONE
        })
    }


    /**
     * Pauses scanning for a fixed time: 2000 ms when all packages are accounted for, otherwise 500
     * ms. When time runs out it either returns the scans (not marked missing) or restarts the
     * camera. Completeness is decided once, when the countdown starts.
     */
    private fun showScanSuccessCountdown() {
        isScanSuccessActive = true
        scannerView!!.stopCamera()
        this.runOnUiThread(java.lang.Runnable {
            scannerView!!.visibility = View.GONE
        })

        val progressTime: Int

        val scansComplete = isPackageScansComplete

        progressTime = if (scansComplete)
            DURATION_SCAN_COMPLETE_MS
        else
            DURATION_SCAN_SUCCESS_MS

        notificationProgress!!.startCountdown(progressTime,
            CountdownProgressBar.OnCountdownFinishedListener {
                if (scansComplete) {
                    // Every package has been scanned.
                    // Return the list of all scanned packages.
                    finishWithResult(getAllScannedPackages(), false)
                } else {
                    scannerView!!.startCamera()
                    scannerView!!.visibility = View.VISIBLE
                    isScanSuccessActive = false
                }
            })
    }

    /**
     * True when every available package is either scanned or unavailable, and at least one scan
     * exists. Example: 4 available, 3 scanned and 1 unavailable → 4 == 4 → true. With all 4
     * unavailable and nothing scanned → false.
     */
    private val isPackageScansComplete: Boolean
        get() {
            val scannedPackages = getAllScannedPackages()
            val availablePackages = Utils.getAllAvailablePackagesForStop(stop!!)
            return getScannedPackages(scannedPackages, availablePackages) == availablePackages.size && !scannedPackages.isEmpty()
        }

    /**
     * Counts available packages, not scans: each one counts once if any scan has its identifier or
     * the unavailable list holds it. Scans of packages outside the stop add nothing.
     */
    private fun getScannedPackages(
        scannedPackages: List<ScannedPackage>,
        availablePackages: List<Package>
    ): Int {
        var scannedAvailablePackageNum = 0
        for (pkg in availablePackages) {
            if (Iterables.find(
                    scannedPackages,
                    Predicate { sp -> pkg.identifier == sp.identifier }, null
                ) != null || unavailablePackages!!.contains(ScannedPackage(pkg))
            )
                scannedAvailablePackageNum++
        }

        return scannedAvailablePackageNum
    }

    /**
     * The return value reflects only the scanned package. After it, every delivery of the target
     * stop that is already picked up is added too, without duplicates, so the pickup count
     * includes them.
     */
    private fun updateScannedPickups(
        targetStop: StopOld,
        targetStopDeliveries: List<Package>,
        pkg: Package,
        code: String
    ): Boolean {
        val newScan = upsertPickup(targetStop, ScannedPackage(pkg, code))

        // Add deliveries from target stop that are already picked up.
        for (p in targetStopDeliveries) {
            if (p.isStatePickedUp) {
                upsertPickup(targetStop, ScannedPackage(p))
            }
        }

        return newScan
    }

    /**
     * Add pickup to list of scanned pickups if it is not already there.
     *
     * @param targetStop
     * @param scanPkg
     *
     * @return Was pickup added (true) or not added (false)?
     */
    private fun upsertPickup(targetStop: StopOld, scanPkg: ScannedPackage): Boolean {
        // If package isn't already in the pickups of the target stop, add it:
        if (!(scannedPickups!!.containsKey(targetStop) && scannedPickups!![targetStop] != null && scannedPickups!![targetStop]!!.contains(
                scanPkg
            ))
        ) {

            // Creates the target stop's list on its first pickup.
            if (!scannedPickups!!.containsKey(targetStop)) {
                scannedPickups!![targetStop] = com.google.common.collect.Lists.newArrayList()
            }

            scannedPickups!![targetStop]!!.add(scanPkg)

            return true
        } else {
            return false
        }
    }

    /**
     * Status shows pickups scanned for the target stop against its delivery count, plus the stop's
     * 1-based position among stops that are not pickup-only. Example: stops [P (pickups only), D1,
     * D2] with target D2 give position 2 of 2. A stop with an empty job list counts as
     * pickup-only, and a target not in the list gives position 0.
     */
    private fun updatePickupStatusLabel(
        targetStop: StopOld, totalPackages: Int, deliveryAddress: Address,
        newScan: Boolean
    ) {
        packageStatus!!.visibility = View.VISIBLE
        val scannedCount = scannedPickups!![targetStop]!!.size

        val allStops = ArrayList<StopOld>()
        for (tour in stopListLocalRepo.getTours()) {
            allStops.addAll(tour.stops)
        }
        val allButPickupStops = com.google.common.collect.Lists.newArrayList(
            Iterables.filter(
                allStops
            ) { s ->
                !Iterables.all(s.jobs!!) { j -> j.isPickup }
            }
        )
        val stopNumber = Iterables.indexOf(allButPickupStops) { s -> s.uuid == targetStop.uuid } + 1

        val status = getString(
            R.string.scan_pickup_success_status,
            scannedCount, totalPackages, stopNumber, allButPickupStops.size
        )

        updateStatusLabels(status, deliveryAddress, newScan)
        showScanSuccessCountdown()
    }

    /**
     * Returns the scans directly, except when some but not all available packages are accounted
     * for and partial delivery is allowed; then a dialog asks first. Example: 2 of 5 → dialog; 5
     * of 5 → direct return.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() { // Scanned packages list is sent back as the activity result.
        val scannedPackages = getAllScannedPackages()
        val availablePackages = Utils.getAllAvailablePackagesForStop(stop!!)
        val scannedAvailablePackageNum = getScannedPackages(
            scannedPackages,
            availablePackages
        )

        if (
            !scannedPackages.isEmpty()
            && scannedAvailablePackageNum > 0
            && scannedAvailablePackageNum < availablePackages.size
        ) {
            if (!Utils.isPartialDeliveryDisabledForStop(stop!!)) {
                // Ask user for confirmation if he really means to go back.
                showIncompleteScanDialog(scannedPackages)
                return
            }
        }

        finishWithResult(scannedPackages, false)
    }

    /**
     * Builds a new list on each call: pickups of all target stops first, then deliveries. Entries
     * are not deduplicated.
     */
    fun getAllScannedPackages(): ArrayList<ScannedPackage> {
        // Return the list of all scanned packages.
        val result = com.google.common.collect.Lists.newArrayList(
            Iterables.concat<ScannedPackage>(
                if ((scannedPickups != null))
                    scannedPickups!!.values
                else
                    ArrayList()
            )
        )
        if (scannedDeliveries != null) {
            result.addAll(scannedDeliveries!!)
        }
        return result
    }

    /**
     * OK returns the scans with the missing-packages flag set, Cancel returns them without it;
     * both buttons close the screen. Nothing is shown once the activity is finishing.
     */
    private fun showIncompleteScanDialog(results: ArrayList<ScannedPackage>) {
        if (isFinishing) return

        val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)
        alertDialogBuilder
            .setTitle(R.string.scan_incomplete_dialog_title)
            .setMessage(R.string.scan_incomplete_dialog_text)
            .setPositiveButton(android.R.string.ok) { dialog, id -> finishWithResult(results, true) }
            .setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { dialog, id -> finishWithResult(results, false) })

        val dialog = alertDialogBuilder.create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    /**
     * Posted with a 50 ms delay on the main looper, so it can be called from countdown, dialog and
     * back-press paths alike. The result is always RESULT_OK, carrying the list and the flag.
     */
    internal fun finishWithResult(
        results: ArrayList<ScannedPackage>?,
        incompleteScan: Boolean
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed(Runnable {
            val resultIntent =
                Intent()
            resultIntent.putParcelableArrayListExtra(
                EXTRA_SCANNED_PACKAGES,
                results
            )
            resultIntent.putExtra(EXTRA_MARK_MISSING_PACKAGES, incompleteScan)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }, 50)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menuInflater.inflate(R.menu.menu_scan, menu)

        return super.onCreateOptionsMenu(menu)
    }



    /**
     * The up button goes through onBackPressed, so it gets the same incomplete-scan check. A
     * RuntimeException from toggleFlash is reported as flash not supported.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else if (id == R.id.action_flash) {
            try {
                scannerView!!.toggleFlash()
            } catch (e: RuntimeException) {
                Toast.makeText(this, getString(R.string.flash_not_supported), Toast.LENGTH_LONG)
                    .show()
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Applies to every finish, including the early exits in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Needs a theme with a support action bar; a missing one fails at the first !!.
     */
    private fun initActionBar() {
        actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.actionbar_background
            )
        )
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        private const val EXTRA_STOP_UUID: String = "stop_uuid"
        const val EXTRA_SCANNED_PACKAGES: String = "scanned_packages"
        const val EXTRA_MARK_MISSING_PACKAGES: String = "mark_missing_packages"
        const val EXTRA_INITIAL_PICKUPS = "initial_scanned_pickups"
        const val EXTRA_INITIAL_DELIVERIES = "initial_scanned_deliveries"
        const val EXTRA_INITIAL_UNAVAILABLE = "initial_marked_unavailable"
        const val EXTRA_SCANNED_PICKUPS = "scanned_pickups"
        const val EXTRA_SCANNED_DELIVERIES = "scanned_deliveries"
        const val EXTRA_STATUS_TEXT = "last_package_status"
        const val EXTRA_STATUS_RECIPIENT = "last_package_recipient"
        const val EXTRA_STATUS_ADDRESS = "last_package_address"
        const val EXTRA_STATUS_RESCAN = "last_package_rescan"
        const val EXTRA_STATUS_SCANS_COMPLETE = "package_scans_complete"
        const val EXTRA_SCAN_SUCCESS_STATE = "scan_success_state"
        const val EXTRA_UNAVAILABLE_PACKAGES = "unavailable_packages"
        /**
         * Countdown lengths in milliseconds, used by showScanSuccessCountdown.
         */
        const val DURATION_SCAN_SUCCESS_MS = 500
        const val DURATION_SCAN_COMPLETE_MS = 2000

        /**
         * A null stop leaves out the uuid, so onCreate closes the screen at once. The pickups map
         * is passed as a Serializable; a null unavailable list becomes empty in createListsIfNull.
         */
        fun getIntent(
            context: Context?,
            stop: StopOld?,
            selectedDeliveries: ArrayList<ScannedPackage>,
            selectedPickups: HashMap<StopOld, ArrayList<ScannedPackage>>,
            markedUnavailable: ArrayList<ScannedPackage>?
        ): Intent {
            val intent = Intent(context, PackageScanActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_INITIAL_DELIVERIES, selectedDeliveries)
            intent.putExtra(EXTRA_INITIAL_PICKUPS, selectedPickups)
            intent.putExtra(EXTRA_INITIAL_UNAVAILABLE, markedUnavailable)

            if (stop != null) {
                intent.putExtra(EXTRA_STOP_UUID, stop.uuid)
            }

            return intent
        }
    }
}

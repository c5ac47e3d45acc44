/*
 * Loads one stop by its uuid, tracks which packages the driver has checked, and sends the stop's
 * outcome to the server. initData must run first, because it fills the stop LiveData that most
 * other methods read with !!, and it creates vehicleDao. Finishing runs onDoneClick, then
 * handleNotPickedUpPackages, then either the finish-flow fragment or handleDone, which builds
 * JobDone entries from the activity's JobView children. Reporting runs onFailedAttemptClick, then
 * openStopReportFlow, then handleReport. checkedStates is one JSONArray shared by collectStates,
 * getCheckedPackages and saveCheckedStates. The offline return-stop methods rewrite the tour list
 * and save it back through the repository.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.collect.Iterables
import com.google.common.collect.Sets
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.domain.location.SendLocationInteractor
import com.dalvirex.android.domain.login.HostBrandMapper
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.local.VehicleDao
import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.model.Information
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone
import com.dalvirex.android.model.JobEvent
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.PaymentMethod
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Signature
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TimeConstraint
import com.dalvirex.android.model.Utils
import com.dalvirex.android.network.mapper.StopOldToStopMapper
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.utils.Event
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.view.JobView
import com.dalvirex.android.presentation.view.PackageView
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.SimpleAlertDialogBuilder
import com.dalvirex.android.tool.TimeErrorLogger
import com.dalvirex.android.store.tours
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

/**
 * Built with its collaborators and the uuid of the stop to show. When no tour holds that uuid,
 * showOfferStop lets initData fall back to the offer kept in dataStore.
 */
class StopDetailsViewModel(
    private val stopOldToStopMapper: StopOldToStopMapper,
    val dataStore: UserDataStore,
    internal val locationInteractor: SendLocationInteractor,
    val tourListLocalRepo: TourListLocalRepository,
    private val database: DalvirexDatabase,
    private val hostBrandMapper: HostBrandMapper,
    var webservice: WebService,
    private val stopUuid: String?,
    private val showOfferStop: Boolean,
    var disabledControls: Boolean
) : BaseViewModel() {
    /**
     * Holds one JSON object per job, matched by its "jobUuid" string, optionally with a
     * "checkedPackagesWithIdentifier" object. It comes from the saved bundle or from dataStore in
     * initData. collectStates replaces an entry in place or appends a new one.
     */
    var checkedStates: JSONArray = JSONArray()
    /**
     * doneJobs is handed to the mapped stop in openStopReportFlow.
     */
    val doneJobs: MutableSet<String> = HashSet()
    val failedJobs: MutableSet<String> = HashSet()
    var vehicleDao: VehicleDao? = null

    /**
     * The writable MutableLiveData stay private, and the LiveData properties below expose
     * read-only views of the same objects.
     */
    private val mStop = MutableLiveData<StopOld>()
    private val mVehicle = MutableLiveData<Vehicle>()
    private val mShowDialog = MutableLiveData<String>()
    private val mActionBarVisibility = MutableLiveData<Boolean>()
    /**
     * Unlike its siblings, this is internal rather than private, so other code in the module can
     * set the loader state directly.
     */
    internal val mShowLoader = MutableLiveData<Boolean>()
    private val mUniqueEvents = MutableLiveData<ArrayList<JobEvent>>()
    private val mHandlingInfo = MutableLiveData<ArrayList<Information>>()
    private val mCloseActivity = MutableLiveData<Boolean>()

    val stop: LiveData<StopOld> = mStop
    val vehicle: LiveData<Vehicle> = mVehicle
    val showDialog: LiveData<String> = mShowDialog
    val actionBarVisibility: LiveData<Boolean> = mActionBarVisibility
    val showLoader: LiveData<Boolean> = mShowLoader
    val uniqueEvents: LiveData<ArrayList<JobEvent>> = mUniqueEvents
    val handlingInfo: LiveData<ArrayList<Information>> = mHandlingInfo
    val closeActivity: LiveData<Boolean> = mCloseActivity
    /**
     * Set to STOP_UPDATE by handleDone or to STOP_REPORT by handleReport before each network call.
     * It stays empty until one of them runs, and is read back through getLastRequestType.
     */
    internal var lastRequest: String = ""
    /**
     * Restored from the saved bundle key "show_animation", which defaults to true.
     */
    var showDoneAnimation = true

    companion object {
        /**
         * These are the only two values written to lastRequest.
         */
        const val STOP_UPDATE = "stop_update"
        const val STOP_REPORT = "stop_report"
    }

    /**
     * hasUnselectedPackages compares this with the number of done packages reported by the job
     * views.
     */
    var packageCount = 0
    var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Sent only when the stop requires a service time. Otherwise handleDone and handleReport send
     * the stop's own serviceTime.
     */
    var serviceTime = 0
    var signature: Signature? = null
    var photoProof: PhotoProof? = null
    /**
     * currentEvent, currentNextAttempt and currentJobUuids are the inputs to postEvent in
     * handleReport. currentEvent must be set before that call.
     */
    var currentEvent: ApplicableEvent? = null
    var currentNextAttempt: Date? = null
    var delayReasonType: String? = null
    var currentJobUuids: ArrayList<String>? = null

    fun initData(savedInstanceState: Bundle?) {
        // The stop is looked up by stopUuid in three places in order: the current tour repository,
        // then DalvirexApplication.stopListRepository, then the stored offer when showOfferStop
        // is set. Sequence.first throws NoSuchElementException on no match, which is what moves
        // the lookup on to the next place.
        try {
            // Take stop from repository
            val stopOld = tourListLocalRepo.tours.asSequence()
                .flatMap { t -> t.stops.asSequence() }
                .first { stop -> stopUuid == stop.uuid }

            mStop.value = stopOld

        } catch (e: NoSuchElementException) {
            // If missing in the repository, take it from the old repository

            try {
                // Take stop from old repository
                val stopOld = DalvirexApplication.stopListRepository.tours.asSequence()
                    .flatMap { t -> t.stops.asSequence() }
                    .first { stop -> stopUuid == stop.uuid }
                mStop.value = stopOld

            } catch (ex: NoSuchElementException) {
                Timber.e("Current stops not found by application.getCurrentStops(), closing activity")
                // If the offer path is used but no offer is stored, or the path is off,
                // closeActivity is set and stop stays unset. The observer must close the screen
                // before anything reads stop.value!!.
                if (showOfferStop) {
                    val offerStop = dataStore.getOffer()
                    if (!offerStop.isNullOrEmpty()) {
                        // The offer is stored as plain Gson JSON. ZonedDateTime fields need this
                        // adapter, which reads the nested layout plain Gson writes.
                        val gson = GsonBuilder()
                            .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeDeserializer())
                            .create()
                        mStop.value = gson.fromJson(offerStop, StopOld::class.java)
                    } else {
                        mCloseActivity.value = true
                    }
                } else {
                    mCloseActivity.value = true
                }
            }
        }

        // This is assigned even when no stop was found. getCurrentVehicle dereferences it with !!,
        // so it must be called only after initData.
        vehicleDao = database.vehicleDao()

        // After a recreation, the saved "checked" string is parsed. An unparsable string gives an
        // empty array, and a missing key keeps the current array. With no bundle, the states
        // stored in dataStore are used.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("checked")) {
                checkedStates = try {
                    JSONArray(savedInstanceState.getString("checked"))
                } catch (e: JSONException) {
                    JSONArray()
                }
            }

            showDoneAnimation = savedInstanceState.getBoolean("show_animation", true)
        } else {
            checkedStates = states
            Log.d("S", checkedStates.toString())
        }
    }

    /**
     * Reads dataStore again on every access; nothing is cached.
     */
    private val states: JSONArray
        get() = dataStore.getChecked()


    /**
     * Returns true when nothing blocks finishing. Otherwise it posts the dialog text and returns
     * false. Identifiers are de-duplicated in first-seen order, and each must be non-null because
     * of the !!. Example: packages A, A, B give the argument "\"A\" \"B\" " and the quantity 2.
     */
    fun handleNotPickedUpPackages(c: Context): Boolean {
        val notPickedUpPackages = notPickedUpPackages

        if (notPickedUpPackages.isNotEmpty()) {
            val packageIDs = HashSet<String>()
            val sb = StringBuilder()

            for (p in notPickedUpPackages) {
                if (!packageIDs.contains(p.identifier)) {
                    sb.append('"').append(p.identifier).append("\" ")
                    packageIDs.add(p.identifier!!)
                }
            }
            // The quantity chooses the plural form, and the quoted identifier list fills the
            // format argument.
            mShowDialog.value = c.resources.getQuantityString(
                R.plurals.stop_package_not_picked_up,
                packageIDs.size,
                sb.toString()
            )

            return false
        }

        return true
    }

    /**
     * Replaces the pending message with an empty string. LiveData keeps its last value, so the old
     * text would otherwise reach any new observer again.
     */
    fun clearShowDialog() {
        mShowDialog.value = ""
    }

    /**
     * First maps this stop's packages, from delivery jobs that have not failed, by
     * orderIdentifier. Then it scans every pickup job on every stop not yet done, in all tours,
     * including this stop. Each pickup package whose order matches adds this stop's delivery
     * package, not the pickup one. Example: order O1 delivered here and still on an open pickup
     * elsewhere returns the O1 delivery package. Several matching pickups add it several times.
     */
    private val notPickedUpPackages: List<Package>
        get() {
            // A later package with the same orderIdentifier overwrites an earlier one, and null is
            // a valid key.
            val stopPackages: MutableMap<String?, Package> = HashMap()

            stop.value!!.jobs!!
                .filter { job -> job.isDelivery && !job.isFailed }
                .forEach { job -> job.packages.forEach { p -> stopPackages[p.orderIdentifier] = p } }

            val pickupPackages = mutableListOf<Package>()

            tourListLocalRepo.tours.asSequence()
                .flatMap { it.stops.asSequence() }
                .filter { stop -> !stop.isDone }
                .forEach { stop ->
                    stop.jobs!!
                        .filter { job -> job.isPickup }
                        .forEach { job ->
                            job.packages.forEach {
                                if (stopPackages.containsKey(it.orderIdentifier)
                                ) stopPackages[it.orderIdentifier]?.let { it1 ->
                                    pickupPackages.add(it1)
                                }
                            }
                        }
                }
            return pickupPackages
        }

    /**
     * The query runs on the IO scheduler, and each emitted vehicle is posted on the main thread.
     * The subscription is added to disposables, so onCleared ends it.
     */
    fun getCurrentVehicle() {
        disposables
            .add(vehicleDao!!
                .getCurrent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { vehicle -> mVehicle.value = vehicle })
    }

    /**
     * A stop with no jobs counts as having no forward jobs. The finish-flow fragment opens only
     * when the stop has no custom job and needs a service time, a signature or any non-pickup job.
     * Example: a stop with only pickup jobs, no signature and no service time goes straight to
     * handleDone.
     */
    fun onDoneClick(activity: StopDetailsActivity) {
        if (handleNotPickedUpPackages(activity)) {
            val stop = stopOldToStopMapper.map(stop.value!!)
            val hasForwardJobs = stop.jobs?.any { job -> job.type != "pickup" } ?: false

            if (!stop.checkIfStopHasCustomJob() && (stop.isRequireServiceTime || stop.isRequireSignature || hasForwardJobs)) {
                mActionBarVisibility.value = true
                mChangeViewEvent.value =
                    Event(ViewRequest.StopDetailsFinishFlowFragment)
            } else {
                handleDone(activity)
            }
        }
    }

    /**
     * Failed jobs get no JobDone at all, so they are left out of the request entirely.
     */
    fun handleDone(activity: StopDetailsActivity) {
        lastRequest = STOP_UPDATE
        mShowLoader.value = true
        val jobsDone = ArrayList<JobDone>()

        stop.value!!.jobs!!.forEach { job ->
            if (!job.isFailed) {
                val jobDone = JobDone()
                jobDone.uuid = job.uuid
                jobDone.done = true

                // Payment data is attached only when a method was chosen, the job type is
                // "delivery" and the delivery address carries a payment requirement.
                // deliveryAddress must be non-null there.
                if (selectedPaymentMethod != null) {
                    if (job.type == "delivery") {
                        val requirement = job.deliveryAddress!!.paymentRequired
                        if (requirement.isPresent) {
                            val paymentMethod: PaymentMethod =
                                PaymentMethod(selectedPaymentMethod!!.method)
                            // An order already paid keeps the requirement's method instead of the
                            // chosen one. paymentMethods must not be empty, or [0] throws.
                            if (requirement.get().paid!!) {
                                paymentMethod.method = requirement.get().paymentMethods[0]
                            }
                            paymentMethod.currency = requirement.get().currency!!
                            paymentMethod.value = requirement.get().value!!.toFloat()
                            paymentMethod.paid = requirement.get().paid!!

                            jobDone.paymentMethod = paymentMethod
                        }
                    }
                }

                // Looks for the JobView whose jobUuid matches this job. If none matches,
                // jobDone.packages keeps whatever JobDone starts with. Every child of jobContainer
                // must be a JobView, or the cast throws.
                for (i in 0 until activity.jobContainer!!.childCount) {
                    val jobView: JobView = activity.jobContainer!!.getChildAt(i) as JobView

                    if (jobView.jobUuid != job.uuid) {
                        continue
                    }

                    jobDone.packages = jobView.donePackages

                    // In scan mode, packages whose externalId is empty or null are only recorded
                    // as crash-report keys, and the request data is left unchanged. The key suffix
                    // i is the index of the view.
                    if (job.isScanMode) {
                        for (donePackage in jobDone.packages!!) {
                            if (donePackage.externalId != null) {
                                if (donePackage.externalId!!.isEmpty()) {
                                    FirebaseCrashlytics.getInstance()
                                        .setCustomKey(
                                            "getExternalId empty$i",
                                            donePackage.identifier!!
                                        )
                                }
                            } else {
                                FirebaseCrashlytics.getInstance()
                                    .setCustomKey(
                                        "getExternalId null$i",
                                        donePackage.identifier!!
                                    )
                            }
                        }
                    } else {
                        // For delivery jobs not in scan mode, packages that allow exactly one
                        // action but were marked "not_hand_over" are recorded as crash keys. This
                        // branch does not change the request.
                        if (job.type == "delivery") {
                            for (p in job.packages) {
                                for (j in jobDone.packages!!.indices) {
                                    if (jobDone.packages!![j].identifier == p.identifier) {
                                        if (p.actions!!.size == 1 && jobDone.packages!![j].action == "not_hand_over") {
                                            FirebaseCrashlytics.getInstance()
                                                .setCustomKey(
                                                    "package id$i",
                                                    p.identifier!!
                                                )
                                            // String.join exists only from API 26. Older devices
                                            // log the list's toString form, such as "[a, b]"
                                            // instead of "a, b".
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                FirebaseCrashlytics.getInstance()
                                                    .setCustomKey(
                                                        "package actions$i",
                                                        java.lang.String.join(
                                                            ", ",
                                                            p.actions!!
                                                        )
                                                    )
                                            } else {
                                                FirebaseCrashlytics.getInstance()
                                                    .setCustomKey(
                                                        "package actions$i",
                                                        p.actions.toString()
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stops at the first matching view, so only that view's packages are used for
                    // the job.
                    break
                }


                jobsDone.add(jobDone)
            }
        }
        // Chooses which service time is sent. When the stop requires one, the value collected in
        // this view model is used; otherwise the stop's own serviceTime is sent.
        val serviceTime: Int =
            if (stop.value!!.isRequireServiceTime) serviceTime else stop.value!!.serviceTime

        // Return stops send every done package of every job as one flat list of return records.
        // Each JobDone must then have non-null packages. Both callbacks receive the same jobsDone
        // list.
        if (stop.value!!.isReturnStop) {
            val packages = jobsDone.flatMap { it.packages!! }
                .map { it.toPackageReturnDone() }
            webservice.finishReturnStop(
                stop.value!!.uuid,
                Date(),
                signature,
                photoProof,
                serviceTime,
                delayReasonType,
                packages,
                FinishReturnStopCallback(activity, this, jobsDone)
            )
        } else {
            webservice.finishStop(
                stop.value!!.uuid,
                Date(),
                signature,
                photoProof,
                serviceTime,
                delayReasonType,
                jobsDone,
                FinishStopCallback(activity, this, jobsDone)
            )
        }
    }

    /**
     * Counts every stop in every tour and acts only when the count is exactly 1, or 2 when
     * isReport is true. With no stored popup date, a review is requested. Otherwise a survey is
     * requested once at least five whole days have passed.
     */
    fun checkForAskPopups(isReport: Boolean = false) {
        val requestPopupDate: Date? = dataStore.requestPopupDate()
        val stopsCount = tourListLocalRepo.tours.asSequence()
            .flatMap { t -> t.stops.asSequence() }
            .count()

        if (stopsCount == if (!isReport) 1 else 2) {
            if (requestPopupDate == null) {
                dataStore.requestReview(true)
            } else {
                // The difference is in seconds, and the integer divisions below turn it into whole
                // days. Example: 4 days 23 hours gives 4, so no survey; 6 days gives 6, so a
                // survey is requested.
                val diff: Long = (Calendar.getInstance().time.time - requestPopupDate.time) / 1000
                if (diff / 60 / 60 / 24 >= 5) {
                    dataStore.requestSurvey(true)
                }
            }
        }

    }

    /**
     * failedJobs must be non-null. Only the first tour that holds the current stop is changed and
     * saved, and then the method returns. If no tour holds the stop, nothing is saved.
     */
    fun createReturnStopInOfflineModeAfterFail(failedJobs: List<String>?, type: ApplicableEvent?) {
        val tours = tourListLocalRepo.tours
        val returnStops = stop.value!!.getOfflineStopsAfterFail(failedJobs!!, dataStore)

        for (tour in tours) {
            val stop = tour.stops.any {
                 it.uuid == stop.value!!.uuid
            }

            if (stop) {
                for (returnStop in returnStops) {
                    // Matches an existing stop with StopOld equality, then finds its position by
                    // uuid so it can be replaced in place.
                    val existingStop = tour.stops.firstOrNull { oldStop -> oldStop == returnStop }

                    returnStop.createdOfflineReturnStop = true

                    if (existingStop != null) {
                        // The new jobs come first, then the whole list is reversed. Example: new
                        // [a, b] plus existing [c] gives [c, b, a].
                        returnStop.jobs =
                            (returnStop.jobs!! + existingStop.jobs!!).reversed().toMutableList()

                        for (i in tour.stops.indices) {
                            if (tour.stops[i].uuid == existingStop.uuid) {
                                tour.stops.removeAt(i)
                                tour.stops.add(i, returnStop)
                                break
                            }
                        }
                    } else {
                        tour.stops.add(returnStop)
                    }
                }
                tourListLocalRepo.saveTours(tours)
                return
            }
        }
    }

    /**
     * Only done jobs that still report undelivered packages become return jobs. The tour update
     * below follows the same merge, replace and append rules as
     * createReturnStopInOfflineModeAfterFail.
     */
    fun createOfflineReturnStop(jobsDone: List<JobDone>?) {
        val returnJobs: MutableList<JobDone> = ArrayList()

        for (jobDone in jobsDone!!) {
            if (jobDone.hasNotDeliveredPackages().isNullOrEmpty()) continue
            returnJobs.add(jobDone)
        }

        val tours = tourListLocalRepo.tours
        val returnStops =
            stop.value!!.getOfflineStops(returnJobs, dataStore)

        for (tour in tours) {
            val stop = tour.stops.any {
                it.uuid == stop.value!!.uuid
            }

            if (stop) {
                for (returnStop in returnStops) {
                    val existingStop = tour.stops.firstOrNull { oldStop -> oldStop == returnStop }

                    returnStop.createdOfflineReturnStop = true

                    if (existingStop != null) {
                        returnStop.jobs =
                            (returnStop.jobs!! + existingStop.jobs!!).reversed().toMutableList()

                        for (i in tour.stops.indices) {
                            if (tour.stops[i].uuid == existingStop.uuid) {
                                tour.stops.removeAt(i)
                                tour.stops.add(i, returnStop)
                                break
                            }
                        }
                    } else {
                        tour.stops.add(returnStop)
                    }
                }
                tourListLocalRepo.saveTours(tours)
                return
            }
        }
    }

    /**
     * Adds up the done packages of every JobView and returns true whenever the total differs from
     * packageCount, higher or lower. Example: packageCount 5 with views reporting 3 and 2 returns
     * false.
     */
    fun hasUnselectedPackages(jobContainer: LinearLayout): Boolean {
        var count = 0

        for (i in 0 until jobContainer.childCount) {
            count += (jobContainer.getChildAt(i) as JobView).donePackages.size
        }

        return packageCount != count
    }

    /**
     * isReportOnlyInTimeWindow must be non-null here. When it is set, reporting opens only if the
     * jobs share no single constraint or the current time is already past its start.
     */
    fun onFailedAttemptClick(activity: StopDetailsActivity) {
        if (handleNotPickedUpPackages(activity)) {
            if (stop.value!!.isReportOnlyInTimeWindow!!) {
                val timeConstraint = commonJobTimeConstraint
                val now = ZonedDateTime.now()

                // When the jobs have different windows, commonJobTimeConstraint is null, so
                // reporting is allowed at this point. doesMeetTimeConstraint is the stricter
                // check, applied to each job.
                if (timeConstraint == null || now.isAfter(timeConstraint.start)) {
                    mActionBarVisibility.value = false
                    openStopReportFlow(null)

                } else {
                    SimpleAlertDialogBuilder(activity).run {
                        setTitleAndMessage(
                            R.string.error_title,
                            R.string.failed_attempt_time_constraint
                        )
                        setOKButton(null)
                        create().show()
                    }
                }
            } else {
                mActionBarVisibility.value = false
                openStopReportFlow(null)
            }
        }
    }

    /**
     * Gives the shared doneJobs set to a freshly mapped stop, then asks for the report-flow
     * fragment. onFailedAttemptClick passes a null jobUuid.
     */
    fun openStopReportFlow(jobUuid: String?) {
        stopOldToStopMapper.map(stop.value!!).apply { this.doneJobs = this@StopDetailsViewModel.doneJobs }
        mChangeViewEvent.value =
            Event(ViewRequest.StopDetailsReportFlowFragment(jobUuid))
    }

    /**
     * The service time is chosen by the same rule as in handleDone. currentEvent!! throws if no
     * event was chosen.
     */
    fun handleReport(activity: StopDetailsActivity) {
        lastRequest = STOP_REPORT
        mShowLoader.value = true
        webservice.postEvent(
            currentJobUuids,
            currentEvent!!.type,
            Date(),
            currentNextAttempt,
            signature,
            photoProof,
            if (stop.value!!.isRequireServiceTime) serviceTime else stop.value!!.serviceTime,
            delayReasonType,
            HandleReportCallback(activity, this)
        )
    }

    /**
     * Stores this stopUuid under "reload_and_forward" in the "SHARED_PREFS" preferences, then
     * finishes the activity. apply() writes the change asynchronously.
     */
    fun forwardToStop(activity: StopDetailsActivity) {
        val sharedPref = activity.getSharedPreferences(
            "SHARED_PREFS", Context.MODE_PRIVATE
        ) ?: return
        with(sharedPref.edit()) {
            putString("reload_and_forward", stopUuid)
            apply()
        }
        activity.finish()
    }

    /**
     * Returns the first non-null job constraint, but only if jobsHaveSameConstraint holds.
     * Examples: [null, T, T] gives T; [T, U] gives null; all null gives null.
     */
    private val commonJobTimeConstraint: TimeConstraint?
        get() {
            var constraint: TimeConstraint? = null
            val jobs = stop.value!!.jobs

            if (jobs != null) {
                if (jobsHaveSameConstraint()) {
                    val jobWithConstraint = Iterables.tryFind(jobs) { job1: Job? -> job1!!.timeConstraint != null }.orNull()

                    if (jobWithConstraint != null) {
                        constraint = jobWithConstraint.timeConstraint
                    }
                }
            }

            return constraint
        }

    /**
     * Jobs before the first constraint are skipped. From that job onward, every job must hold an
     * equal constraint, with TimeConstraint equality deciding. An empty job list returns true.
     */
    private fun jobsHaveSameConstraint(): Boolean {
        var timeConstraint: TimeConstraint? = null
        val jobs = stop.value!!.jobs!!

        for (job in jobs) {
            if (timeConstraint == null) {
                timeConstraint = job.timeConstraint
            } else if (job.timeConstraint != timeConstraint) {
                return false
            }
        }

        return true
    }

    /**
     * Selects all packages unless some are already unselected and forceUnselect is false.
     * Selecting writes state 0 and clearing writes state 2. Only package views with visible
     * buttons change. Aggregated views get one state per contained package.
     */
    fun onSelectAllPackages(jobContainer: LinearLayout, forceUnselect: Boolean = false) {
        val selectAll = !forceUnselect && hasUnselectedPackages(jobContainer)

        for (i in 0 until jobContainer.childCount) {
            val view = jobContainer.getChildAt(i)
            if (view is JobView) {

                for (n in 0 until view.packageContainer!!.childCount) {
                    val pv = view.packageContainer!!.getChildAt(n)
                    if (pv is PackageView) {
                        if (pv.areBtnsVisible()) {
                            val packageCheckedStates = ArrayList<Int>()
                            if (selectAll) {
                                if (pv.aggregatedPackage!!.packagesList.size == 1) {
                                    pv.setChecked(0)
                                } else {
                                    for (aggPackage in pv.aggregatedPackage!!.packagesList) {
                                        packageCheckedStates.add(0)
                                    }
                                    pv.setAggregatedChecked(packageCheckedStates)
                                }
                            } else {
                                if (pv.aggregatedPackage!!.packagesList.size == 1) {
                                    pv.setChecked(2)
                                } else {
                                    for (aggPackage in pv.aggregatedPackage!!.packagesList) {
                                        packageCheckedStates.add(2)
                                    }
                                    pv.setAggregatedChecked(packageCheckedStates)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each JobView, the entry with the same jobUuid is replaced; otherwise the view's state is
     * appended. An entry without "jobUuid" throws inside the loop, is ignored, and the scan moves
     * on to the next entry.
     */
    fun collectStates(jobContainer: LinearLayout) {
        for (i in 0 until jobContainer.childCount) {
            val v: View = jobContainer.getChildAt(i)
            if (v is JobView) {
                val json: JSONObject = v.getCheckedState()
                var updated = false

                for (j in 0 until checkedStates.length()) {
                    try {
                        if (checkedStates.getJSONObject(j).getString("jobUuid") == json.getString(
                                "jobUuid"
                            )
                        ) {
                            checkedStates.put(j, json)
                            updated = true
                            break
                        }
                    } catch (e: JSONException) {
                        // ignored
                    }
                }

                if (!updated) {
                    checkedStates.put(json)
                }
            }
        }
    }

    /**
     * Stores checkedStates in dataStore, where initData reads them back through states when no
     * bundle is given.
     */
    fun saveCheckedStates() {
        if (stopUuid != "") {
            dataStore.saveCheckedStates(checkedStates)
        }
    }

    /**
     * Returns true when the check blocks the action and the error dialog was shown. It returns
     * false when every job's window has started.
     */
    fun checkTimeConstraintAndNotify(activity: StopDetailsActivity): Boolean {
        if (!doesMeetTimeConstraint()) {
            SimpleAlertDialogBuilder(activity).run {
                setTitleAndMessage(R.string.error_title, R.string.failed_attempt_time_constraint)
                setOKButton(null)
                create().show()
            }
            return true
        }
        return false
    }

    /**
     * Every job with a window must have its start strictly before now; a start equal to now fails.
     * The first failing window is logged through TimeErrorLogger, and the method returns at once.
     */
    private fun doesMeetTimeConstraint(): Boolean {
        val now = ZonedDateTime.now()
        for (job in stop.value!!.jobs!!) {
            val tw = job.timeConstraint
            if (tw != null && !now.isAfter(tw.start)) {
                TimeErrorLogger.sendReport(
                    "doesMeetTimeConstraint in StopDetailsActivity",
                    tw.start, tw.end
                )
                return false
            }
        }
        return true
    }

    /**
     * Each job's events are tagged with that job's orderIdentifier, which changes the event
     * objects, and then concatenated. No de-duplication happens here. A null job list leaves the
     * posted list empty.
     */
    fun fillEventsContainer() {
        mUniqueEvents.value = ArrayList()
        val jobEvents: MutableList<JobEvent> = ArrayList()
        if (stop.value!!.jobs != null) {
            for (job in stop.value!!.jobs!!) {
                val events = job.events
                for (event in events) {
                    event.orderIdentifier = job.orderIdentifier
                }
                jobEvents.addAll(events)
            }
            mUniqueEvents.value = ArrayList(jobEvents)
        }
    }

    /**
     * An empty list is posted first, so observers always get a value. It is replaced by a copy
     * only when the stop has information entries.
     */
    fun fillHandlingContainer() {
        mHandlingInfo.value = ArrayList()
        if (stop.value!!.information != null) {
            if (stop.value!!.information!!.isNotEmpty()) {
                mHandlingInfo.value = ArrayList(stop.value!!.information!!)
            }
        }
    }

    /**
     * Refreshes checkedStates from the views first. Then every package entry whose
     * "checkedPackagesCheckedState" equals packageState is resolved through PackageMatcher, using
     * its key and optional external id, against all packages available for the stop. Unmatched
     * entries are skipped. A JSONException stops processing, and the packages found so far are
     * returned.
     */
    fun getCheckedPackages(packageState: Int, jobContainer: LinearLayout): List<Package> {
        val checkedPackages = ArrayList<Package>()
        // Entries in checkedStates for jobs that are not on this stop are ignored.
        val stopJobIds =
            Sets.newHashSet(
                Iterables.transform(stop.value!!.jobs!!.toList()) { job: Job? -> job!!.uuid }
            )

        try {
            collectStates(jobContainer)
            for (i in 0 until checkedStates.length()) {
                val stopObject = checkedStates.getJSONObject(i)
                if (stopObject.has("checkedPackagesWithIdentifier") && stopJobIds.contains(
                        stopObject.getString("jobUuid")
                    )
                ) {
                    val checkedPackages2 =
                        stopObject.getJSONObject("checkedPackagesWithIdentifier")
                    val it = checkedPackages2.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        val checkedPackage = checkedPackages2.getJSONObject(key)
                        val externalId: String? = if (checkedPackage.has("checkedPackagesExternalId")) {
                            checkedPackage.getString("checkedPackagesExternalId")
                        } else {
                            null
                        }

                        if (checkedPackage.getInt("checkedPackagesCheckedState") == packageState) {
                            Iterables.find(
                                Utils.getAllAvailablePackagesForStop(stop.value!!),
                                PackageMatcher(key, externalId),
                                null
                            )?.let {
                                checkedPackages.add(
                                    it
                                )
                            }
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return checkedPackages
    }

    /**
     * Returns this stop's pickup jobs whose pickup and delivery addresses match job's in address
     * line, city and name. job itself is included if it is a pickup. Every address compared must
     * be non-null.
     */
    fun getOtherJobsWithPickupAndDeliveryAddressCommon(job: Job): List<Job> {
        val jobsWithPackageToBeDelivered = ArrayList<Job>()
        val jobsToPickup = stop.value!!.jobs!!
        for (jobToPickup in jobsToPickup) {
            if (jobToPickup.isPickup) {
                if (jobToPickup.pickupAddress!!.addressLine == job.pickupAddress!!.addressLine &&
                    jobToPickup.pickupAddress!!.city == job.pickupAddress!!.city &&
                    jobToPickup.pickupAddress!!.name == job.pickupAddress!!.name &&
                    jobToPickup.deliveryAddress!!.addressLine == job.deliveryAddress!!.addressLine &&
                    jobToPickup.deliveryAddress!!.city == job.deliveryAddress!!.city &&
                    jobToPickup.deliveryAddress!!.name == job.deliveryAddress!!.name) {
                    jobsWithPackageToBeDelivered.add(jobToPickup)
                }
            }
        }
        return jobsWithPackageToBeDelivered
    }

    fun getLastRequestType(): String {
        return lastRequest
    }

    /**
     * Ends the vehicle subscription started in getCurrentVehicle before the base class clears.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

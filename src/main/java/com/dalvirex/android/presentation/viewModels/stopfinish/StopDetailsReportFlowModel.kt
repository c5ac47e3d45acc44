/*
 * Drives the wizard for reporting a failed stop. init marks every job except the failed one as
 * done, keeps only applicable events that still cover an open job, and starts history at
 * SelectFailReason. Once an event is chosen, calculateRequiredActions resolves which jobs it
 * applies to, asking through SelectJobs when the event spans several. It then checks photo proof,
 * service time, delay reason and signature in that order, emitting the first unmet step or
 * HandleDone. viewHistoryList records the steps shown for goBack, and photos and the signature
 * image pass through a load, compress, save and convert Rx pipeline.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.collect.Lists
import com.google.common.collect.Sets
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.domain.photo.CompressBitmapUseCase
import com.dalvirex.android.domain.photo.GetBitmapFromPathUseCase
import com.dalvirex.android.domain.photo.GetBytesFromBitmapUseCase
import com.dalvirex.android.domain.photo.SaveBitmapToFileUseCase
import com.dalvirex.android.extension.copyWithNew
import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.model.DelayReason
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Signature
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.utils.Event
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.view.JobView
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import org.koin.core.KoinComponent
import timber.log.Timber

/**
 * Bounding size for loading report photos and signatures before compression.
 */
private const val PHOTO_MAX_DIMENSION = 1024
const val REPORT_MAX_PHOTO_COUNT = 5

/**
 * app must be non-null by the time filterDelayReasons runs, which init already calls.
 */
class StopDetailsReportFlowModel(
        val app: Application? = null,
        private val getBitmapFromPath: GetBitmapFromPathUseCase,
        private val compressBitmapUseCase: CompressBitmapUseCase,
        private val saveBitmapToFile: SaveBitmapToFileUseCase,
        private val getBytesFromBitmap: GetBytesFromBitmapUseCase
) : BaseViewModel(), KoinComponent, Serializable {

    /**
     * Uuid of the job being reported; it is stored on every init call, including ones the guard
     * otherwise ignores.
     */
    private var failedJobUuid: String? = null

    var stop: StopOld? = null
        private set

    /**
     * Set by a successful convertToPhotoProofs; a non-null value satisfies the photo-proof step.
     */
    var photoProof: PhotoProof? = null
        private set

    private var selectedDelayReason = ""
    private var selectedApplicableEvent: ApplicableEvent? = null

    var photoProofNote = ""

    private var signatureBitmap: ByteArray? = null
    private var signaturePath: Path? = null

    private var serviceTimeValue = -1
    private var jobType = "pickup"
    /**
     * Jobs the selected event applies to, set by calculateRequiredActions; null until then, and
     * read by getCurrentJobUuids and by delay-reason filtering.
     */
    private var currentJobUuids: ArrayList<String>? = null
    /**
     * Stack of ViewRequest.toString() values, top last; init seeds it with SelectFailReason.
     */
    private var viewHistoryList = mutableListOf<String>()

    private val mutableViewState = MutableLiveData<MultiplePhotoProofViewState>()
    /**
     * The same MutableLiveData as the private field, so writes from outside reach it.
     */
    val viewState = mutableViewState
    private val mutableSignatureViewState = MutableLiveData<SignaturePhotoProofViewState>()
    val signatureViewState = mutableSignatureViewState

    private var conversionDisposable: Disposable? = null
    private var getBitmapDisposable: Disposable? = null
    private var processBitmapDisposable: Disposable? = null
    private var saveBitmapDisposable: Disposable? = null

    /**
     * Shared counter for report temp file names; clearData does not reset it.
     */
    private var photoPosition = 0
    private var photoList: List<String> = emptyList()
    private var photoSignature: String? = null
    private var isNewPhoto = true
    private var outputFile = File("")

    private val mDelayReasons = MutableLiveData<List<DelayReason>>()
    private val mApplicableEvents = MutableLiveData<List<ApplicableEvent>>()
    private val mJobsToSelect = MutableLiveData<List<Job>>()

    fun getDelayReasons(): LiveData<List<DelayReason>> = mDelayReasons
    val applicableEvents: LiveData<List<ApplicableEvent>> = mApplicableEvents
    val jobsToSelect: LiveData<List<Job>> = mJobsToSelect

    val delayReason: String get() = selectedDelayReason
    val applicableEvent: ApplicableEvent? get() = selectedApplicableEvent
    val serviceTime: Int get() = serviceTimeValue

    /**
     * The passed StopOld is modified: its doneJobs becomes the uuid of every other job, or an
     * empty set when no failed job is given. For example, jobs A, B and C with B failed give
     * doneJobs {A, C}.
     */
    fun init(s: StopOld, failedJobUuid: String?) {
        this.failedJobUuid = failedJobUuid
        if (stop == null) {
            this.stop = s

            val jobsDone: LinkedHashSet<String> = LinkedHashSet()
            failedJobUuid?.let { failedUuid ->
                s.jobs!!.filter { it.uuid != failedUuid }
                        .forEach {
                            jobsDone.add(it.uuid!!)
                        }
                stop!!.doneJobs = jobsDone
            } ?: run {
                s.doneJobs = LinkedHashSet()
            }

            // Must run after doneJobs is set, because the event filter reads it.
            val delays = prepareReasonsMap(stop!!.applicableEvents)
            mApplicableEvents.value = delays.toMutableList()

            s.delayReasons?.let {
                if (it.isNotEmpty()) {
                    mDelayReasons.value = s.delayReasons
                }
            }
            // Replaces the list just published with reasons that have text; currentJobUuids is
            // still null here, so no job filter applies.
            filterDelayReasons()
            viewHistoryList.add(ViewRequest.SelectFailReason.toString())
        }
    }

    /**
     * Keeps each event that covers at least one job not in doneJobs, in first-seen order and
     * without repeats. For example, an event for [A, B] with A done is kept, while an event for
     * [A] only is dropped. A null doneJobs keeps nothing.
     */
    private fun prepareReasonsMap(events: List<ApplicableEvent>?
    ): LinkedHashSet<ApplicableEvent> {
        val listMap = LinkedHashSet<ApplicableEvent>()
        events?.forEach { event ->
            event.jobUuids.forEach {
                if (stop!!.doneJobs?.contains(it) == false) {
                    listMap.add(event)
                }
            }
        }
        return listMap
    }

    /**
     * Drops reasons whose localized text is empty. When job uuids are given, it also drops reasons
     * whose jobUuids are null or share none of them. For example, a reason for [A] with [B]
     * checked is dropped, and an empty checked list drops every reason.
     */
    private fun getFilteredReasons(context: Context, reasons: List<DelayReason>,
                                   checkedJobUuids: List<String>?): ArrayList<DelayReason> {

        return Lists.newArrayList(reasons.filter { !TextUtils.isEmpty(it.getReason(context)) &&
                (checkedJobUuids == null
                        || (it.jobUuids != null && !Sets.intersection(Sets.newHashSet(it.jobUuids),
                        Sets.newHashSet(checkedJobUuids)).isEmpty())) })
    }

    /**
     * Resets everything so that a later init accepts a new stop.
     */
    private fun clearData() {
        this.viewHistoryList = mutableListOf()
        this.stop = null
        this.failedJobUuid = null
        this.photoProof = null
        clearServiceTime()
        clearSelectJobs()
        clearApplicableEvent()
        clearDelayReason()
        clearSignature()
        clearPhotoProof()
        jobType = "pickup"
    }

    private fun clearDelayReason() {
        this.selectedDelayReason = ""
    }

    /**
     * Clears the selection flags on the Job objects themselves, then forgets the resolved uuids.
     */
    private fun clearSelectJobs() {
        jobsToSelect.value?.forEach { it.isSelected = false }
        currentJobUuids = null
    }

    private fun clearServiceTime() {
        this.serviceTimeValue = -1
    }

    private fun clearApplicableEvent() {
        this.selectedApplicableEvent = null
    }

    private fun clearSignature() {
        this.signatureBitmap = null
        this.signaturePath = null
        this.photoSignature = null
        signatureViewState.value = null
    }

    private fun clearPhotoProof() {
        this.photoProof = null
        this.photoProofNote = ""
        this.photoList = emptyList()
        mutableViewState.value = null
    }

    /**
     * Clears the data of the top step, pops it and re-shows the new top. Popping the initial
     * SelectFailReason empties the stack, which closes the flow.
     */
    fun goBack() {
        if (viewHistoryList.isEmpty()) {
            closeFlow()
        } else {
            if (viewHistoryList.last() == ViewRequest.SetServiceTime.toString()) {
                clearServiceTime()
            } else if (viewHistoryList.last() == ViewRequest.SelectJobs.toString()) {
                clearSelectJobs()
            } else if (viewHistoryList.last() == ViewRequest.SelectDelayReason.toString()) {
                clearDelayReason()
            } else if (viewHistoryList.last() == ViewRequest.Signature.toString()) {
                clearSignature()
            } else if (viewHistoryList.last() == ViewRequest.PhotoProof.toString()) {
                clearPhotoProof()
            }
            viewHistoryList.removeLastOrNull()
            showPrevView()
        }
    }

    /**
     * Going back to SelectFailReason also drops the job selection. An unlisted top entry emits
     * nothing.
     */
    private fun showPrevView() {
        if (viewHistoryList.isNotEmpty()) {
            if (viewHistoryList.last() == ViewRequest.SelectFailReason.toString()) {
                clearSelectJobs()
                mChangeViewEvent.value = Event(ViewRequest.SelectFailReason)
            } else if (viewHistoryList.last() == ViewRequest.Signature.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.Signature)
            } else if (viewHistoryList.last() == ViewRequest.PhotoProof.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.PhotoProof)
            } else if (viewHistoryList.last() == ViewRequest.SelectJobs.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SelectJobs)
            } else if (viewHistoryList.last() == ViewRequest.SetServiceTime.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
            } else if (viewHistoryList.last() == ViewRequest.SelectDelayReason.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SelectDelayReason)
            }
        } else {
            closeFlow()
        }
    }

    /**
     * Requires calculateRequiredActions to have resolved at least one job. Otherwise it records
     * custom keys describing the stop and the selected event in Crashlytics and throws, so the
     * crash report carries that state.
     */
    fun getCurrentJobUuids(): ArrayList<String>? {
        return if (currentJobUuids.isNullOrEmpty()) {
            if(currentJobUuids == null) {
                FirebaseCrashlytics.getInstance().setCustomKey("report currentJobUuids is empty", "null")
            } else  {
                FirebaseCrashlytics.getInstance().setCustomKey("report currentJobUuids is empty", "empty")
            }
            FirebaseCrashlytics.getInstance().setCustomKey("stop uuid", stop?.uuid ?: "")
            FirebaseCrashlytics.getInstance().setCustomKey("selectedApplicableEvent", selectedApplicableEvent?.type ?: "")
            FirebaseCrashlytics.getInstance().setCustomKey("selectedApplicableEvent jobs", selectedApplicableEvent?.jobs.toString())
            FirebaseCrashlytics.getInstance().setCustomKey("selectedApplicableEvent retryPossible", selectedApplicableEvent?.retryPossible.toString())
            FirebaseCrashlytics.getInstance().setCustomKey("selectedApplicableEvent common", selectedApplicableEvent?.isCommonEvent.toString())
            throw RuntimeException("currentJobUuids isNullOrEmpty exception")
        } else {
            currentJobUuids
        }
    }

    fun setSelectedApplicableEvent(applicableEvent: ApplicableEvent) {
        selectedApplicableEvent = applicableEvent
        enableNextBtn(true)
    }

    /**
     * Selection is stored on the Job objects in jobsToSelect, which must already be published.
     */
    fun setSelectedJobs(selectedJobs: List<String>) {
        jobsToSelect.value!!.forEach {
            it.isSelected = selectedJobs.contains(it.uuid)
        }
        enableNextBtn(checkForAtLeastOneSelectedJob())
    }

    /**
     * Returns false when no job list is published, as do the two checks below.
     */
    fun checkForAtLeastOneSelectedJob(): Boolean {
        return if (jobsToSelect.value != null) {
            jobsToSelect.value!!.any { it.isSelected }
        } else false
    }

    fun checkForAtLeastOneDeselectedJob(): Boolean {
        return if (jobsToSelect.value != null) {
            jobsToSelect.value!!.any { !it.isSelected }
        } else false
    }

    /**
     * Returns true for a published empty list, because all holds when there is nothing to check.
     */
    fun checkIfAllJobsAreSelected(): Boolean {
        return if (jobsToSelect.value != null) {
            jobsToSelect.value!!.all { it.isSelected }
        } else false
    }

    fun setDelayReason(delay: String) {
        selectedDelayReason = delay
        enableNextBtn(true)
    }

    fun setServiceTime(st: Int) {
        serviceTimeValue = st
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(st != -1))
    }

    fun setSignature(ba: ByteArray?, path: Path?) {
        signatureBitmap = ba
        signaturePath = path
        signatureEnableNextBtnCheck()
    }

    /**
     * Next is enabled only with signature bytes and a non-empty stop name; this flow has no
     * recipient choice.
     */
    fun signatureEnableNextBtnCheck() {
        val isReceiverValid = stop!!.name.isNullOrEmpty().not()
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(signatureBitmap != null && isReceiverValid))
    }

    fun enableNextBtn(isEnabled: Boolean) {
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(isEnabled))
    }

    /**
     * The recipient is always the stop's name, with type recipient and no safe place. The
     * signature-required flag comes from the selected event, which must be set.
     */
    val signature: Signature get() {
        return Signature(
                stop!!.name ?: "",
                "recipient",
                null,
                signatureBitmap,
                jobType != "pickup",
                selectedApplicableEvent!!.isSignNeeded
        )
    }

    /**
     * Requires a published job list.
     */
    fun getSelectedJobsCount(): Int {
        var jobsCount = 0
        mJobsToSelect.value!!.forEach {
            if (it.isSelected) {
                jobsCount++
            }
        }
        return jobsCount
    }

    /**
     * Resolves target jobs for the selected event before the check chain. Common events and
     * single-job events take the event's jobs that are not done. Other events use the checked jobs
     * when any are checked or when no activity is given; otherwise showJobSelect asks the user and
     * the chain stops here. A null activity, as passed by the convert methods, never shows job
     * selection.
     */
    fun calculateRequiredActions(activity: StopDetailsActivity?) {
        jobType = "pickup"

        // jobType ends as the type of the last non-pickup job; here it only sets the
        // recipient-required flag in signature.
        stop!!.jobs?.let {
            if (it.isNotEmpty()) {
                it.forEach { job ->
                    if (job.type != "pickup") {
                        jobType = job.type!!
                    }
                }
            }
        }

        selectedApplicableEvent?.let { applicableEvent ->
            if (applicableEvent.isCommonEvent) {
                setCurrentJobIdsForCommonEvents()
            } else {
                if (applicableEvent.jobUuids.size != 1) {
                    if (checkForAtLeastOneSelectedJob() || activity == null) {
                        currentJobUuids = Lists.newArrayList()
                        mJobsToSelect.value!!.forEach {
                            if (it.isSelected) {
                                currentJobUuids!!.add(it.uuid!!)
                            }
                        }
                    } else {
                        showJobSelect(activity)
                        return
                    }
                } else {
                    setCurrentJobIdsForCommonEvents()
                }
            }
        }

        // Reached only once the target jobs are resolved; selectedApplicableEvent must be non-null
        // from here on.
        checkForRequiredPhotoProof()
    }

    /**
     * Unlike the finish flow, completion here always passes hideView false.
     */
    private fun checkForRequiredSignature() {
        if (selectedApplicableEvent!!.isSignNeeded && signatureBitmap == null) {
            viewHistoryList.add(ViewRequest.Signature.toString())
            mChangeViewEvent.value = Event(ViewRequest.Signature)
        } else {
            finishStop()
        }
    }

    /**
     * The selected event decides whether photo proof is needed.
     */
    private fun checkForRequiredPhotoProof() {
        if (selectedApplicableEvent!!.isPhotoProof) {

            if (photoProof == null) {
                viewHistoryList.add(ViewRequest.PhotoProof.toString())
                mChangeViewEvent.value = Event(ViewRequest.PhotoProof)
            } else {
                checkRequiredServiceTime()
            }
        } else {
            checkRequiredServiceTime()
        }
    }

    /**
     * A delay reason is required when the entered service time exceeds the stop's planned value.
     * For example, planned 10, entered 12 and no reason give SelectDelayReason.
     */
    private fun checkRequiredServiceTime() {
        if (stop!!.isRequireServiceTime) {
            if (serviceTimeValue != -1) {
                if (serviceTimeValue > stop!!.serviceTime && selectedDelayReason == "") {
                    gotoSelectDelayReason()
                } else {
                    checkForRequiredSignature()
                }
            } else {
                gotoServiceTimePicker()
            }
        } else {
            checkForRequiredSignature()
        }
    }

    /**
     * Offers the event's jobs that are not failed and not done, and whose JobView in the
     * activity's jobContainer shows a done-package count different from the number of packages
     * that have actions. For example, 3 packages with 2 having actions and 2 done means the job is
     * not offered, while 1 done means it is. Offered jobs start unselected, Next is disabled, and
     * SelectJobs is pushed unless it is already on top.
     */
    private fun showJobSelect(activity: StopDetailsActivity) {
        val availableJobs = arrayListOf<Job>()
        stop!!.jobs?.let {
            for (job in it) {
                if (selectedApplicableEvent!!.jobUuids.contains(job.uuid)) {
                    if (!job.isFailed) {
                        if (!stop!!.doneJobs!!.contains(job.uuid)) {
                            // A job is offered only while some of its packages with actions are not done yet
                            for (j in 0 until activity.jobContainer!!.childCount) {
                                val jobView = activity.jobContainer!!.getChildAt(j) as JobView
                                if (jobView.jobUuid == job.uuid) {
                                    if (jobView.donePackages.size != job.packages
                                                    .filter { pack -> !pack.actions.isNullOrEmpty() }.size) {
                                        availableJobs.add(job)
                                        job.isSelected = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        mJobsToSelect.value = availableJobs
        enableNextBtn(false)
        if (viewHistoryList.isEmpty()) {
            viewHistoryList.add(ViewRequest.SelectJobs.toString())
            mChangeViewEvent.value = Event(ViewRequest.SelectJobs)
        } else if (viewHistoryList.last() != ViewRequest.SelectJobs.toString()) {
            viewHistoryList.add(ViewRequest.SelectJobs.toString())
            mChangeViewEvent.value = Event(ViewRequest.SelectJobs)
        }
    }

    /**
     * Takes the event's jobs minus the done ones; for example, event [A, B, C] with B done gives
     * [A, C].
     */
    private fun setCurrentJobIdsForCommonEvents() {
        currentJobUuids = Lists.newArrayList()
        selectedApplicableEvent!!.jobUuids.forEach {
            if (!stop!!.doneJobs!!.contains(it)) {
                currentJobUuids!!.add(it)
            }
        }
    }

    /**
     * Refilters before showing, so only reasons for the resolved jobs appear.
     */
    private fun gotoSelectDelayReason() {
        filterDelayReasons()

        viewHistoryList.add(ViewRequest.SelectDelayReason.toString())
        mChangeViewEvent.value = Event(ViewRequest.SelectDelayReason)
    }

    /**
     * Looks up reason text through app's baseContext, so app must be non-null.
     */
    private fun filterDelayReasons() {
        val delays = getFilteredReasons(app!!.baseContext, stop!!.delayReasons ?: emptyList(), currentJobUuids)
        mDelayReasons.value = delays
    }

    /**
     * Avoids a duplicate entry when SetServiceTime is already on top; nothing is emitted then.
     */
    private fun gotoServiceTimePicker() {
        if (viewHistoryList.isEmpty()) {
            viewHistoryList.add(ViewRequest.SetServiceTime.toString())
            mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
        } else if (viewHistoryList.last() != ViewRequest.SetServiceTime.toString()) {
            viewHistoryList.add(ViewRequest.SetServiceTime.toString())
            mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
        }
    }

    fun closeFlow() {
        clearData()
        mChangeViewEvent.value = Event(ViewRequest.GoBack)
    }

    private fun finishStop(hideView: Boolean = false) {
        mChangeViewEvent.value = Event(ViewRequest.HandleDone(hideView))
    }

    fun notEnoughPhotos(photos: List<String>): Boolean {
        // At most REPORT_MAX_PHOTO_COUNT photos.
        return photos.size < REPORT_MAX_PHOTO_COUNT
    }

    /**
     * Same fresh-file search as the finish flow, with report-specific names; the chosen file is
     * kept until a bitmap load re-arms isNewPhoto.
     */
    fun getTempPath(directory: File, isSignature: Boolean = false): Uri {
        if (isNewPhoto) {
            do {
                outputFile = if (isSignature) {
                    File(directory, "signature_report_${photoPosition++}.jpg")
                } else {
                    File(directory, "report_multiple_photo_proof_${photoPosition++}.jpg")
                }
            } while (outputFile.exists())

            isNewPhoto = false
        }
        return Uri.fromFile(outputFile)
    }

    /**
     * Reading this in the Converted state reverts the view state to Loaded with the same paths.
     */
    val photos: List<String> get() {
        return when (val value = viewState.value) {
            is Loaded -> value.photos
            is Converted -> {
                photoList = value.photos
                mutableViewState.value = Loaded(photoList)
                value.photos
            }
            else -> emptyList()
        }
    }

    /**
     * Loads the file, compresses it, overwrites the file and then adds its path. Each stage
     * disposes its previous run, and errors or empty loads publish nothing.
     */
    fun addPhoto(path: String) {
        getBitmapDisposable?.dispose()
        getBitmapDisposable = getBitmapFromPath.invoke(path, PHOTO_MAX_DIMENSION, PHOTO_MAX_DIMENSION)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> isNewPhoto = true }
                .subscribeBy(
                        onError = {
                            Timber.e("Couldn't create bitmap for path = $path, error = $it")
                            publishLoaded(null)
                        },
                        onSuccess = {
                            Timber.i("Successfully generated bitmap for path = $path")
                            processBitmap(path, it, false)
                        },
                        onComplete = {
                            Timber.d("Successfully generated bitmap but it wasn't returned")
                            publishLoaded(null)
                        }
                )
    }

    /**
     * Same chain as addPhoto, published as SignatureLoaded.
     */
    fun addPhotoSignature(path: String) {
        getBitmapDisposable?.dispose()
        getBitmapDisposable = getBitmapFromPath.invoke(path, PHOTO_MAX_DIMENSION, PHOTO_MAX_DIMENSION)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> isNewPhoto = true }
                .subscribeBy(
                        onError = {
                            Timber.e("Couldn't create bitmap for path = $path, error = $it")
                            publishLoaded(null, true)
                        },
                        onSuccess = {
                            Timber.i("Successfully generated bitmap for path = $path")
                            processBitmap(path, it, true)
                        },
                        onComplete = {
                            Timber.d("Successfully generated bitmap but it wasn't returned")
                            publishLoaded(null, true)
                        }
                )
    }

    private fun processBitmap(path: String, bitmap: Bitmap, isSignature: Boolean = false) {
        processBitmapDisposable?.dispose()
        processBitmapDisposable = compressBitmapUseCase.invoke(bitmap)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            saveBitmap(path, it!!, isSignature)
                        },
                        {
                            Timber.e("Error during compression bitmap with path = $path")
                        }
                )
    }

    /**
     * The path is published only after the compressed image has been written.
     */
    private fun saveBitmap(path: String, bitmap: Bitmap, isSignature: Boolean = false) {
        saveBitmapDisposable?.dispose()
        saveBitmapDisposable = saveBitmapToFile.invoke(path, bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action {
                            publishLoaded(path, isSignature)
                        }, { Timber.e("Couldn't write file with path = $path") })
    }

    /**
     * Deletes the file and republishes the passed list without it; an empty list skips both.
     */
    fun removePhoto(photos: List<String>, path: String) {
        if (photos.isNotEmpty()) {
            File(path).delete()
            photoList = photos.filter { it != path }
            mutableViewState.value = Loaded(photoList)
        }
    }

    /**
     * Only a Loaded state is converted. On success the proof is stored before
     * calculateRequiredActions(null), so the photo step counts as done and job selection is not
     * shown. Any read failure publishes ConversionError.
     */
    fun convertToPhotoProofs() {
        conversionDisposable?.dispose()
        when (val value = viewState.value) {
            is Loaded -> {
                conversionDisposable = Observable.fromIterable(value.photos)
                        .subscribeOn(Schedulers.io())
                        .flatMapSingle { photoPath -> getBytes(photoPath) }
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { photosBytes ->
                            PhotoProof(photoProofNote, photosBytes.toTypedArray())
                        }.subscribe({ proof ->
                            photoProof = proof
                            calculateRequiredActions(null)
                            mutableViewState.value = Converted(proof, (viewState.value as Loaded).photos)
                        }, { e ->
                            Timber.e("Couldn't convert Bitmap to byte array = $e")
                            mutableViewState.value = ConversionError
                        })
            }
            else -> {}
        }
    }


    /**
     * Reads the signature bytes synchronously with blockingGet on the caller's thread before
     * rerunning the chain. With no signature state it only reruns the chain; other states do
     * nothing.
     */
    fun convertSignature() {
        val value = signatureViewState.value
        if(value != null) {
            when (val value = signatureViewState.value!!) {
                is SignatureLoaded -> {
                    if(value.photo.isNotEmpty()) {
                        signatureBitmap = getBytes(value.photo).blockingGet()
                    }
                    calculateRequiredActions(null)
                }
                else -> {}
            }
        } else {
            calculateRequiredActions(null)
        }
    }

    /**
     * toSingle makes an empty bitmap result an error.
     */
    private fun getBytes(photoPath: String): Single<ByteArray> {
        return getBitmapFromPath.invoke(photoPath)
                .toSingle()
                .flatMap { bitmap -> getBytesFromBitmap.invoke(bitmap) }
    }

    /**
     * A null path publishes nothing; a signature path replaces the previous one, while photo paths
     * join photoList.
     */
    private fun publishLoaded(newPath: String?, isSignature: Boolean = false) {
        if(newPath != null) {
            if(isSignature) {
                photoSignature = newPath
                signatureViewState.value = SignatureLoaded(photoSignature!!)
            } else {
                photoList = photoList.copyWithNew(newPath)
                mutableViewState.value = Loaded(photoList)
            }
        }
    }

    /**
     * Disposes every running pipeline before the model is cleared.
     */
    override fun onCleared() {
        getBitmapDisposable?.dispose()
        processBitmapDisposable?.dispose()
        saveBitmapDisposable?.dispose()
        conversionDisposable?.dispose()
        super.onCleared()
    }
}

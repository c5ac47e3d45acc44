/*
 * Drives the finish-a-stop wizard. init seeds the recipient, delay-reason and payment lists from a
 * StopOld. calculateRequiredActions then walks a fixed chain of checks and emits the first unmet
 * step as a ViewRequest event, or HandleDone when none remain. For non-pickup stops the chain is
 * recipient name, payment method, photo proof, service time, delay reason and signature; pickups
 * start at photo proof. Each step shown is pushed as a string onto viewHistoryList, which goBack
 * pops while clearing that step's data. Photos and the signature image go through Rx use cases
 * (load, compress, write back to the same path, publish as view state, convert to bytes), and
 * after any step calculateRequiredActions, directly or through convertToPhotoProofs /
 * convertSignature, must run again to advance.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.net.Uri
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.common.base.Optional
import com.google.common.collect.Iterables
import com.dalvirex.android.R
import com.dalvirex.android.domain.photo.CompressBitmapUseCase
import com.dalvirex.android.domain.photo.GetBitmapFromPathUseCase
import com.dalvirex.android.domain.photo.GetBytesFromBitmapUseCase
import com.dalvirex.android.domain.photo.SaveBitmapToFileUseCase
import com.dalvirex.android.extension.copyWithNew
import com.dalvirex.android.model.ApplicableDeliveredToOptions
import com.dalvirex.android.model.DelayReason
import com.dalvirex.android.model.PaymentMethod
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Requirement
import com.dalvirex.android.model.Signature
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.utils.Event
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.viewModels.BaseViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable

import org.koin.core.KoinComponent

import timber.log.Timber

/**
 * Bounding width and height passed to getBitmapFromPath when a new photo or signature is loaded,
 * before compression.
 */
private const val PHOTO_MAX_DIMENSION = 1024
const val MAX_PHOTO_COUNT = 20

/**
 * app is nullable, but showRecipientNameEmptyToast dereferences it with !!, so it must be supplied
 * whenever a recipient name can fail validation.
 */
class StopDetailsFinishFlowModel constructor(
    val app: Application? = null,
    private val getBitmapFromPath: GetBitmapFromPathUseCase,
    private val compressBitmapUseCase: CompressBitmapUseCase,
    private val saveBitmapToFile: SaveBitmapToFileUseCase,
    private val getBytesFromBitmap: GetBytesFromBitmapUseCase
) : BaseViewModel(), KoinComponent, Serializable {

    /**
     * Non-null between init and closeFlow; most flow methods assert it with !!, so they must not
     * run before init.
     */
    var stop: StopOld? = null
        private set
    /**
     * Both flags are recomputed on every calculateRequiredActions, from the selected recipient or
     * from the stop's pickup flags.
     */
    private var photoProofRequired: Boolean = false
    private var signatureRequired: Boolean = false
    /**
     * Holds the type of the last non-pickup job found, or pickup; any other value turns on the
     * recipient, payment and recipient-based requirement checks.
     */
    private var jobType: String = "pickup"
    /**
     * Method picked on the payment screen; it is consulted only when the stop is unpaid.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Stack of ViewRequest.toString() values for the steps shown, top last; goBack and
     * showPrevView compare against it, so each step's string must be distinct.
     */
    private var viewHistoryList: MutableList<String> = mutableListOf()
    /**
     * -1 means not yet entered; any other value counts as set.
     */
    private var serviceTimeValue: Int = -1
    /**
     * An empty string means no delay reason has been chosen.
     */
    private var selectedDelayReason: String = ""
    /**
     * Signature bytes; a non-null value satisfies the signature step.
     */
    private var signatureBitmap: ByteArray? = null
    private var signaturePath: Path? = null
    var selectedRecipient: Recipient? = null
        private set
    /**
     * Together with currency, this is rebuilt by calculatePaymentMethods: the sum of all payment
     * requirement values and the currency of the first requirement found.
     */
    private var totalPrice: Float = 0f
    private var currency: String = ""
    /**
     * null means no payment requirement was found. Otherwise it holds the paid flag of the first
     * requirement, forced to false when an unpaid requirement follows a paid one.
     */
    var paid: Boolean? = null
    /**
     * Set only by a successful convertToPhotoProofs; a non-null value satisfies the photo-proof
     * step.
     */
    private var photoProof: PhotoProof? = null
    private var photoProofNote: String = ""

    /**
     * Counter appended to temp file names; photos and signatures share it and clearData does not
     * reset it, so names keep increasing.
     */
    private var photoPosition: Int = 0
    private val mutableViewState = MutableLiveData<MultiplePhotoProofViewState>()
    /**
     * Exposed as a MutableLiveData that aliases the private instance, so writes from outside reach
     * the same state.
     */
    val viewState: MutableLiveData<MultiplePhotoProofViewState> = mutableViewState
    private val mutableSignatureViewState = MutableLiveData<SignaturePhotoProofViewState>()
    val signatureViewState: MutableLiveData<SignaturePhotoProofViewState> = mutableSignatureViewState
    /**
     * Paths accumulated by publishLoaded and replaced by removePhoto, mirrored into Loaded states.
     */
    private var photoList: List<String> = emptyList()
    private var photoSignature: String? = null
    /**
     * When true, the next getTempPath picks a fresh file; it is set back to true once a bitmap
     * load settles.
     */
    private var isNewPhoto: Boolean = true
    /**
     * Last file handed out by getTempPath; it is an empty placeholder until the first call.
     */
    private var outputFile: File = File("")

    /**
     * One slot per pipeline stage; each new request disposes the previous one, so only the latest
     * path proceeds through a stage.
     */
    private var getBitmapDisposable: Disposable? = null
    private var processBitmapDisposable: Disposable? = null
    private var saveBitmapDisposable: Disposable? = null
    private var conversionDisposable: Disposable? = null

    /**
     * Recipient choices in three groups: the addressee, other people, and safe places.
     */
    private val mRecipient = MutableLiveData<List<Recipient>>()
    private val mRecipientsOther = MutableLiveData<List<Recipient>>()
    private val mRecipientsSafePlace = MutableLiveData<List<Recipient>>()
    private val mDelayReasons = MutableLiveData<List<DelayReason>>()
    private val mPaymentMethods = MutableLiveData<List<PaymentMethod>>()
    val recipient: LiveData<List<Recipient>> = mRecipient
    val recipientsOther: LiveData<List<Recipient>> = mRecipientsOther
    val recipientsSafePlace: LiveData<List<Recipient>> = mRecipientsSafePlace
    fun getDelayReasons(): LiveData<List<DelayReason>> = mDelayReasons
    val paymentMethods: LiveData<List<PaymentMethod>> = mPaymentMethods

    /**
     * Runs only while no stop is held, so later calls and their Context are ignored until
     * closeFlow clears the state. stop is assigned before the create helpers run because
     * createSignedByRecipient reads its name.
     */
    fun init(s: StopOld, c: Context) {
        if (stop == null) {
            stop = s
            s.applicableDeliveredToOptions?.let {
                mRecipient.value = createSignedByRecipient(it).toList()
                mRecipientsOther.value = createSignedByOther(it).toList()
                mRecipientsSafePlace.value = createSignedBySafePlace(it, c).toList()
            }
            // An empty delayReasons list leaves the previously published value untouched.
            stop?.delayReasons?.let {
                if (it.isNotEmpty()) mDelayReasons.value = stop!!.delayReasons
            }
            // Starts the step chain at once, so the first step event is emitted during init.
            calculateRequiredActions()
        }
    }

    /**
     * stop is nulled before clearPaymentMethod, so the recomputed payment list is published empty
     * and paid ends null; a later init then accepts a new stop.
     */
    private fun clearData() {
        viewHistoryList = mutableListOf()
        stop = null
        clearPhotoProof()
        clearSignature()
        clearPaymentMethod()
        clearSelectedRecipient()
        clearServiceTime()
        clearDelayReason()
        jobType = "pickup"
    }

    /**
     * Besides dropping the choice, this recomputes paid, currency and total from the stop.
     */
    private fun clearPaymentMethod() {
        selectedPaymentMethod = null
        calculatePaymentMethods()
    }

    fun clearSelectedRecipient() {
        selectedRecipient = null
    }

    private fun clearServiceTime() {
        serviceTimeValue = -1
    }

    private fun clearDelayReason() {
        selectedDelayReason = ""
    }

    /**
     * Publishing a null signature state makes a reopened signature screen start empty.
     */
    private fun clearSignature() {
        signatureBitmap = null
        signaturePath = null
        photoSignature = null
        signatureViewState.value = null
    }

    /**
     * A null view state makes the photos getter return an empty list.
     */
    private fun clearPhotoProof() {
        photoProof = null
        photoProofNote = ""
        photoList = emptyList()
        mutableViewState.value = null
    }

    /**
     * Undoes the top step by clearing the data it collected, popping it and re-showing the new
     * top; with nothing recorded the flow closes. For example, with history [SelectRecipient,
     * PhotoProof], photo proof is cleared, PhotoProof is popped and SelectRecipient is shown
     * again.
     */
    fun goBack() {
        if (viewHistoryList.isEmpty()) {
            closeFlow()
            return
        }
        if (viewHistoryList.last() == ViewRequest.SelectPaymentMethod.toString()) {
            clearPaymentMethod()
        } else if (viewHistoryList.last() == ViewRequest.SetServiceTime.toString()) {
            clearServiceTime()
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

    /**
     * Re-emits the view for the new top entry; a Signature entry, any unlisted value or an empty
     * stack closes the flow through closeFlow.
     */
    private fun showPrevView() {
        if (viewHistoryList.isNotEmpty()) {
            if (viewHistoryList.last() == ViewRequest.SelectRecipient.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SelectRecipient)
            } else if (viewHistoryList.last() == ViewRequest.SelectPaymentMethod.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SelectPaymentMethod)
            } else if (viewHistoryList.last() == ViewRequest.PhotoProof.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.PhotoProof)
            } else if (viewHistoryList.last() == ViewRequest.SelectDelayReason.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SelectDelayReason)
            } else if (viewHistoryList.last() == ViewRequest.SetServiceTime.toString()) {
                mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
            } else {
                closeFlow()
            }
        } else {
            closeFlow()
        }
    }

    /**
     * Returns null when no payment requirement exists. When paid, the result is named after the
     * first published method, so that list must be non-empty; otherwise the name is empty. Each
     * result carries currency, total and paid.
     */
    val paymentInfo: PaymentMethod? get() {

        if (paid == null) return null
        val paymentMethod =
            if (paid!!) PaymentMethod(paymentMethods.value!!.first().method)
            else PaymentMethod("")
        paymentMethod.currency = currency
        paymentMethod.value = totalPrice
        paymentMethod.paid = paid!!
        return paymentMethod
    }

    /**
     * Matches paymentInfo when paid. For an unpaid stop it returns the user's selected method,
     * writing currency, total and paid into that same object, or null if no method was chosen.
     */
    fun getSelectedPaymentMethod(): PaymentMethod? {
        if (paid == null) return null
        return if (paid!!) {
            PaymentMethod(paymentMethods.value!!.first().method).also {
                it.currency = currency
                it.value = totalPrice
                it.paid = paid!!
            }
        } else {
            if (selectedPaymentMethod == null) return null else selectedPaymentMethod!!.also {
                it.currency = currency
                it.value = totalPrice
                it.paid = paid!!
            }
        }
    }

    fun getSignaturePhotoProof(): String? = photoSignature

    fun getSignaturePath(): Path? = signaturePath

    val serviceTime: Int get() = serviceTimeValue

    val delayReason: String get() = selectedDelayReason

    /**
     * Any selection, even null, enables Next; the recipient is validated later in
     * recipientSelectedCheck.
     */
    fun setSelectedRecipient(recipient: Recipient?) {
        selectedRecipient = recipient
        enableNextBtn(true)
    }

    fun setPaymentMethod(payment: PaymentMethod?) {
        selectedPaymentMethod = payment
        enableNextBtn(true)
    }

    fun setDelayReason(delay: String) {
        selectedDelayReason = delay
        enableNextBtn(true)
    }

    /**
     * Setting -1 disables Next because it means unset.
     */
    fun setServiceTime(st: Int) {
        serviceTimeValue = st
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(st != -1))
    }

    fun getPhotoProofNote(): String = photoProofNote

    fun setPhotoProofNote(note: String) {
        photoProofNote = note
    }

    fun getPhotoProof(): PhotoProof? = photoProof

    fun setSignature(ba: ByteArray?, path: Path?) {
        signatureBitmap = ba
        signaturePath = path
        signatureEnableNextBtnCheck()
    }

    /**
     * Next is enabled only with signature bytes and a recipient name. The name is the selected
     * recipient's manualValue, or the stop's name when no recipient is selected.
     */
    fun signatureEnableNextBtnCheck() {
        val recipientName = if (selectedRecipient != null) {
            selectedRecipient!!.manualValue != ""
        } else !stop!!.name.isNullOrEmpty()
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(signatureBitmap != null && recipientName))
    }

    fun enableNextBtn(isEnabled: Boolean) {
        mChangeViewEvent.value = Event(ViewRequest.EnableNextBtn(isEnabled))
    }

    /**
     * Yields at most one entry, prefilled with the stop's name; stop must already be set.
     */
    private fun createSignedByRecipient(applicableDeliveredTo: ApplicableDeliveredToOptions): Array<Recipient> {
        val recipientsList = mutableListOf<Recipient>()
        if (applicableDeliveredTo.recipient != null) {
            val r = Recipient("", "recipient")
            r.manualValue = stop!!.name ?: ""
            recipientsList.add(r)
        }
        return recipientsList.toTypedArray()
    }

    /**
     * Adds neighbour and then housemate, each only when its option object is present.
     */
    private fun createSignedByOther(applicableDeliveredTo: ApplicableDeliveredToOptions): Array<Recipient> {
        val recipientsList = mutableListOf<Recipient>()
        if (applicableDeliveredTo.neighbour != null) recipientsList.add(Recipient("", "neighbour"))
        if (applicableDeliveredTo.housemate != null) recipientsList.add(Recipient("", "housemate"))
        return recipientsList.toTypedArray()
    }

    /**
     * Adds one entry per present safe-place option, with its key in safePlace. The other entry
     * gets the localized other text as manualValue, which passes the name check in
     * recipientSelectedCheck until changed.
     */
    private fun createSignedBySafePlace(applicableDeliveredTo: ApplicableDeliveredToOptions, c: Context): Array<Recipient> {
        val recipientsList = mutableListOf<Recipient>()
        if (applicableDeliveredTo.safePlace != null) {
            applicableDeliveredTo.safePlace!!.apply {
                if (atTheApartmentsDoor != null) recipientsList.add(Recipient("", "safe_place", "at_the_apartments_door"))
                if (garage != null) recipientsList.add(Recipient("", "safe_place", "garage"))
                if (mailbox != null) recipientsList.add(Recipient("", "safe_place", "mailbox"))
                if (onTheDoorstep != null) recipientsList.add(Recipient("", "safe_place", "on_the_doorstep"))
                if (other != null) recipientsList.add(Recipient("", "safe_place", "other").apply { manualValue = c.getString(R.string.other) })
            }
        }
        return recipientsList.toTypedArray()
    }

    /**
     * For non-pickup jobs, the name and type come from the selected recipient, which must be set.
     * For pickup, the name is the stop's and the type is empty. A selected safePlace is passed
     * whatever the job type.
     */
    val signature: Signature get() {
        var recipientSafePlace: String? = null
        val isRecipientRequired = jobType != "pickup"
        var recipientName: String = ""
        var recipientType: String = ""
        if (selectedRecipient?.safePlace != null) {
            recipientSafePlace = selectedRecipient?.safePlace
        }
        if (isRecipientRequired) {
            recipientName = selectedRecipient!!.manualValue
            recipientType = selectedRecipient!!.value
        } else {
            recipientName = stop!!.name ?: ""
        }
        return Signature(recipientName, recipientType, recipientSafePlace, signatureBitmap, isRecipientRequired, signatureRequired)
    }

    /**
     * People and the other safe place need a non-blank manualValue, otherwise a toast is shown and
     * the chain stops there; fixed safe places and unknown kinds pass. With no recipient selected,
     * each call pushes SelectRecipient onto the history without emitting an event.
     */
    private fun recipientSelectedCheck() {
        selectedRecipient?.let {
            val recipientName = !it.manualValue.isNullOrBlank()
            when (it.value) {
                "recipient", "housemate", "neighbour" -> {
                    if (recipientName) checkForPaymentMethodSelect()
                    else showRecipientNameEmptyToast()
                }
                "safe_place" -> {
                    when (it.safePlace) {
                        "other" -> {
                            if (recipientName) checkForPaymentMethodSelect()
                            else showRecipientNameEmptyToast()
                        }
                        else -> {
                            checkForPaymentMethodSelect()
                        }
                    }
                }
                else -> checkForPaymentMethodSelect()
            }
        } ?: run {
            viewHistoryList.add(ViewRequest.SelectRecipient.toString())
        }
    }

    /**
     * Payment selection is requested only for a non-pickup stop with a payment requirement that is
     * unpaid, has a positive total and has no chosen method. For example, paid false, total 12.5
     * and nothing chosen gives SelectPaymentMethod, while a total of 0 skips to photo proof.
     */
    private fun checkForPaymentMethodSelect() {
        if (jobType != "pickup" && paid != null) {
            if (selectedPaymentMethod != null || totalPrice <= 0f) checkForRequiredPhotoProof()
            else if (paid == true) checkForRequiredPhotoProof()
            else {
                viewHistoryList.add(ViewRequest.SelectPaymentMethod.toString())
                mChangeViewEvent.value = Event(ViewRequest.SelectPaymentMethod)
            }
        } else {
            checkForRequiredPhotoProof()
        }
    }

    /**
     * app must be non-null here.
     */
    private fun showRecipientNameEmptyToast() {
        Toast.makeText(app!!, app.getString(R.string.signature_error_name), Toast.LENGTH_SHORT).show()
    }

    /**
     * Entry point of the step chain, called after init and after each completed step; flags are
     * reset first so that a changed recipient recomputes them.
     */
    fun calculateRequiredActions() {
        jobType = "pickup"
        signatureRequired = false
        photoProofRequired = false

        // The last non-pickup job's type wins; for example, jobs pickup then delivery give
        // delivery. A non-pickup job with a null type throws.
        stop!!.jobs?.let {
            if (it.isNotEmpty()) it.forEach { la ->
                if (la.type != "pickup") jobType = la.type!!
            }
        }

        // Non-pickup requirements depend on the selected recipient. A signature is needed when its
        // value is listed in signatureRequiredBy. Photo proof is needed when its safePlace (for
        // safe_place) or its value is listed in photoProofRequiredBy. With no recipient neither
        // flag is set, and applicableDeliveredToOptions must be non-null.
        if (jobType != "pickup") {
            for (item in stop!!.applicableDeliveredToOptions!!.signatureRequiredBy()) {
                if (item == selectedRecipient?.value) signatureRequired = true
            }
            for (item in stop!!.applicableDeliveredToOptions!!.photoProofRequiredBy()) {
                if (selectedRecipient?.value == "safe_place") {
                    if (item == selectedRecipient?.safePlace) photoProofRequired = true
                } else {
                    if (item == selectedRecipient?.value) photoProofRequired = true
                }
            }
            // Payment data is rebuilt only for non-pickup stops.
            calculatePaymentMethods()
        } else {
            signatureRequired = stop!!.isRequirePickupSignature
            photoProofRequired = stop!!.isRequirePickupPhotoProof
        }

        // Pickups skip the recipient and payment checks.
        if (jobType == "pickup") checkForRequiredPhotoProof()
        else recipientSelectedCheck()
    }

    /**
     * Rebuilds payment data from each job's recipient_payment_confirmation requirement. The first
     * requirement fixes paid and currency and seeds the method list; a later unpaid one after a
     * paid seed sets paid false and replaces the list with its own methods. Values are summed: job
     * A paid 5.0 and job B unpaid 3.0 give paid false, B's methods and a total of 8.0. Jobs,
     * addresses and requirement lists are asserted non-null.
     */
    private fun calculatePaymentMethods() {
        paid = null
        currency = ""
        totalPrice = 0f
        // Published empty first, so the isEmpty check below means no requirement has supplied
        // methods yet.
        mPaymentMethods.value = ArrayList()

        var paymentMethodsTemp = mutableListOf<PaymentMethod>()
        stop?.let {
            if (!it.jobs.isNullOrEmpty()) {
                it.jobs!!.forEach { job ->
                    val paymentRequirement = Iterables.tryFind(job!!.deliveryAddress!!.requirements!!) { requirement ->
                        "recipient_payment_confirmation" == requirement!!.type
                    }
                    if (paymentRequirement.isPresent) {
                        if (paid == null) paid = paymentRequirement.get().paid
                        if (currency == "") currency = paymentRequirement.get().currency!!

                        // The seed comes from the first requirement that adds methods; later
                        // requirements can only replace it through the paid-to-unpaid case.
                        if (mPaymentMethods.value!!.isEmpty()) addPaymentMethod(paymentRequirement, paymentMethodsTemp)
                        else {
                            if (paymentMethodsTemp.first().paid) {
                                if (!paymentRequirement.get().paid!!) {
                                    this.paid = false
                                    paymentMethodsTemp = mutableListOf()
                                    addPaymentMethod(paymentRequirement, paymentMethodsTemp)
                                }
                            }
                        }
                        totalPrice += paymentRequirement.get().value!!.toFloat()
                    }
                    // Republished after every job, including jobs without the requirement.
                    mPaymentMethods.value = paymentMethodsTemp
                }
            }
        }
    }

    /**
     * Each method name becomes a PaymentMethod carrying the current currency, the requirement's
     * paid flag and that requirement's own value, not the total.
     */
    private fun addPaymentMethod(paymentRequirement: Optional<Requirement>, paymentMethods: MutableList<PaymentMethod>) {
        paymentRequirement.get().paymentMethods.forEach {
            val paymentMethod = PaymentMethod(it)
            paymentMethod.currency = currency
            paymentMethod.paid = paymentRequirement.get().paid!!
            paymentMethod.value = paymentRequirement.get().value!!.toFloat()
            paymentMethods.add(paymentMethod)
        }
    }

    private fun gotoSelectDelayReason() {
        viewHistoryList.add(ViewRequest.SelectDelayReason.toString())
        mChangeViewEvent.value = Event(ViewRequest.SelectDelayReason)
    }

    /**
     * Last check in the chain: asks for a signature when one is required and missing. Otherwise it
     * finishes, with hideView true only for a pickup stop that does not require service time.
     */
    private fun checkForRequiredSignature() {
        if (signatureRequired && signatureBitmap == null) {
            viewHistoryList.add(ViewRequest.Signature.toString())
            mChangeViewEvent.value = Event(ViewRequest.Signature)
        } else {
            if (!stop!!.isRequireServiceTime && jobType == "pickup") finishStop(true)
            else finishStop()
        }
    }

    /**
     * Photo proof counts as given once convertToPhotoProofs has set photoProof.
     */
    private fun checkForRequiredPhotoProof() {
        if (photoProofRequired) {
            if (photoProof == null) {
                viewHistoryList.add(ViewRequest.PhotoProof.toString())
                mChangeViewEvent.value = Event(ViewRequest.PhotoProof)
            } else checkRequiredServiceTime()
        } else checkRequiredServiceTime()
    }

    /**
     * A service time above the stop's planned serviceTime needs a delay reason. For example,
     * planned 10, entered 15 and no reason gives SelectDelayReason, while entered 8 goes on to the
     * signature check.
     */
    private fun checkRequiredServiceTime() {
        if (stop!!.isRequireServiceTime) {
            if (serviceTimeValue != -1) {
                if (serviceTimeValue > stop!!.serviceTime && selectedDelayReason == "") gotoSelectDelayReason()
                else checkForRequiredSignature()
            } else gotoServiceTimePicker()
        } else checkForRequiredSignature()
    }

    /**
     * Pushes and emits SetServiceTime unless it is already the top entry, so repeated passes do
     * not stack duplicates; in that case nothing is emitted.
     */
    private fun gotoServiceTimePicker() {
        when {
            viewHistoryList.isEmpty() -> {
                viewHistoryList.add(ViewRequest.SetServiceTime.toString())
                mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
            }
            viewHistoryList[viewHistoryList.size - 1] != ViewRequest.SetServiceTime.toString() -> {
                viewHistoryList.add(ViewRequest.SetServiceTime.toString())
                mChangeViewEvent.value = Event(ViewRequest.SetServiceTime)
            }
        }
    }

    /**
     * Clears all state, then asks the view to go back.
     */
    fun closeFlow() {
        clearData()
        mChangeViewEvent.value = Event(ViewRequest.GoBack)
    }

    /**
     * HandleDone passes completion and the hideView flag to the view.
     */
    private fun finishStop(hideView: Boolean = false) {
        mChangeViewEvent.value = Event(ViewRequest.HandleDone(hideView))
    }

    /**
     * True while fewer than MAX_PHOTO_COUNT photos are held.
     */
    fun notEnoughPhotos(photos: List<String>): Boolean = photos.size < MAX_PHOTO_COUNT

    /**
     * With isNewPhoto set, advances photoPosition until the name is unused, then keeps that file,
     * so repeated calls return the same Uri until a bitmap load finishes. For example, position 0
     * with multiple_photo_proof_0 and _1 existing returns _2 and leaves position at 3.
     */
    fun getTempPath(directory: File, isSignature : Boolean = false): Uri {
        if (isNewPhoto) {
            do {
                outputFile = if (isSignature) {
                    File(directory, "signature${photoPosition++}.jpg")
                } else {
                    File(directory, "multiple_photo_proof_${photoPosition++}.jpg")
                }
            } while (outputFile.exists())
            isNewPhoto = false
        }

        return Uri.fromFile(outputFile)
    }

    /**
     * Reading this in the Converted state reverts the view state to Loaded with the same paths, so
     * the photos can be edited and converted again; other states give an empty list.
     */
    val photos: List<String> get() = when (val value = viewState.value) {
        is Loaded -> value.photos
        is Converted -> {
            photoList = value.photos
            mutableViewState.value = Loaded(photoList)
            value.photos
        }
        else -> emptyList()
    }

    /**
     * Loads the captured file scaled within PHOTO_MAX_DIMENSION, compresses it, writes it back to
     * the same path and then adds the path to the list. A new call disposes a load still running.
     * doOnEvent re-arms isNewPhoto on success, error or empty result; errors and empty results
     * publish nothing.
     */
    fun addPhoto(path: String) {
        getBitmapDisposable?.dispose()
        getBitmapDisposable = getBitmapFromPath(path, PHOTO_MAX_DIMENSION, PHOTO_MAX_DIMENSION)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                isNewPhoto = true
            }
            .subscribeBy(
                onError = { error ->
                    Timber.e("Couldn't create bitmap for path = $path, error = $error")
                    publishLoaded(null)
                },
                onComplete = {
                    Timber.d("Successfully generated bitmap but it wasn't returned")
                    publishLoaded(null)
                },
                onSuccess = { bitmap ->
                    Timber.i("Successfully generated bitmap for path = $path")
                    processBitmap(path, bitmap)
                }
            )
    }

    /**
     * Same pipeline as addPhoto, but it ends in the signature state instead of the photo list.
     */
    fun addPhotoSignature(path: String) {
        getBitmapDisposable?.dispose()
        getBitmapDisposable = getBitmapFromPath(path, PHOTO_MAX_DIMENSION, PHOTO_MAX_DIMENSION)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                isNewPhoto = true
            }
            .subscribeBy(
                onError = { error ->
                    Timber.e("Couldn't create bitmap for path = $path, error = $error")
                    publishLoaded(null, true)
                },
                onComplete = {
                    Timber.d("Successfully generated bitmap but it wasn't returned")
                    publishLoaded(null, true)
                },
                onSuccess = { bitmap ->
                    Timber.i("Successfully generated bitmap for path = $path")
                    processBitmap(path, bitmap, true)
                }
            )
    }

    /**
     * Compression failures are only logged, so the photo is then not added.
     */
    private fun processBitmap(path: String, bitmap: Bitmap, isSignature : Boolean = false) {
        processBitmapDisposable?.dispose()
        processBitmapDisposable = compressBitmapUseCase(bitmap)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { compressedBitmap -> saveBitmap(path, compressedBitmap!!, isSignature) },
                { error -> Timber.e("Error during compression bitmap with path = $path") }
            )
    }

    /**
     * Overwrites the file at path with the compressed bitmap on the io scheduler; the path is
     * published only after the write succeeds.
     */
    private fun saveBitmap(path: String, bitmap: Bitmap, isSignature : Boolean = false) {
        saveBitmapDisposable?.dispose()
        saveBitmapDisposable = saveBitmapToFile(path, bitmap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { publishLoaded(path, isSignature) },
                { error -> Timber.e("Couldn't write file with path = $path") }
            )
    }

    /**
     * A null path publishes nothing. A signature replaces the single signature path; a photo is
     * added to photoList through copyWithNew and republished as Loaded.
     */
    private fun publishLoaded(newPath: String?, isSignature: Boolean = false) {
        newPath?.let {
            if(isSignature){
                photoSignature = it
                signatureViewState.value = SignatureLoaded(photoSignature!!)
            } else {
                this.photoList = this.photoList.copyWithNew(it)
                mutableViewState.value = Loaded(this.photoList)
            }
        }
    }

    /**
     * Deletes the file and publishes the passed list minus that path; the passed list, not
     * photoList, is the base. An empty list does nothing, not even the delete.
     */
    fun removePhoto(photos: List<String>, path: String) {
        if (photos.isNotEmpty()) {
            File(path).apply { delete() }
            photoList = photos.filter { it != path }
            mutableViewState.value = Loaded(photoList)
        }
    }

    /**
     * Runs only in the Loaded state. It reads every photo at full size into bytes off the main
     * thread and wraps them, with the current note, in a PhotoProof. On success it stores the
     * proof, reruns calculateRequiredActions and publishes Converted. Any failure, including a
     * file that yields no bitmap, publishes ConversionError.
     */
    fun convertToPhotoProofs() {
        conversionDisposable?.dispose()

        if (viewState.value == null || viewState.value !is Loaded) return

        val photos = viewState.value as Loaded

        conversionDisposable = Observable.fromIterable(photos.photos)
            .subscribeOn(Schedulers.io())
            .flatMapSingle { photoPath ->
                getBytes(photoPath)
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .map { photosBytes ->
                PhotoProof(photoProofNote, photosBytes.toTypedArray())
            }
            .subscribe(
                { proof ->
                    photoProof = proof
                    // Must follow the assignment above so that checkForRequiredPhotoProof sees the
                    // proof and moves past the photo step.
                    calculateRequiredActions()
                    val photos = (viewState.value as Loaded).photos
                    mutableViewState.value = Converted(proof, photos)
                },
                { error ->
                    Timber.e("Couldn't convert Bitmap to byte array = $error")
                    mutableViewState.value = ConversionError
                }
            )
    }

    /**
     * Turns a loaded signature image into signatureBitmap synchronously, using blockingGet on the
     * caller's thread, then reruns the chain. With no signature state it only reruns the chain;
     * other states do nothing.
     */
    fun convertSignature() {
        signatureViewState.value?.let {
            if(it is SignatureLoaded){
                if(!it.photo.isNullOrEmpty()){
                    signatureBitmap = getBytes(it.photo!!).blockingGet()
                }
                calculateRequiredActions()
            }
        } ?: calculateRequiredActions()
    }

    /**
     * toSingle turns an empty bitmap result into an error, which fails the whole conversion.
     */
    private fun getBytes(photoPath: String) = getBitmapFromPath(photoPath)
        .toSingle()
        .flatMap { bitmap ->
            getBytesFromBitmap(bitmap)
        }

    /**
     * Disposes all running pipelines so their callbacks no longer touch this model.
     */
    override fun onCleared() {
        getBitmapDisposable?.dispose()
        processBitmapDisposable?.dispose()
        saveBitmapDisposable?.dispose()
        conversionDisposable?.dispose()
        super.onCleared()
    }

}

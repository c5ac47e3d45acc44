/*
 * Runs the signature step for finishing or reporting a stop. The screen has a drawing pad stacked
 * under a photo view, a signer-name field and an HTML summary panel. Every action goes to one of
 * two shared view models: the finish model when its stop is non-null, otherwise the report model.
 * A drawn signature goes from onSignature to setSignature. A photo goes from openCamera through
 * onActivityResult to addPhotoSignature, then back through signatureViewState to onLoaded, which
 * shows the bitmap and enables the next button. The summary panel is built once in initViews, and
 * the binding is valid only between onCreateView and onDestroyView.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import com.google.common.base.Function
import com.google.common.base.Predicate
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.google.common.collect.Maps
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowSignatureBinding
import com.dalvirex.android.extension.setTextWatcher
import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.model.PaymentMethod
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.view.SignatureDrawerView
import com.dalvirex.android.presentation.viewModels.stopfinish.Recipient
import com.dalvirex.android.presentation.viewModels.stopfinish.SignatureConversionError
import com.dalvirex.android.presentation.viewModels.stopfinish.SignatureLoaded
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import com.dalvirex.android.store.UserDataStore
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.io.File
import java.text.DecimalFormat

class StopDetailsFinishFlowSignatureFragment : BaseFragment(), OnBackPressedInterface,
    SignatureDrawerView.OnSignaturePresentListener {

    /**
     * Both models are shared with the host activity. Every branch in this fragment tests
     * model.stop first and falls back to modelReport, so modelReport.stop is expected to be
     * non-null whenever model.stop is null.
     */
    private val model: StopDetailsFinishFlowModel by sharedViewModel()
    private val modelReport: StopDetailsReportFlowModel by sharedViewModel()
    private val dataStore: UserDataStore by inject()

    private var _binding: FragmentStopDetailsFinishFlowSignatureBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so view code must stay inside the
     * view lifecycle.
     */
    private val binding get() = _binding!!

    /**
     * Created in initViews rather than inline, because building it needs a Context from the
     * attached fragment.
     */
    private var drawView: SignatureDrawerView? = null
    private var signaturePhotoProof: ImageView? = null

    /**
     * Registered in a field initializer, because registerForActivityResult must be called before
     * the fragment is started. The callback only logs the outcome, so after a grant the user has
     * to tap the photo button again.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                Timber.d("${it.key} = ${it.value}")
            }
            when {
                // A missing CAMERA entry counts as not granted, because the map lookup returns
                // null and null is not equal to true.
                permissions[Manifest.permission.CAMERA] == true -> {
                    Timber.d("Permission granted")
                }
                else -> {
                    Timber.d("Permission not granted")
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentStopDetailsFinishFlowSignatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initViews needs the binding before anything else, and tryToLoadData fills
        // the name field before setObservers attaches the name watcher.
        initViews()
        pinUiEvents()
        tryToLoadData()
        setObservers()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 233 ties this result to the launch in openCamera. Calling getTempPath with
        // true fetches the stored file the camera wrote to, and orEmpty passes an empty path when
        // the Uri has none.
        if (requestCode == REQUEST_TAKE_PHOTO_SIGNATURE && resultCode == Activity.RESULT_OK) {

            if (model.stop != null) {
                model.addPhotoSignature(model.getTempPath(requireActivity().externalCacheDir, true).path.orEmpty())
            } else {
                modelReport.addPhotoSignature(modelReport.getTempPath(requireActivity().externalCacheDir, true).path.orEmpty())
            }
        }
    }

    private fun initViews() {
        // The pad reports drawing changes back through onSignature, which this fragment
        // implements.
        drawView = SignatureDrawerView(requireContext())
        drawView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        drawView?.setOnSignaturePresentListener(this)

        signaturePhotoProof = ImageView(requireContext())
        signaturePhotoProof?.scaleType = ImageView.ScaleType.CENTER_CROP

        //Add drawView at 0 index so it wont overlay signaturePhotoProof
        binding.flSignatureContainer.addView(drawView, 0)
        // Index 1 places the photo above the drawing, so a loaded photo covers the pad.
        binding.flSignatureContainer.addView(signaturePhotoProof, 1)


        // Builds the summary from the finish model when it holds a stop, otherwise from the report
        // model.
        val text: String = if (model.stop != null) {

            // Collects every job uuid of the stop, so the predicates in getRelevantJobs accept all
            // of its jobs and split them only by type. A job with a null uuid throws here.
            val jobsToDisplay = ArrayList<String>()
            model.stop?.jobs?.forEach { job ->
                jobsToDisplay.add(job.uuid!!)
            }

            val deliveries = getRelevantJobs(model.stop!!, true, jobsToDisplay)
            val pickups = getRelevantJobs(model.stop!!, false, jobsToDisplay)
            val requirements = getRequirements(model.stop!!)

            // Only the time beyond the stop's included time is treated as extra. For example, a
            // model time of 15 against a stop time of 10 gives 5, while 10 against 15 gives -5,
            // which createServiceTime drops.
            val extraServiceTime = model.serviceTime - model.stop!!.serviceTime
            createBackPanelText(
                deliveries,
                pickups,
                requirements,
                model.stop!!.serviceTime,
                extraServiceTime,
                model.delayReason,
                null,
                (requireActivity() as StopDetailsActivity).getPackagesStatus()
            )
        } else {

            val jobsToDisplay = ArrayList<String>()
            modelReport.stop?.jobs?.forEach { job ->
                jobsToDisplay.add(job.uuid!!)
            }

            val deliveries = getRelevantJobs(modelReport.stop!!, true, jobsToDisplay)
            val pickups = getRelevantJobs(modelReport.stop!!, false, jobsToDisplay)
            val requirements = getRequirements(modelReport.stop!!)

            val extraServiceTime = modelReport.serviceTime - modelReport.stop!!.serviceTime

            createBackPanelText(
                deliveries, pickups, requirements, modelReport.stop!!.serviceTime,
                extraServiceTime, modelReport.delayReason, modelReport.applicableEvent!!,
                arrayListOf()
            )
        }

        // The framework overload that takes flags exists only from API 24 (N). Older devices use
        // HtmlCompat.
        binding.tvSignatureBackpanel.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * Builds the HTML in a fixed order: service time, requirements, payment, then orders. Orders
     * are listed as one event section when an event is given; otherwise they are split into
     * delivered, failed delivery, picked up and failed pickup sections by handover status.
     */
    private fun createBackPanelText(
        deliveries: ArrayList<Job>,
        pickups: ArrayList<Job>,
        requirements: ArrayList<String>,
        includedServiceTime: Int,
        additionalServiceTime: Int,
        delayReason: String?,
        applicableEvent: ApplicableEvent?,
        packagesStatus: List<PackageDone>
    ): String {
        val text: StringBuilder = StringBuilder()
        text.append(
            createServiceTime(
                includedServiceTime,
                additionalServiceTime,
                delayReason
            )
        )
        text.append(createCombinedRequirements(requirements))
        // The payment always comes from the finish model, in both branches, and a null method adds
        // nothing.
        val paymentMethod = model.getSelectedPaymentMethod()
        paymentMethod?.let {
            text.append(createPaymentStatus(it) + "<br>")
        }
        var customRecipient: String? = null
        if (applicableEvent != null) {
            val allOrders = Lists.newArrayList(deliveries)
            allOrders.addAll(pickups)
            // LinkedHashSet keeps the original job order and adds a job once even if several
            // selectable entries match its uuid.
            val selectedOrders: MutableSet<Job> = LinkedHashSet()
            if (modelReport.stop != null) {
                val jobsToSelect = modelReport.jobsToSelect.value
                if (jobsToSelect != null) {
                    // Keep only the orders that were selected for this event
                    for (order in allOrders) {
                        for (selectable in jobsToSelect) {
                            if (order.uuid.equals(selectable!!.uuid) && selectable.isSelected) {
                                selectedOrders.add(order)
                            }
                        }
                    }
                    // If nothing selected matched, all orders are kept. For example, with jobs A
                    // and B where only B is selected, just B is listed; with none selected, both
                    // are listed.
                    if (selectedOrders.size > 0) {
                        allOrders.clear()
                        allOrders.addAll(selectedOrders.toList())
                    }
                }
            }
            // A null title throws.
            val title = applicableEvent.getTitle(
                requireContext(),
                dataStore?.serverHost()
            )!!
            text.append(
                createCombinedOrders(
                    title,
                    allOrders,
                    null
                )
            )
        } else {
            // A package counts as handed over only if a PackageDone with the same identifier
            // exists and reports a handover action. A package with no status entry gives false
            // through or(false), so it lands in the failed section.
            val filterHandedOver = Function<Package, Boolean> { p ->
                Iterables.tryFind(packagesStatus) { it.identifier == p.identifier }
                    .transform { it.isActionHandOver() }.or(false)
            }
            val filterNotHandedOver = Function<Package, Boolean> { p ->
                !filterHandedOver.apply(p)!!
            }

            val stop = model.stop
            if (stop != null) {
                // Uses the stop name as a custom recipient only when the selected recipient's
                // value is "recipient" and its typed name differs from the stop name. That name
                // then replaces the address name in both delivery sections, while pickups keep the
                // address name.
                val selectedRecipient: Recipient? = model.selectedRecipient
                if (selectedRecipient != null &&
                    selectedRecipient.manualValue != stop.name &&
                    selectedRecipient.value == "recipient"
                ) {
                    customRecipient = stop.name
                }
            }

            text.append(
                createCombinedOrders(
                    R.string.signature_header_delivery, deliveries,
                    filterHandedOver,
                    customRecipient
                )
            )
            text.append(
                createCombinedOrders(
                    R.string.signature_header_delivery_failed,
                    deliveries, filterNotHandedOver,
                    customRecipient
                )
            )
            text.append(
                createCombinedOrders(
                    R.string.signature_header_pickup, pickups,
                    filterHandedOver
                )
            )
            text.append(
                createCombinedOrders(
                    R.string.signature_header_pickup_failed,
                    pickups, filterNotHandedOver
                )
            )
        }

        return text.toString()
    }

    private fun getRelevantJobs(
        stop: StopOld,
        isDelivery: Boolean,
        jobsToDisplay: List<String>
    ): ArrayList<Job> {
        // Keeps the order of stop.jobs, and a null jobs list throws.
        val result = ArrayList<Job>()

        val predicate: Predicate<Job> =
            if (isDelivery) IsDeliveryJobPredicate(jobsToDisplay) else IsPickupJobPredicate(
                jobsToDisplay
            )

        for (job in Iterables.filter(stop.jobs!!, predicate))
            result.add(job)

        return result
    }

    /**
     * Unpaid methods show the method name plus the amount and currency. Paid methods show only the
     * paid status text.
     */
    private fun createPaymentStatus(payment: PaymentMethod): String {
        val paymentText: StringBuilder

        if (!payment.paid) {
            // "#0.00" always prints two decimals and at least one integer digit. For example, 12.5
            // becomes "12.50" and 0.5 becomes "0.50", with the decimal separator taken from the
            // default locale.
            val df: DecimalFormat = DecimalFormat("#0.00")

            paymentText = StringBuilder(
                requireContext().getString(
                    R.string.signature_payment_method_desc,
                    payment.getPayment(requireView().context),
                    df.format(payment.value) + " " + payment.currency
                )
            )
        } else {
            paymentText = StringBuilder(
                requireContext().getString(
                    R.string.signature_payment_method_desc_paid,
                    requireContext().getString(R.string.payment_status_payd)
                )
            )
        }

        return paymentText.toString()
    }

    /**
     * Wraps the header in bold tags and adds a line break after it. For each job, this overload
     * counts the packages that pass the filter by size and shows one bullet with the address name,
     * city and counts. Jobs with no passing packages are skipped, and if every job is skipped the
     * result is "" so no header is shown.
     */
    private fun createCombinedOrders(
        paragraphHeader: String, orders: List<Job>, packageFilter: Function<Package, Boolean>?
    ): String {

        if (orders.isEmpty()) {
            return ""
        }

        var orderParagraph = StringBuilder("<b>$paragraphHeader</b><br>")
        var atleastOneOk = false

        for (job in orders) {
            val paragraph = StringBuilder()
            // Keys are package sizes. For example, sizes S, S and M give S to 2 and M to 1,
            // rendered as "2x S, 1x M". HashMap iteration decides the order of the counts.
            val ordersPerJob: HashMap<String?, Int> = Maps.newHashMap()

            for (p in job.packages) {
                if (packageFilter != null && !packageFilter.apply(p))
                    continue

                if (ordersPerJob.containsKey(p.size)) {
                    ordersPerJob[p.size] = ordersPerJob[p.size]!! + 1
                } else {
                    ordersPerJob[p.size] = 1
                }
            }

            if (ordersPerJob.isEmpty())
                continue
            else
                atleastOneOk = true


            paragraph.append(job.deliveryAddress!!.name)
                .append(", ")
                .append(job.deliveryAddress!!.city)
                .append("<br>&nbsp;&nbsp;(")

            var first = true
            for ((key, value) in ordersPerJob) {
                if (!first) paragraph.append(", ")

                paragraph.append(value)
                    .append("x ")
                    .append(key)
                first = false
            }
            paragraph.append(")")

            orderParagraph.append(
                requireContext().getString(
                    R.string.signature_bullet_point,
                    paragraph.toString()
                )
            )
        }

        return if (atleastOneOk) orderParagraph.toString() else ""
    }

    /**
     * Same counting as the String overload, but the header comes from a string resource and gets
     * no added markup or line break. A non-null customRecipient replaces the address name on every
     * listed job.
     */
    private fun createCombinedOrders(
        paragraphHeader: Int, orders: List<Job>, packageFilter: Function<Package, Boolean>?, customRecipient: String? = null
    ): String {

        if (orders.isEmpty()) {
            return ""
        }

        var orderParagraph = StringBuilder(requireContext().getString(paragraphHeader))
        var atleastOneOk = false

        for (job in orders) {
            val paragraph = StringBuilder()
            val ordersPerJob: HashMap<String?, Int> = Maps.newHashMap()

            for (p in job.packages) {
                if (packageFilter != null && !packageFilter.apply(p))
                    continue

                if (ordersPerJob.containsKey(p.size)) {
                    ordersPerJob[p.size] = ordersPerJob[p.size]!! + 1
                } else {
                    ordersPerJob[p.size] = 1
                }
            }

            if (ordersPerJob.isEmpty())
                continue
            else
                atleastOneOk = true

            // The city still comes from the delivery address even when the name is replaced, and a
            // null delivery address throws.
            paragraph.append(customRecipient ?: job.deliveryAddress!!.name)
                .append(", ")
                .append(job.deliveryAddress!!.city)
                .append("<br>&nbsp;&nbsp;(")

            var first = true
            for ((key, value) in ordersPerJob) {
                if (!first) paragraph.append(", ")

                paragraph.append(value)
                    .append("x ")
                    .append(key)
                first = false
            }
            paragraph.append(")")

            orderParagraph.append(
                requireContext().getString(
                    R.string.signature_bullet_point,
                    paragraph.toString()
                )
            )
        }

        return if (atleastOneOk) orderParagraph.toString() else ""
    }

    /**
     * Returns "" for an empty list so the heading is omitted. Otherwise it adds one bullet per
     * requirement and a trailing line break.
     */
    private fun createCombinedRequirements(requirements: List<String>): String {
        if (requirements.isEmpty()) {
            return ""
        }

        var requirementsParagraph =
            StringBuilder(requireContext().getString(R.string.signature_other_information))

        for (requirement in requirements) {
            requirementsParagraph.append(
                requireContext().getString(
                    R.string.signature_bullet_point,
                    requirement
                )
            )
        }
        requirementsParagraph.append("<br>")

        return requirementsParagraph.toString()
    }

    /**
     * Each part appears only when it carries information: times above zero and a non-empty delay
     * reason. If all three are absent, the result is an empty string.
     */
    private fun createServiceTime(
        includedServiceTime: Int,
        additionalServiceTime: Int,
        delayReason: String?
    ): String {
        val serviceTime = StringBuilder()

        serviceTime
            .append(if (includedServiceTime <= 0) "" else requireContext().getString(R.string.signature_included_service_time, includedServiceTime))
            .append(if (additionalServiceTime <= 0) "" else requireContext().getString(R.string.signature_additional_service_time, additionalServiceTime))
            .append(if (TextUtils.isEmpty(delayReason)) "" else requireContext().getString(R.string.signature_delay_reason, delayReason))

        val serviceTimeString = serviceTime.toString()
        return if (TextUtils.isEmpty(serviceTimeString)) "" else serviceTimeString
    }

    /**
     * Custom jobs are skipped. Delivery jobs take their requirements from the delivery address and
     * other jobs from the pickup address. The HashSet merges duplicate messages across jobs, so
     * the returned order is not fixed, and a null address or message throws.
     */
    private fun getRequirements(stop: StopOld): ArrayList<String> {
        val goodRequirements: MutableSet<String> = HashSet()
        if (stop.jobs != null) {
            for (job in stop.jobs!!) {
                if (job.isCustom) continue
                val address = if (job.isDelivery) job.deliveryAddress else job.pickupAddress
                for (requirement in address!!.actionRequirements) {
                    goodRequirements.add(requirement.message!!)
                }
            }
        }
        return ArrayList(goodRequirements)
    }

    private fun pinUiEvents() {
        binding.btnClearSignature.setOnClickListener {
            drawView!!.clear(true)
            Timber.d("SIG")
        }

        binding.btnMakePhotoSignature.setOnClickListener {
            if (checkPermissions()) {
                // Clears the drawing before taking a photo, so a drawn and a photographed
                // signature are not both kept. Nothing happens until the camera permission is
                // already granted.
                drawView!!.clear(true)

                if (model.stop != null) {
                    openCamera(model.getTempPath(requireActivity().externalCacheDir))
                } else {
                    openCamera(modelReport.getTempPath(requireActivity().externalCacheDir))
                }

                Timber.d("PHOTO")
            }
        }
    }

    private fun openCamera(fileUri: Uri) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        } else {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                getUriForPhoto(requireContext(), fileUri)
            )
        }

        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO_SIGNATURE)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            // No Activity to manage the Intent is installed in the system
            Toast.makeText(
                requireContext(),
                R.string.photoproof_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun getUriForPhoto(context: Context, fileUri: Uri): Uri {
        // Throws IllegalArgumentException when the Uri has no path component.
        val path = fileUri.path ?: throw IllegalArgumentException("Path from passed uri cannot be resolved")
        val newPath = File(path)
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared in the manifest with access to the cache path.
        return FileProvider.getUriForFile(context.applicationContext, context.packageName + ".provider", newPath)
    }

    /**
     * Init observers needed to properly handle next button and signature setup
     */
    private fun setObservers() {
        /*
         * Name text filed listener for next button update
         */
        binding.etSignatureByName.setTextWatcher {
            // Typed text goes to the selected recipient's manual value when one exists, otherwise
            // to the stop name. This mirrors where tryToLoadData reads the initial value from.
            if (model.stop != null) {
                if (model.selectedRecipient != null) {
                    model.selectedRecipient!!.manualValue = binding.etSignatureByName.text.toString()
                } else {
                    model.stop!!.name = binding.etSignatureByName.text.toString()
                }
                model.signatureEnableNextBtnCheck()
            } else {
                modelReport.stop!!.name = binding.etSignatureByName.text.toString()
                modelReport.signatureEnableNextBtnCheck()
            }
        }

        /*
         * Image signature observer
         */
        if (model.stop != null) {
            // Only one model's state is observed, chosen when the view is created. If model.stop
            // changes later, this observer is not switched over.
            model.signatureViewState.observe(viewLifecycleOwner) {
                if (it != null) {
                    if (it is SignatureLoaded) {
                        onLoaded(it.photo)
                    } else if (it is SignatureConversionError) {
                        Toast.makeText(
                            requireContext(),
                            R.string.photoproof_error,
                            Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        } else {
            modelReport.signatureViewState.observe(viewLifecycleOwner) {
                if (it != null) {
                    if (it is SignatureLoaded) {
                        onLoaded(it.photo)
                    } else if (it is SignatureConversionError) {
                        Toast.makeText(
                            requireContext(),
                            R.string.photoproof_error,
                            Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it launches the request and
     * returns false at once, without waiting for the answer.
     */
    private fun checkPermissions(): Boolean {
        val cameraPermission =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Request Permissions")

            requestMultiplePermissions.launch(arrayOf(Manifest.permission.CAMERA))
        } else {
            Timber.d("Permission Already Granted")
            return true
        }

        return false
    }

    /**
     * Does nothing when the file is missing, so the next button and image stay as they were. The
     * bitmap is decoded at full size.
     */
    private fun onLoaded(photo: String) {
        val file = File(photo)
        if (file.exists()) {
            if (model.stop != null) {
                model.enableNextBtn(photo.isNotEmpty())
            } else {
                modelReport.enableNextBtn(photo.isNotEmpty())
            }

            signaturePhotoProof!!.isClickable = true

            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            signaturePhotoProof!!.setImageBitmap(bitmap)
        }
    }

    /**
     * Fills the name field from the same source the name watcher writes to: the recipient's manual
     * value, otherwise the stop name.
     */
    private fun tryToLoadData() {
        if (model.stop != null) {
            if (model.selectedRecipient != null) {
                binding.etSignatureByName.setText(model.selectedRecipient!!.manualValue)
            } else {
                binding.etSignatureByName.setText(model.stop!!.name)
            }
        } else {
            binding.etSignatureByName.setText(modelReport.stop!!.name)
        }
    }

    /**
     * The view check keeps the binding from being read when no view exists. Calling reset also
     * asks for the camera permission again if it is not held.
     */
    fun reset() {
        if (view != null) {
            tryToLoadData()
            checkPermissions()
        }
    }

    override fun onSignature(present: Boolean) {
        // An empty pad, a missing pad or a pad that has not been laid out yet clears any stored
        // signature and the shown photo.
        if (!present || drawView == null || drawView!!.width == 0 || drawView!!.height == 0) {
            clearSignature()
            return
        }

        if (model.stop != null) {
            // Sends the pad's compressedArray and its path to whichever model owns the stop.
            val signatureBase64 = drawView!!.compressedArray
            model.setSignature(signatureBase64, drawView!!.path)
        } else {
            val signatureBase64 = drawView!!.compressedArray
            modelReport.setSignature(signatureBase64, drawView!!.path)
        }
    }

    /**
     * Clears the stored signature and also removes the displayed photo, so drawing or clearing the
     * pad drops an earlier photo proof.
     */
    private fun clearSignature() {
        if (model.stop != null) {
            model.setSignature(null, null)
        } else {
            modelReport.setSignature(null, null)
        }

        signaturePhotoProof!!.isClickable = false
        signaturePhotoProof!!.setImageDrawable(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment holds no view references after its view is
        // destroyed.
        _binding = null
    }

    override fun onBackPressed(): Boolean {
        // Returns true for every back press, whatever the fragment's state.
        return true
    }

    override fun screenName(): String {
        return TAG
    }

    companion object {
        /**
         * Shared by openCamera and onActivityResult to match the camera result.
         */
        const val REQUEST_TAKE_PHOTO_SIGNATURE = 233
        private const val TAG = "SignatureFragment"

        /**
         * Accepts delivery jobs whose uuid is in the given list. A null job throws, and each
         * contains check scans the list.
         */
        class IsDeliveryJobPredicate(private val jobToDisplay: List<String>) :
            Predicate<Job> {
            override fun apply(input: Job?): Boolean {
                return input!!.isDelivery && jobToDisplay.contains(input.uuid)
            }
        }

        /**
         * Same as the delivery predicate, but for pickup jobs.
         */
        class IsPickupJobPredicate(private val jobToDisplay: List<String>) :
            Predicate<Job> {
            override fun apply(input: Job?): Boolean {
                return input!!.isPickup && jobToDisplay.contains(input.uuid)
            }
        }
    }
}

/*
 * Shows one stop with its jobs and lets the driver check, scan or count packages; completion,
 * failure reports and navigation are handed to a Koin-provided StopDetailsViewModel. The view
 * model is built from intent extras, and onCreate binds the views and calls model.initData before
 * observers and listeners are set; each stop emission then rebuilds one JobView per non-custom job
 * inside jobContainer. JobViews report back through the listener interfaces implemented here,
 * which update model.doneJobs and model.failedJobs, and updateDoneState compares those with the
 * submittable jobs to show or hide the done bar. Scanner activities return through
 * onActivityResult, which passes scanned identifiers on to the JobViews, while apkg, packageView
 * and externalIdScanIntent carry the last aggregated-package action from the click to the dialog
 * button or the result. Checked states are collected from the JobViews into the model on save, on
 * return-to-pickup and in finish.
 */
package com.dalvirex.android.presentation.ui.stopdetails

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityStopDetailsBinding
import com.dalvirex.android.extension.dp2px
import com.dalvirex.android.extension.hideKeyboard
import com.dalvirex.android.extension.setTextWatcher
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.Utils
import com.dalvirex.android.model.Package
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.ui.IdentifierScanActivity
import com.dalvirex.android.presentation.ui.JobDetailsActivity
import com.dalvirex.android.presentation.ui.PackageScanActivity
import com.dalvirex.android.presentation.ui.PackageScanActivity.ScannedPackage
import com.dalvirex.android.presentation.ui.dialog.CancelableTimePickerDialogFragment
import com.dalvirex.android.presentation.ui.dialog.ReportIssueDialogFragment
import com.dalvirex.android.presentation.ui.dialog.ReturnToPickupLocationDialog
import com.dalvirex.android.presentation.ui.dialog.StopNotPlannedDialog
import com.dalvirex.android.presentation.ui.stopfinish.StopDetailsFinishFlowFragment
import com.dalvirex.android.presentation.ui.stopfinish.StopDetailsReportFlowFragment
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.utils.args
import com.dalvirex.android.presentation.view.AddPackageScanView
import com.dalvirex.android.presentation.view.JobEventView
import com.dalvirex.android.presentation.view.JobView
import com.dalvirex.android.presentation.view.LoadingPanel
import com.dalvirex.android.presentation.view.PackageScanView
import com.dalvirex.android.presentation.view.PackageView
import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel
import com.dalvirex.android.tool.ErrorHandler
import com.dalvirex.android.tool.SimpleAlertDialogBuilder
import com.dalvirex.android.tool.StopTools
import com.dalvirex.android.store.tours
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.restlet.data.Status
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Acts as the listener for JobView, dialog, loading panel and time picker callbacks, so those
 * components report to this activity, which then forwards to the view model or to other JobViews.
 */
class StopDetailsActivity : AbstractLocationAwareActivity(), JobView.OnJobFinishedListener,
    JobView.OnJobDetailsClickListener, ErrorHandler,
    ReportIssueDialogFragment.OnReportIssueClickListener,
    JobView.OnJobScanAdditionalPackagesChangeListener,
    StopNotPlannedDialog.OnStopNotPlannedDialogListener,
    PackageScanView.OnPackageScanClickListener, PackageView.OnPackageAggregateClickListener,
    ReturnToPickupLocationDialog.ReturnToPickupLocationClickListener,
    LoadingPanel.CloseProcessListener,
    AddPackageScanView.OnAddPackageScanClickListener,
    CancelableTimePickerDialogFragment.OnTimeSetListener {

    //Views for each part of Stop detail screen.
    private lateinit var binding: ActivityStopDetailsBinding

    //Views
    var address: TextView? = null
    /**
     * The view fields are nullable but are assigned from the binding in onCreate and dereferenced
     * with !! afterwards, so they must not be touched before onCreate has run.
     */
    var name: TextView? = null
    var timeWindow: TextView? = null
    private var timeStart: TextView? = null
    private var point: ImageView? = null
    private var timeEnd: TextView? = null
    private var timeNotServedBefore: TextView? = null
    private var boxServiceTime: TextView? = null
    private var handlingInfoContainer: ConstraintLayout? = null
    private var handlingInfoTitle: TextView? = null
    private var handlingInfoLabel: TextView? = null
    private var handlingInfoValue1: TextView? = null
    private var handlingInfoValue2: TextView? = null
    private var handlingInfoValue3: TextView? = null
    private var box: View? = null
    private var serviceTimeValue: TextView? = null
    private var eventsContainer: LinearLayout? = null
    private var loadingPanel: LoadingPanel? = null
    /**
     * Filled only by refreshJobsContainer with JobView children; most loops below cast every child
     * to JobView, so adding any other view type here would throw.
     */
    var jobContainer: LinearLayout? = null
    /**
     * Its visibility is also used as state: onDoneClick acts only while it is visible, and
     * onSaveInstanceState stores whether it is GONE under EXTRA_SHOW_ANIMATION.
     */
    private var doneContainer: View? = null
    /**
     * View of the navigation host; navigation requests from the model are sent through the
     * NavController found from this view.
     */
    var stopHostDetails: View? = null

    /**
     * Last intent built for the identifier scanner; the scan-more button of the aggregation reset
     * dialog starts it again, so that button depends on a scan click having built it first.
     */
    private var externalIdScanIntent: Intent? = null
    /**
     * PackageView that opened the count dialog; the accept button writes the new checked states
     * back to it.
     */
    private var packageView: PackageView? = null
    /**
     * Aggregated package of the most recent scan or aggregate click; the count dialog, its text
     * watcher and the reset dialog all read it, so they act on whichever group was clicked last.
     */
    private var apkg: AggregatedPackage? = null
    private var aggregatedBtn: TextView? = null

    //Button of the page
    private var stopSelectAllBtnContainer: FrameLayout? = null
    private var stopSelectAllLabel: TextView? = null
    private var stopSelectNoneLabel: TextView? = null
    private var failedAttemptButton: View? = null

    //Dialog objects
    private var alertDialog: AlertDialog? = null

    //ActionBar Object
    private var actionBar: ActionBar? = null

    /**
     * Packages of the stop not among the scanned identifiers after a scan that marked missing
     * packages; an undo in the report dialog unchecks exactly these, after which the list is reset
     * to empty.
     */
    private var lastNotHandedOverPackagesListAfterScan: List<Package?>? = ArrayList()


    /**
     * Created lazily by Koin on first access of model, with parameters in the order stopUuid,
     * offerStop, disableControls; the extras are read inside the factory's try block.
     */
    val model: StopDetailsViewModel by viewModel {
        var stopUuid = ""
        var offerStop = false
        // If reading the extras throws, disableControls falls back to false, and stopUuid and
        // offerStop keep whatever was read before the failure or their defaults of empty string
        // and false.
        val disableControls = try {
            // logs the intent extras for diagnosis
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                // Each loop pass overwrites the same two custom keys, so the crash report keeps
                // the bundle size plus only the last key visited and its value.
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("StopDetailsActivity intent bundle size", bundle.keySet().size)
                for (key in bundle.keySet()) {
                    Log.d("intent", key + " : " + (if (bundle[key] != null) bundle[key] else "NULL"))
                    FirebaseCrashlytics.getInstance().setCustomKey("StopDetailsActivity intent key", key)
                    FirebaseCrashlytics.getInstance().setCustomKey("StopDetailsActivity intent", key + " : " + (if (bundle[key] != null) bundle[key] else "NULL"))
                }
            }
            // A missing uuid is passed on as the empty string rather than null.
            stopUuid = intent.getStringExtra(EXTRA_STOP_UUID) ?: ""
            offerStop = intent.getBooleanExtra(EXTRA_OFFER_STOP, false)
            intent.getBooleanExtra(EXTRA_DISABLE_CONTROLS, false)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }
        // parametersOf is positional, so this order has to match what the view model definition
        // expects.
        parametersOf(stopUuid, offerStop, disableControls)
    }

    /**
     * Called whenever Stop Detail activity is created to setup different parts of activity View.
     *
     * @param savedInstanceState states holder
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStopDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar()
        setTitle(R.string.stop_title)

        //get the foreground visible fragment in stop details to manage the action bar.
        val fragment = getForegroundFragment()
        if (fragment is StopDetailsFinishFlowFragment) {
            actionBar!!.hide()
        } else if (fragment is StopDetailsReportFlowFragment) {
            actionBar!!.hide()
        }

        loadingPanel = binding.stopLoading
        address = binding.stopAddress
        name = binding.stopName
        timeWindow = binding.stopTimewindow
        timeStart = binding.stopStartTime
        timeEnd = binding.stopEndTime
        timeNotServedBefore = binding.stopNotservedbeforetime
        boxServiceTime = binding.stopServicetime
        handlingInfoContainer = binding.clStopHandlingInfoContainer
        handlingInfoTitle = binding.infoTitle
        handlingInfoLabel = binding.infoLabel
        handlingInfoValue1 = binding.infoValue1
        handlingInfoValue2 = binding.infoValue2
        handlingInfoValue3 = binding.infoValue3
        box = binding.stopBox
        point = binding.stopPoint
        serviceTimeValue = binding.stopServiceTimeValue
        eventsContainer = binding.stopEventsContainer
        failedAttemptButton = binding.stopFailedAttempt
        jobContainer = binding.stopJobContainer
        doneContainer = binding.stopDoneContainer
        stopSelectAllBtnContainer = binding.stopSelectAllPackagesContainer
        stopSelectAllLabel = binding.stopSelectAllPackages
        stopSelectNoneLabel = binding.stopSelectNonePackages
        stopHostDetails = binding.root.findViewById(R.id.nav_host_stop_details)
        // The saved bundle holds the JSON checked states written by onSaveInstanceState, which
        // refreshJobsContainer later reads through model.checkedStates.
        model.initData(savedInstanceState)
        // Shown only with enabled controls and a loaded stop that has at least one applicable
        // event; a stop that is still null here leaves it hidden, and the stop observer hides it
        // again once the stop is done.
        failedAttemptButton!!.visibility = if (!model.disabledControls && model.stop.value?.applicableEvents?.isNotEmpty() == true) View.VISIBLE else View.GONE
        setObservers()
        setListeners()
    }

    /**
     * Wires the done and failed-attempt buttons, select-all, the aggregation count dialog (edit
     * field, slider, accept, cancel) and the aggregation scan reset dialog.
     */
    private fun setListeners() {
        binding.stopDoneButton.setOnClickListener {
            onDoneClick()
        }
        binding.stopFailedAttempt.setOnClickListener{
            onFailedAttemptClick()
        }
        binding.stopSelectAllPackagesContainer.setOnClickListener {
            model.onSelectAllPackages(jobContainer!!)
        }
        // Enter or IME done only clears focus and hides the keyboard; returning false lets the
        // editor keep its default handling as well.
        binding.aggregationCountDialog.etCurrentAggregationCount.setOnEditorActionListener{ _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                binding.aggregationCountDialog.etCurrentAggregationCount.clearFocus()
                hideKeyboard(binding.aggregationCountDialog.etCurrentAggregationCount)
            }
            false
        }
        // Tapping the dialog card ends editing, and an empty field is set to "0" so that the
        // accept button has a number to parse.
        binding.aggregationCountDialog.cvAggregationParent.setOnClickListener{
            binding.aggregationCountDialog.etCurrentAggregationCount.clearFocus()
            if (binding.aggregationCountDialog.etCurrentAggregationCount.text.toString() == ""){
                binding.aggregationCountDialog.etCurrentAggregationCount.setText("0")
            }
            hideKeyboard(binding.aggregationCountDialog.etCurrentAggregationCount)
        }
        // Keeps the field within the group size and moves the slider to match: with 5 packages,
        // typing 8 is rewritten to 5 and the slider goes to 5; the cursor is then moved to the end
        // of the text.
        binding.aggregationCountDialog.etCurrentAggregationCount.setTextWatcher{
            if (binding.aggregationCountDialog.etCurrentAggregationCount.text.toString() != ""
                && apkg != null) {
                if (binding.aggregationCountDialog.etCurrentAggregationCount.text.toString().toInt() > apkg!!.packagesList.size){
                    binding.aggregationCountDialog.etCurrentAggregationCount.setText(apkg!!.packagesList.size.toString())
                }
                binding.aggregationCountDialog.sbCountSlider.progress = binding.aggregationCountDialog.etCurrentAggregationCount.text.toString().toInt()
            }
            binding.aggregationCountDialog.etCurrentAggregationCount.setSelection(binding.aggregationCountDialog.etCurrentAggregationCount.text.length)
        }
        // Applies the chosen count to the group: the first count packages get state 0 and the rest
        // state 1, e.g. count 2 of 4 packages gives [0, 0, 1, 1].
        binding.aggregationCountDialog.btnAggregationAccept.setOnClickListener{
            binding.aggregationCountDialog.root.visibility = View.GONE
            // The count is read from the edit field rather than the slider; the text watcher and
            // the slider listener keep the two in step.
            val count = binding.aggregationCountDialog.etCurrentAggregationCount.text.toString().toInt()
            var i = 0
            while (i < jobContainer!!.childCount) {
                val jv = jobContainer!!.getChildAt(i) as JobView
                var j = 0
                while (j < jv.aggregatedPackagesList!!.size) {
                    // Groups are matched by equal package lists; break leaves only the inner loop,
                    // so every JobView holding an equal group is updated.
                    if (jv.aggregatedPackagesList!![j].packagesList == apkg!!.packagesList) {
                        // The state list is rebuilt only when a matching group is found; with no
                        // match, the PackageView below receives the states apkg already had.
                        apkg!!.packagesCheckedStateList = ArrayList()
                        var x = 0
                        for (lpkg in apkg!!.packagesList) {
                            if (x < count) {
                                apkg!!.packagesCheckedStateList.add(0)
                            } else {
                                apkg!!.packagesCheckedStateList.add(1)
                            }
                            x++
                        }
                        // The JobView first takes the new checked states of the group and then
                        // re-evaluates whether the job is finished for those packages.
                        jv.onPackageCheckedChanged(apkg!!, "button")
                        jv.checkJobFinished(apkg!!.packagesList)
                        break
                    }
                    j++
                }
                i++
            }
            // Mirrors the same state list onto the PackageView that opened the dialog, so its
            // display matches the JobView.
            packageView!!.setAggregatedChecked(apkg!!.packagesCheckedStateList)
        }
        binding.aggregationCountDialog.btnAggregationCancel.setOnClickListener{
            binding.aggregationCountDialog.root.visibility = View.GONE
        }
        // Recolours thumb, bar and count text by position: 0 uses the negative style, the maximum
        // the positive style and anything in between orange, e.g. 3 of 5 is orange; the API
        // branches differ only in the context used to load resources.
        binding.aggregationCountDialog.sbCountSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, count: Int, b: Boolean) {
                // Writing the slider value into the field runs the text watcher, which clamps
                // nothing here because the slider maximum is the group size.
                binding.aggregationCountDialog.etCurrentAggregationCount.setText(count.toString())
                if (count == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.slider_thumb_negative)
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_negative)
                        // Called after each progressDrawable replacement, since a newly set
                        // drawable gets the full bounds again and has to be narrowed once more.
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(seekBar.context, R.color.btn_negative_color_stroke))
                    } else {
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.slider_thumb_negative)
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.seekbar_style_negative)
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(this@StopDetailsActivity, R.color.btn_negative_color_stroke))
                    }
                } else if (count == seekBar.max) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.slider_thumb_positive)
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_positive)
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(seekBar.context, R.color.btn_positive_color_stroke))
                    } else {
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.seekbar_style_positive)
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.slider_thumb_positive)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(this@StopDetailsActivity, R.color.btn_positive_color_stroke))
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(seekBar.context, R.drawable.seekbar_style_orange)
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(seekBar.context, R.drawable.slider_thumb_orange)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(seekBar.context, R.color.btn_orange_color_stroke))
                    } else {
                        binding.aggregationCountDialog.sbCountSlider.progressDrawable = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.seekbar_style_orange)
                        setSeekbarProgressDrawable(seekBar)
                        binding.aggregationCountDialog.sbCountSlider.thumb = ContextCompat.getDrawable(this@StopDetailsActivity, R.drawable.slider_thumb_orange)
                        binding.aggregationCountDialog.etCurrentAggregationCount.setTextColor(ContextCompat.getColor(this@StopDetailsActivity, R.color.btn_orange_color_stroke))
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.aggregationScanResetDialog.ivAggregationScanResetCloseIcon.setOnClickListener{
            binding.aggregationScanResetDialog.root.visibility =View.GONE
        }
        // Hands every identifier of the current group to each JobView as a scanned package list,
        // with no third-party identifier.
        binding.aggregationScanResetDialog.tvAggregationScanResetReset.setOnClickListener{
            binding.aggregationScanResetDialog.root.visibility =View.GONE
            val idList = ArrayList<String>()
            for (pack in apkg!!.packagesList) {
                // Requires every package in the group to have an identifier; a null one throws
                // here.
                idList.add(pack.identifier!!)
            }
            updateScannedIdentifier(idList, null)
        }
        binding.aggregationScanResetDialog.tvAggregationScanResetScanMore.setOnClickListener{
            binding.aggregationScanResetDialog.root.visibility =View.GONE
            // Reuses the last scanner intent, so the result returns through the
            // REQUEST_SCAN_IDENTIFIER branch of onActivityResult.
            startActivityForResult(externalIdScanIntent!!, REQUEST_SCAN_IDENTIFIER)
        }
    }

    /**
     * Connects the view model's LiveData to the screen; every observer is bound to this activity's
     * lifecycle.
     */
    private fun setObservers() {
        // An empty message means nothing to show; clearShowDialog is called once the dialog is up,
        // so the same message is handled only once.
        model.showDialog.observe(this) { message ->
            if (message.isNotEmpty()) {
                SimpleAlertDialogBuilder(this).apply {
                    setTitleAndMessage(application.resources.getString(R.string.error_title), message)
                    setOKButton(null)
                    create().show()
                }
                model.clearShowDialog()
            }
        }

        // Used by the flow fragments' show and hide requests; onCreate and onBackPressed also set
        // the action bar directly.
        model.actionBarVisibility.observe(this) { visible ->
            if (visible)
                actionBar!!.show()
            else
                actionBar!!.hide()
        }

        model.showLoader.observe(this) { visible ->
            setLoading(visible)
        }

        // A new vehicle value starts navigation to the shown stop; it is requested through
        // getCurrentVehicle from the navigation menu item or from the not-planned dialog.
        model.vehicle.observe(this) { vehicle ->
            StopTools.navigateToStop(this, model.stop.value, vehicle);
        }

        model.closeActivity.observe(this) { shouldClose ->
            if (shouldClose)
                finish()
        }

        // Each stop emission rebuilds the job views first, because updateDoneState and the
        // select-all toggle read jobContainer; the done state is recomputed only for a stop that
        // is not done.
        model.stop.observe(this) { stop ->
            serviceTimeValue!!.text = getString(R.string.stop_service_time_value, stop.serviceTime)
            refreshJobsContainer()
            if (stop.isDone) {
                failedAttemptButton!!.visibility = View.GONE
            } else {
                updateDoneState()
            }
            // Both calls only ask the model to recompute; their results arrive through the
            // uniqueEvents and handlingInfo observers below.
            fillEventsContainer()
            fillHandlingContainer()

            StopTools.stopFormatter(
                this,
                stop,
                box!!,
                name!!,
                address!!,
                timeWindow!!,
                timeStart!!,
                timeEnd!!,
                boxServiceTime!!,
                true,
                point,
                null,
                timeNotServedBefore!!,
                null,
                null
            )
        }

        // The event list is rebuilt from scratch on each emission; an empty list hides the
        // container.
        model.uniqueEvents.observe(this) { uniqueEvents ->
            eventsContainer!!.removeAllViews()
            if (uniqueEvents.isEmpty()) {
                eventsContainer!!.visibility = View.GONE
            } else {
                eventsContainer!!.visibility = View.VISIBLE
                // Sorting a copy with JobEventComparator leaves the emitted list itself unchanged.
                val events = ArrayList(uniqueEvents)
                events.sortWith { lhs, rhs -> JobEventComparator(lhs, rhs)!! }
                // dataStore may be null, in which case each JobEventView receives a null server
                // address.
                val serverAddress = dataStore?.serverHost()
                for (event in events) {
                    val eventView = JobEventView(this)
                    eventView.setEvent(event, serverAddress)
                    eventsContainer!!.addView(eventView)
                }
            }
        }

        // Shows returnable packaging details from the stop's first information entry, writing one
        // line per payload item as quantity, "x " and title, e.g. "2x <title>" and "1x <title>" on
        // two lines.
        model.handlingInfo.observe(this) { handlingInfo ->
            if (handlingInfo.isEmpty()) {
                handlingInfoContainer!!.visibility = View.GONE
            } else {
                val packages = model.stop.value!!.information?.first()?.payload!!
                var payloadText = ""
                packages.forEach { pack ->
                    payloadText += pack.quantity.toString() + "x " + pack.getTitle(
                        this,
                        pack.type
                    ) + "\n"
                }
                // Drops the newline added after the last payload line.
                payloadText = payloadText.removeRange(payloadText.length - 1, payloadText.length)
                handlingInfoContainer!!.visibility = View.VISIBLE
                // Only the two returnable-packaging types set the texts; any other type makes the
                // container visible with the texts it already had.
                if (model.stop.value!!.information?.first()?.type == "returnable_packaging_pickup") {
                    handlingInfoTitle?.text = getString(R.string.stop_handling_title_pickup)
                    handlingInfoLabel?.text = getString(R.string.stop_handling_label_pickup)
                    handlingInfoValue1?.text = getString(R.string.stop_handling_pickup_value1)
                    handlingInfoValue2?.text = payloadText
                    handlingInfoValue3?.text = HtmlCompat.fromHtml(
                        getString(R.string.stop_handling_pickup_value3),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } else if (model.stop.value!!.information?.first()?.type == "returnable_packaging_return") {
                    handlingInfoTitle?.text = getString(R.string.stop_handling_title_return)
                    handlingInfoLabel?.text = getString(R.string.stop_handling_label_return)
                    handlingInfoValue1?.text = getString(R.string.stop_handling_return_value1)
                    handlingInfoValue2?.text = payloadText
                    handlingInfoValue3?.text = HtmlCompat.fromHtml(
                        getString(R.string.stop_handling_return_value3),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }

        // consume() yields null when the request has already been handled, so a navigation request
        // is not repeated when the observer receives the same value again.
        model.changeViewEvent.observe(this) { origEvent ->
            val navigateEvent = origEvent.consume()
            if (navigateEvent != null) {
                when (navigateEvent) {
                    is ViewRequest.StopDetailsFinishFlowFragment -> {
                        Navigation.findNavController(stopHostDetails!!)
                            .navigate(R.id.stopDetailsFinishFlowFragment)
                    }
                    is ViewRequest.StopDetailsReportFlowFragment -> {
                        // The report flow gets the failed job uuid as its navigation arguments.
                        Navigation.findNavController(stopHostDetails!!)
                            .navigate(
                                R.id.stopDetailsReportFlowFragment,
                                args(navigateEvent.failedJobUuid)
                            )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Triggered by the Done button; forwards to the model only while the done container is visible.
     */
    private fun onDoneClick() {
        if (doneContainer!!.visibility == View.VISIBLE) {
            model.onDoneClick(this)
        }
    }

    /**
     * The view model decides what a failed attempt leads to; it receives this activity as its
     * context.
     */
    private fun onFailedAttemptClick() {
        model.onFailedAttemptClick(this)
    }

    /**
     * Collects the checks of all JobViews into the model, stores them as a JSON string under
     * EXTRA_SAVED_CHECKED, and stores true under EXTRA_SHOW_ANIMATION when the done bar is hidden.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        model.collectStates(jobContainer!!)
        model.saveCheckedStates()
        outState.putString(EXTRA_SAVED_CHECKED, model.checkedStates.toString())
        outState.putBoolean(EXTRA_SHOW_ANIMATION, doneContainer!!.visibility == View.GONE)
        // The select-all button is refreshed from the current views before the state is written.
        toggleSelectAllBtn(model.hasUnselectedPackages(jobContainer!!))
        super.onSaveInstanceState(outState)
    }

    private fun fillEventsContainer() {
        model.fillEventsContainer()
    }

    private fun fillHandlingContainer() {
        model.fillHandlingContainer()
    }
    /**
     * Called whenever option menu need to be presented e.g. on tap of 3 dots. The function adds different menu option to the Action Bar.
     *
     * @param menu Views of App actionbar.
     * @return Whether our view including menu items in bar should be displayed or not.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The scan item shows only for a stop that is not done, with enabled controls and at least
        // one job passing PackageScanPossibleCheck; with no stop loaded, the item keeps the
        // visibility the menu resource gives it.
        menuInflater.inflate(R.menu.menu_stop_details, menu)
        if (model.stop.value != null) {
            menu.findItem(R.id.action_scan).isVisible = !model.stop.value!!.isDone
                    && !model.disabledControls
                    && isPackageScanPossible()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called whenever an item in your options menu is selected. This function handles different menu option on the top action Bar.
     *
     * @param item selected action Bar options
     * @return returns false to allow normal menu processing to proceed, true to consume it here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the loading panel is busy, menu taps are ignored and returned unconsumed.
        if (loadingPanel!!.isLoading) {
            return false
        }
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_navigation -> {
                // A stop that is not current and can still be worked asks for confirmation first;
                // otherwise the vehicle is fetched straight away and the vehicle observer starts
                // navigation.
                if ((model.stop.value != null) && (!model.stop.value!!.isCurrent) && !model.disabledControls && !model.stop.value!!.isDone) {
                    showStopNotPlannedDialog()
                } else model.getCurrentVehicle()
                true
            }
            R.id.action_scan -> {
                tryOpenPackageScanActivity()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Called when back button is hit. Handles the event for both StopDetails fragments and report issue fragment separately, by navigating to the blank destination.
     *
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back does nothing while loading; for the finish and report flows the fragment decides,
        // where true leaves the flow by showing the action bar, moving the nav host to the blank
        // destination and running default back handling, and false keeps the user in the flow.
        if (loadingPanel!!.isLoading) {
            return
        }
        val fragment = getForegroundFragment()
        if (fragment is OnBackPressedInterface) {
            when (fragment) {
                is StopDetailsFinishFlowFragment -> {
                    if (fragment.onBackPressed()) {
                        actionBar!!.show()
                        Navigation.findNavController(stopHostDetails!!).navigate(R.id.blankFragment)
                        super.onBackPressed()
                    } else return
                }
                is StopDetailsReportFlowFragment -> {
                    if (fragment.onBackPressed()) {
                        actionBar!!.show()
                        Navigation.findNavController(stopHostDetails!!).navigate(R.id.blankFragment)
                        super.onBackPressed()
                    } else return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * Returns the first child of the nav host's child fragment manager, or null when the nav host
     * fragment is not found; indexing with 0 requires the host to hold at least one child
     * fragment.
     */
    fun getForegroundFragment(): Fragment? {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_stop_details)
        return if (navHostFragment == null) {
            null
        } else {
            val childFragmentManager: FragmentManager = navHostFragment.childFragmentManager
            val fragments = childFragmentManager.fragments
            fragments[0]
        }
    }

    private fun showStopNotPlannedDialog() {
        // showAllowingStateLoss lets the dialog open even after the activity state has been saved.
        StopNotPlannedDialog.createInstance(model.stop.value!!).showAllowingStateLoss(this, supportFragmentManager, TAG_STOP_NOT_PLANNED_DIALOG)
    }

    /**
     * Confirming the not-planned dialog leads to the same vehicle fetch and navigation as a
     * current stop.
     */
    override fun onStopNotPlannedContinueClick() {
        model.getCurrentVehicle()
    }

    /** The next attempt is today at the picked time; the report then goes on. */
    override fun onTimeSet(hour: Int, minute: Int) {
        // Builds today's date at the picked time with seconds and milliseconds zeroed, e.g. 14:30
        // becomes today 14:30:00.000 in the device time zone, even when that time has already
        // passed.
        model.currentNextAttempt = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        model.handleReport(this)
    }

    /**
     * Cancelling the picker does nothing, so the report is not continued.
     */
    override fun onTimePickerDialogCancel() {}

    /**
     * Joins the donePackages of each JobView in container order; the result is empty when
     * jobContainer is null or has no children.
     */
    fun getPackagesStatus(): List<PackageDone> {
        val packagesStatus = ArrayList<PackageDone>()

        if (jobContainer != null) {
            for (i in 0 until jobContainer!!.childCount) {
                packagesStatus.addAll(
                    (jobContainer!!.getChildAt(i) as JobView).donePackages
                )
            }
        }

        return packagesStatus
    }

    /**
     * Asks for the camera permission first when it is missing; onRequestPermissionsResult then
     * opens the scanner once it is granted.
     */
    private fun tryOpenPackageScanActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_PERMISSION_CAMERA
            )
        } else {
            openPackageScanActivity()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSION_CAMERA -> {
                // An empty result array, as given when the request is interrupted, is treated as
                // denied.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openPackageScanActivity()
                } else {
                    Toast.makeText(
                        this, R.string.camera_permission_failure,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * True when at least one job passes PackageScanPossibleCheck; the stop and its job list must
     * both be non-null.
     */
    private fun isPackageScanPossible(): Boolean {
        return Iterables.any(model.stop.value!!.jobs!!) { job ->
            PackageScanPossibleCheck(
                job!!
            )
        }
    }

    /**
     * Blocked by the not-before dialog while the stop cannot be served yet; otherwise checked
     * packages of delivery jobs go into one list and all others are grouped by the stop that holds
     * their job.
     */
    private fun openPackageScanActivity() {
        if (model.stop.value!!.isNotServeable) {
            showNotBeforeDialog()
            return
        }
        var deliveryPackages = ArrayList<PackageScanActivity.ScannedPackage>();
        val pickupPackages = HashMap<StopOld, ArrayList<PackageScanActivity.ScannedPackage>>();

        for (`package` in getCheckedPackages()) {

            // Packages without a matching job on this stop are skipped.
            val job = Utils.getMatchingJobForPackage(model.stop.value!!.jobs, `package`)
                ?: continue

            if (job.isDelivery) {
                deliveryPackages.add(ScannedPackage(`package`))
            } else {
                // Looks through the stops of every tour in the local repository for the stop
                // holding this job; packages whose job has no such stop are skipped.
                val weAreCalled = Utils.getStopForCorrespondingJob(model.tourListLocalRepo.tours.flatMap { tour -> tour.stops }, job)
                    ?: continue
                if (!pickupPackages.containsKey(weAreCalled)) {
                    pickupPackages.put(weAreCalled, ArrayList())
                }
                pickupPackages[weAreCalled]!!.add(ScannedPackage(`package`))
            }

        }

        // filter 1: packages marked as unavailable
        val missingPackages = model.getCheckedPackages(
            1,
            jobContainer!!
        )
        // Lists.transform returns a lazy view, and newArrayList copies it into a concrete
        // ArrayList of ScannedPackage for the intent.
        val markMissingOptionPackages =
            Lists.newArrayList(
                Lists.transform<Package, ScannedPackage>(
                    missingPackages
                ) { pkg -> ScannedPackage(pkg!!) })

        val intent = PackageScanActivity.getIntent(
            this,
            model.stop.value!!,
            deliveryPackages,
            pickupPackages,
            markMissingOptionPackages
        )
        // The scanner's result comes back in onActivityResult under REQUEST_SCAN_PACKAGES.
        startActivityForResult(intent, REQUEST_SCAN_PACKAGES)
    }

    // filter 0: checked packages
    private fun getCheckedPackages(): List<Package> = model.getCheckedPackages(0, jobContainer!!)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a non-empty scan result is applied; cancelled scans and empty lists change
            // nothing.
            REQUEST_SCAN_PACKAGES -> if (resultCode == Activity.RESULT_OK) {
                val scannedPackages = data!!.getParcelableArrayListExtra<ScannedPackage>("scanned_packages")
                val isMissingPackagesMarked = data.getBooleanExtra("mark_missing_packages", false)
                if (!scannedPackages.isNullOrEmpty()) {
                    updateScannedPackages(scannedPackages, isMissingPackagesMarked)
                    // With missing packages marked, every package of the stop not among the
                    // scanned identifiers is remembered, so that a later undo in the report dialog
                    // can uncheck them.
                    if (isMissingPackagesMarked) {
                        val scannedIdentifierList = ArrayList<String?>()
                        for (scannedPackage in scannedPackages) scannedIdentifierList.add(scannedPackage.identifier)
                        lastNotHandedOverPackagesListAfterScan = model.stop.value!!.getAllNotScannedPackages(scannedIdentifierList.filterNotNull())
                    }
                }
            }
            // A package scan carries identifiers plus optional third-party ids, of which only the
            // first is used; an additional scan is sent to the single JobView of the returned job
            // uuid.
            REQUEST_SCAN_IDENTIFIER -> if (resultCode == Activity.RESULT_OK) {
                val packageIdentifierList = data!!.getStringArrayListExtra("package_identifier")
                val thirdPartyIdentifierList = data.getStringArrayListExtra("scanned_3rdparty_id")
                val isAdditionalScan = data.getBooleanExtra("is_Additional_scan", false)
                if (!packageIdentifierList.isNullOrEmpty() && !isAdditionalScan) {
                    // for package scan
                    val thirdPartyIdentifier =
                        if (!thirdPartyIdentifierList.isNullOrEmpty()) thirdPartyIdentifierList[0] else null
                    updateScannedIdentifier(packageIdentifierList, thirdPartyIdentifier)
                } else if (isAdditionalScan) {
                    // for additional scan
                    val jobUuid = data.getStringExtra("job_uuid")
                    updateAdditionalScannedIdentifier(jobUuid!!, thirdPartyIdentifierList)
                }
            }
            // After a successful report the job views are rebuilt from the current stop.
            REQUEST_REPORT -> if (resultCode == Activity.RESULT_OK) {
                // reload job containers
                refreshJobsContainer()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rebuilds one JobView per non-custom job, recounts model.packageCount, restores the saved
     * checks of each job and records failed jobs in model.failedJobs.
     */
    fun refreshJobsContainer() {
        jobContainer!!.removeAllViews()
        var anyStateSet = false
        var customNum = 0
        model.packageCount = 0
        // allCustom starts from the stop's one-click-selection flag and is cleared by any
        // scan-mode job; with anyStateSet it decides whether the select-all button is shown.
        var allCustom = model.stop.value!!.isAllowOneClickSelection != null && model.stop.value!!.isAllowOneClickSelection!!
        val size =
            model.stop.value!!.jobs!!.size
        for (i in 0 until size) {
            val job = model.stop.value!!.jobs!![i]
            if (job!!.isCustom) {
                customNum++
                continue
            }
            if (job.isScanMode) {
                allCustom = false
            }
            val jv = JobView(this, model.disabledControls)
            jv.setOnJobDetailsClickListener(this)
            jv.setOnJobScanAdditionalPackagesChangeListener(this)
            jv.setOnJobFinishedListener(this)
            jv.setOnPackageScanClickListener(this)
            jv.setAddPackageScanClicked(this)
            jv.setOnPackageAggregateClickListener(this)
            var checkedJson: JSONObject? = null
            var k = 0
            // Finds the saved state whose jobUuid equals this job's uuid; if several match, the
            // last one wins, and with none the JobView receives null.
            while (k < model.checkedStates.length()) {
                val savedJobState = model.checkedStates.optJSONObject(k)
                if (savedJobState.optString("jobUuid").equals(job.uuid)) {
                    checkedJson = savedJobState
                }
                k++
            }
            // Display numbers skip custom jobs: for jobs [custom, delivery, pickup] the two views
            // are numbered 1 and 2.
            jv.setJob(job, checkedJson, i - customNum + 1, model.stop.value!!.isDone)
            jv.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            jv.isEnabled = (!model.disabledControls && !model.stop.value!!.isDone
                    && !job.isFailed)
            // Packages counted by getNotToHandleSize are left out of the total, e.g. a job with 5
            // packages and 2 such packages adds 3.
            val duplicatedIdentifiers = jv.getNotToHandleSize()
            model.packageCount += job.packages.size - duplicatedIdentifiers
            // Stops searching once any package of any job has a state set.
            if (!anyStateSet) {
                for (j in 0 until job.packages.size) {
                    if (job.packages[j].hasStateSet) {
                        anyStateSet = true
                        break
                    }
                }
            }
            if (model.stop.value!!.isDone) jv.setDone(true)
            if (job.isFailed) {
                model.failedJobs.add(job.uuid!!)
            }
            // Runs once per job while the views are still being added, so hasUnselectedPackages
            // only sees views added earlier in the loop.
            updateDoneState()
            jobContainer!!.addView(jv)
            // With more than one job in the common pickup and delivery list, the add-more-scan
            // entry shows only on the list's last job and only when all listed uuids are in
            // doneJobs, e.g. jobs A and B with only A done hides it on both.
            if (job.isScanMode) {
                val jobsList = model.getOtherJobsWithPickupAndDeliveryAddressCommon(job)
                var showAddPackageScan = true
                if (jobsList.size > 1) {
                    showAddPackageScan = jobsList[jobsList.size - 1] == job &&
                            model.doneJobs.containsAll(jobsList
                                .map { jb -> jb.uuid })
                }
                jv.toggleShowAddMorePackagesScan(showAddPackageScan)
            }
        }
        // Both labels show the total computed in the loop, so they are set only when the stop has
        // jobs.
        if (size > 0) {
            stopSelectAllLabel!!.text = getString(
                R.string.job_selection_menu_select_all_packages,
                model.packageCount.toString()
            )
            stopSelectNoneLabel!!.text = getString(
                R.string.job_selection_menu_select_none_packages,
                model.packageCount.toString()
            )
        }
        // Showing the select-all button also removes the top margins of the events and job
        // containers; the layout params are changed in place.
        if (allCustom && anyStateSet) {
            stopSelectAllBtnContainer!!.visibility = View.VISIBLE
            var params = eventsContainer!!.layoutParams as MarginLayoutParams
            params.topMargin = 0
            params = jobContainer!!.layoutParams as MarginLayoutParams
            params.topMargin = 0
        }
    }

    /**
     * Every JobView gets the full scan result and picks out its own packages.
     */
    private fun updateScannedPackages(
        scannedPackages: ArrayList<ScannedPackage>,
        isMissingPackagesMarked: Boolean
    ) {
        for (i in 0 until jobContainer!!.childCount) {
            val jobView =
                jobContainer!!.getChildAt(i) as JobView
            jobView.updateScannedPackages(scannedPackages, isMissingPackagesMarked)
        }
    }

    private fun updateScannedIdentifier(
        packageIdentifierList: List<String>,
        thirdPartyIdentifier: String?
    ) {
        // Every JobView receives the identifiers; the third-party identifier may be null.
        for (i in 0 until jobContainer!!.childCount) {
            val jobView =
                jobContainer!!.getChildAt(i) as JobView
            jobView.updateScannedIdentifier(packageIdentifierList, thirdPartyIdentifier)
        }
    }

    private fun updateAdditionalScannedIdentifier(
        jobUUID: String,
        thirdPartyIdentifierList: ArrayList<String>?
    ) {
        for (i in 0 until jobContainer!!.childCount) {
            val jobView =
                jobContainer!!.getChildAt(i) as JobView
            // Only the first JobView whose job uuid matches is updated.
            if (jobView.jobUuid == jobUUID) {
                jobView.updateAdditionalScannedIdentifier(thirdPartyIdentifierList)
                break
            }
        }
    }

    /**
     * Submittable jobs join doneJobs and others are removed, after which the report flag and
     * checked packages decide between rejecting, reporting or recomputing the done bar.
     */
    override fun onJobFinished(
        job: Job,
        isSubmittable: Boolean,
        reportIssue: Boolean,
        lastCheckedPackages: List<Package>?
    ) {
        if (isSubmittable) model.doneJobs.add(job.uuid!!) else model.doneJobs.remove(
            job.uuid
        )
        updateDoneState(reportIssue, job, lastCheckedPackages)
    }

    override fun onJobScanAdditionalPackagesChanged() {
        for (i in 0 until jobContainer!!.childCount) {
            if (jobContainer!!.getChildAt(i) is JobView) {
                val jv = jobContainer!!.getChildAt(i) as JobView
                if (jv.job!!.isScanMode) {
                    val jobsList =
                        model.getOtherJobsWithPickupAndDeliveryAddressCommon(jv.job!!)
                    var showAddPackageScan = true
                    if (jobsList.size > 1) {
                        showAddPackageScan = jobsList[jobsList.size - 1] == jv.job!! &&
                                model.doneJobs.containsAll(jobsList
                                    .map { job -> job.uuid })
                    }
                    jv.toggleShowAddMorePackagesScan(showAddPackageScan)
                }
            }
        }
    }


    /**
     * Does nothing for a done stop; rejects checked packages at a stop not yet servable, opens the
     * report dialog when asked to, and otherwise shows the done bar once the done and failed jobs
     * cover all submittable ones.
     */
    private fun updateDoneState(
        showReportIssue: Boolean? = null,
        job: Job? = null,
        lastCheckedPackages: List<Package>? = null
    ) {
        if (model.stop.value!!.isDone) // stop is done already
            return
        if (lastCheckedPackages != null && model.stop.value!!.isNotServeable
        ) {
            // packages were checked, which is not allowed now
            hideDone()
            showNotBeforeDialog()
            lastNotHandedOverPackagesListAfterScan = ArrayList()
            // Undoes the checks through the report-dialog handler with no report and
            // isSelectionUndone true; the remembered list was just emptied, so only
            // lastCheckedPackages of this job's view are unchecked, and job must not be null here.
            onReportIssueDialogClick(false, true, job!!.uuid, lastCheckedPackages)
        } else if (lastCheckedPackages != null && showReportIssue != null
            && job != null && showReportIssue
        ) {
            // we have some lastchecked packages and we should report them
            // as missing
            hideDone()
            // showFragmentIfNew keeps a second report dialog from being added while one is already
            // present.
            showFragmentIfNew(ReportIssueDialogFragment.newInstance(job, lastCheckedPackages, true))
        } else {
            // Counts jobs in state created or failure, e.g. 3 such jobs with 2 uuids in doneJobs
            // and 1 in failedJobs gives 3 == 3 and shows the done bar.
            var submittableJobs = 0
            val size = model.stop.value!!.jobs!!.size
            for (i in 0 until size) {
                if (model.stop.value!!.jobs!![i]!!.state.equals("created")
                    || model.stop.value!!.jobs!![i]!!.state.equals("failure")
                ) {
                    submittableJobs++
                }
            }
            if (submittableJobs == model.doneJobs.size + model.failedJobs.size
                && !model.stop.value!!.isDone
            ) {
                // enable the done button
                // If no not-done or non-failed jobs
                showDoneContainer()
            } else if (size > 0 && model.stop.value!!.jobs!![0]!!.type.equals("custom")) {
                if (!model.stop.value!!.isDone) {
                    showDoneContainer()
                } else
                    hideDone()
            } else {
                hideDone()
            }
        }
        // The select-all button is refreshed on every path except a done stop.
        toggleSelectAllBtn(model.hasUnselectedPackages(jobContainer!!))
    }

    /**
     * Does nothing for a done stop; a dialog still showing is dismissed first so only one is open,
     * and OK clears the reference.
     */
    private fun showNotBeforeDialog() {
        if (!model.stop.value!!.isDone) {
            if (alertDialog != null && alertDialog!!.isShowing) {
                alertDialog!!.dismiss()
            }
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)
            alertDialogBuilder.setTitle(R.string.error_title).setMessage(getString(R.string.notbefore_dialog_message,
                model.stop.value!!.notServedBeforeFormatted))
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog, _ ->
                    dialog.dismiss()
                    alertDialog = null
                }
            alertDialog = alertDialogBuilder.create()
            alertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog!!.show()
        }
    }

    /**
     * Does nothing if the bar is already visible; it slides up from its own height only when
     * model.showDoneAnimation is set, and hideDone sets that flag.
     */
    private fun showDoneContainer() {
        if (doneContainer!!.visibility == View.VISIBLE) return
        doneContainer!!.visibility = View.VISIBLE
        if (model.showDoneAnimation) {
            val translate =
                TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
            translate.duration =
                ANIMATION_DURATION.toLong()
            doneContainer!!.startAnimation(translate)
        }
    }

    /**
     * Does nothing if the bar is not visible; it is set to GONE and then plays a slide down by its
     * own height, and the next showDoneContainer will animate.
     */
    private fun hideDone() {
        if (doneContainer!!.visibility != View.VISIBLE) return
        doneContainer!!.visibility = View.GONE
        val translate =
            TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        translate.duration =
            ANIMATION_DURATION.toLong()
        doneContainer!!.startAnimation(translate)
        model.showDoneAnimation = true
    }

    /**
     * Checked states are stored before the optional forward and before finishing; finish collects
     * them once more.
     */
    override fun onReturnToPickupLocationClick(forward: Boolean) {
        model.collectStates(jobContainer!!)
        model.saveCheckedStates()

        if (forward) {
            model.forwardToStop(this)
        }

        finish()
    }

    /**
     * While loading, the panel shows the stop progress text; menu taps and back presses are
     * ignored in that time.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingPanel!!.startLoading(R.string.stop_progress)
        } else {
            loadingPanel!!.stopLoading()
        }
    }

    /**
     * Opens the job details screen with a bundle built from the job; nothing returns here.
     */
    override fun onJobDetailsClick(job: Job) {
        val intent = Intent(this, JobDetailsActivity::class.java)
        intent.putExtras(
            JobDetailsActivity.createBundle(
                job
            )
        )
        startActivity(intent)
    }

    /**
     * enabled means some packages are still unselected: a positive background with the select-all
     * label; otherwise a neutral background with the select-none label, shown as INVISIBLE rather
     * than GONE so the button size stays the same.
     */
    private fun toggleSelectAllBtn(enabled: Boolean) {
        stopSelectAllBtnContainer!!.background = ResourcesCompat.getDrawable(
            resources,
            if (enabled) R.drawable.bg_checkbox_positive else R.drawable.bg_checkbox_neutral, theme
        )
        stopSelectAllLabel!!.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        stopSelectNoneLabel!!.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
        // Padding is set again because setting a background drawable can replace the view's
        // padding with the drawable's own.
        stopSelectAllBtnContainer!!.setPadding(
            resources.getDimensionPixelSize(R.dimen.padding_normal),
            resources.getDimensionPixelSize(R.dimen.select_all_packages_horizontal_padding),
            resources.getDimensionPixelSize(R.dimen.padding_normal),
            resources.getDimensionPixelSize(R.dimen.select_all_packages_horizontal_padding)
        )
    }

    /**
     * Builds an additional scan for one job, carrying every third-party id already scanned in any
     * JobView of the stop and the address's third-party regex when present and non-empty; unlike a
     * package scan it sends no package identifiers.
     */
    override fun onAddPackageScanClicked(job: Job, packageView: AddPackageScanView) {
        externalIdScanIntent = Intent(this, IdentifierScanActivity::class.java)
        val externalIdList = ArrayList<String>()
        for (i in 0 until jobContainer!!.childCount) {
            val jobView =
                jobContainer!!.getChildAt(i) as JobView
            externalIdList.addAll(jobView.scannedExternalIdList)
        }

        externalIdScanIntent!!.putExtra("is_Additional_scan", true)
        externalIdScanIntent!!.putExtra("job_uuid", job.uuid)

        if (externalIdList.isNotEmpty()) {
            externalIdScanIntent!!.putStringArrayListExtra(
                "stop_scanned_3rdparty_id",
                ArrayList(externalIdList)
            )
        }
        val regex =
            job.address!!.externalScanning
        if (regex.isPresent && !TextUtils.isEmpty(regex.get().value)) {
            externalIdScanIntent!!.putExtra(
                "regex_3rdparty_id",
                regex.get().value
            )
        }
        startActivityForResult(
            externalIdScanIntent!!,
            REQUEST_SCAN_IDENTIFIER
        )
    }

    /**
     * apkg is stored before the servable check, so the reset dialog works on this group; the
     * scanner gets the group's identifiers, the stop's scanned third-party ids and the address
     * regex when present.
     */
    override fun onPackageScanClicked(apkg: AggregatedPackage, job: Job, packageView: PackageScanView
    ) {
        this.apkg = apkg
        if (model.stop.value!!.isNotServeable) {
            showNotBeforeDialog()
            return
        }
        externalIdScanIntent = Intent(this, IdentifierScanActivity::class.java)
        val externalIdList = ArrayList<String>()
        for (i in 0 until jobContainer!!.childCount) {
            val jobView =
                jobContainer!!.getChildAt(i) as JobView
            externalIdList.addAll(jobView.scannedExternalIdList)
        }
        if (externalIdList.isNotEmpty()) {
            externalIdScanIntent!!.putStringArrayListExtra(
                "stop_scanned_3rdparty_id",
                ArrayList(externalIdList)
            )
        }
        val regex =
            job.address!!.externalScanning
        if (regex.isPresent && !TextUtils.isEmpty(regex.get().value)) {
            externalIdScanIntent!!.putExtra(
                "regex_3rdparty_id",
                regex.get().value
            )
        }
        val packList = ArrayList<String>()
        for (mpack in apkg.packagesList) {
            // Every package in the group must have an identifier, since a null one throws here.
            packList.add(mpack.identifier!!)
        }
        externalIdScanIntent!!.putStringArrayListExtra(
            "package_identifier",
            ArrayList(packList)
        )
        startActivityForResult(externalIdScanIntent!!, REQUEST_SCAN_IDENTIFIER)
    }

    /**
     * Opens the count dialog for a group starting at 0, with the slider maximum and the "/n" label
     * equal to the group size, e.g. 4 packages gives "/4" and a range of 0 to 4; the label reads
     * picked for pickup jobs and delivered otherwise.
     */
    override fun onPackageAggregateClicked(
        apkg: AggregatedPackage,
        job: Job,
        btn: TextView,
        packageView: PackageView
    ) {
        if (model.stop.value!!.isNotServeable) {
            showNotBeforeDialog()
            return
        }
        this.apkg = apkg
        aggregatedBtn = btn
        this.packageView = packageView
        binding.aggregationCountDialog.root.visibility = View.VISIBLE
        if (job.isPickup) {
            binding.aggregationCountDialog.tvDeliveredPackagesLabel.text = getString(R.string.stop_aggregated_packages_picked_label)
        } else {
            binding.aggregationCountDialog.tvDeliveredPackagesLabel.text = getString(R.string.stop_aggregated_packages_delivered_label)
        }
        // Setting "0" passes through the text watcher, which leaves it unchanged and sets the
        // slider to 0.
        binding.aggregationCountDialog.etCurrentAggregationCount.setText("0")
        binding.aggregationCountDialog.tvMaxAggregationCount.text ="/" + apkg.packagesList.size
        binding.aggregationCountDialog.sbCountSlider.max = apkg.packagesList.size
    }

    /**
     * Narrows the progress drawable to a band 20dp high, centred vertically: with bounds 0 to 60
     * px and a 40 px band, top is 30 - 20 = 10 and bottom 50.
     */
    private fun setSeekbarProgressDrawable(seekBar: SeekBar) {
        val space = dp2px(seekBar.context, 20f)
        val rect: Rect = binding.aggregationCountDialog.sbCountSlider.getProgressDrawable().copyBounds()
        val barHeight = ((rect.bottom - rect.top) / 2.0 - space / 2.0).roundToInt()
        binding.aggregationCountDialog.sbCountSlider.getProgressDrawable().setBounds(rect.left, barHeight, rect.right, barHeight + space)
    }

    /**
     * Retry runs handleDone when the last request was a stop update and handleReport otherwise;
     * the panel's close action finishes the activity through onCloseProcessClick, and error must
     * not be null.
     */
    override fun setError(error: String?, errorStatus: Status?) {
        if (model.getLastRequestType() == "stop_update") loadingPanel!!
            .setError(HtmlCompat.fromHtml(error!!, HtmlCompat.FROM_HTML_MODE_LEGACY), errorStatus) { model.handleDone(this) }
        else loadingPanel!!.setError(HtmlCompat.fromHtml(error!!, HtmlCompat.FROM_HTML_MODE_LEGACY), errorStatus) { model.handleReport(this) }
        loadingPanel!!.setCloseProcessListener(this)
    }

    override fun onCloseProcessClick() {
        finish()
    }

    /**
     * Uses the class's simple name as tag, so only one fragment per class is added;
     * executePendingTransactions makes it findable by the next check at once.
     */
    private fun showFragmentIfNew(fragment: Fragment) {
        if (supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Called when activity is finished and we need to return from StopDetailsActivity, collect all states.
     *
     */
    override fun finish() {
        model.collectStates(jobContainer!!)
        model.saveCheckedStates()
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The theme has to supply an action bar, since supportActionBar is dereferenced with !!; Up is
     * handled in onOptionsItemSelected as a back press.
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

    /**
     * Undo has two sources: after a scan that marked missing packages, every JobView unchecks the
     * remembered packages; otherwise only the view of jobUuid unchecks lastClickedPackages.
     */
    override fun onReportIssueDialogClick(
        isReport: Boolean,
        isSelectionUndone: Boolean,
        jobUuid: String?,
        lastClickedPackages: List<Package?>?
    ) {
        if (isSelectionUndone) {
            if (!lastNotHandedOverPackagesListAfterScan.isNullOrEmpty()) {
                for (i in 0 until jobContainer!!.childCount) {
                    val jobView =
                        jobContainer!!.getChildAt(i) as JobView
                    // The finished listener is detached around each uncheck so the unchecks do not
                    // call back into onJobFinished while the undo runs.
                    jobView.setOnJobFinishedListener(null)
                    for (p in lastNotHandedOverPackagesListAfterScan!!) {
                        jobView.uncheckPackage(listOf(p), true)
                    }
                    jobView.setOnJobFinishedListener(this)
                }
            } else {
                for (i in 0 until jobContainer!!.childCount) {
                    val jobView =
                        jobContainer!!.getChildAt(i) as JobView
                    if (jobView.jobUuid == jobUuid) {
                        jobView.setOnJobFinishedListener(null)
                        jobView.uncheckPackage(lastClickedPackages)
                        jobView.setOnJobFinishedListener(this)
                    }
                }
            }
            lastNotHandedOverPackagesListAfterScan = ArrayList()
            toggleSelectAllBtn(model.hasUnselectedPackages(jobContainer!!))
        }
        if (isReport) {
            // When the model reports a time constraint it notifies the user itself, and the report
            // flow is not opened.
            if (model.checkTimeConstraintAndNotify(this)) {
                return
            }
            model.openStopReportFlow(jobUuid)
        }
    }

    /**
     * The request codes tell results apart in onActivityResult and onRequestPermissionsResult, so
     * each must be distinct.
     */
    companion object {
        const val EXTRA_STOP_UUID = "stop_uuid"

        private const val EXTRA_OFFER_STOP = "offer_Stop"
        private const val EXTRA_DISABLE_CONTROLS = "disable_controls"
        /**
         * Duration in milliseconds of the done bar's slide in and out.
         */
        private const val ANIMATION_DURATION = 1000
        private const val TAG_STOP_NOT_PLANNED_DIALOG = "stop_not_planned_fragment"
        const val REQUEST_SCAN_PACKAGES = 2
        private const val REQUEST_PERMISSION_CAMERA = 3
        private const val REQUEST_SCAN_IDENTIFIER = 4
        private const val REQUEST_REPORT = 5
        // key of the saved checked states
        const val EXTRA_SAVED_CHECKED = "checked"
        // key of the saved done animation state
        const val EXTRA_SHOW_ANIMATION = "show_animation"
        const val EXTRA_REPORT_JOB_UUID = "report_current_job_uuid"

        /**
         * With a null stop the uuid extra is left out, and the model factory then passes the empty
         * string.
         */
        fun createIntent(
            caller: Context?,
            stop: StopOld?,
            disabled: Boolean
        ): Intent {
            val intent = Intent(caller, StopDetailsActivity::class.java)
            intent.putExtras(createBundle(stop, disabled))
            return intent
        }

        private fun createBundle(stop: StopOld?, disabled: Boolean): Bundle {
            val bundle = Bundle()
            if (stop != null) {
                bundle.putString(
                    EXTRA_STOP_UUID,
                    stop.uuid
                )
            }
            bundle.putBoolean(EXTRA_DISABLE_CONTROLS, disabled)
            return bundle
        }

        /**
         * Has no stop uuid and sets both the offer flag and disabled controls, so the JobViews are
         * built with controls disabled.
         */
        fun createStopOfferBundle(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_OFFER_STOP, true)
            bundle.putBoolean(EXTRA_DISABLE_CONTROLS, true)
            return bundle
        }
    }
}

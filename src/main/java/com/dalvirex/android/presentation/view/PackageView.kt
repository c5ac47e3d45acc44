/*
 * Renders one aggregated package of a job as a row with description, identifier, optional
 * dimensions and handling icons, and lets the user mark it handed over or not. Check state lives
 * in the package's packagesCheckedStateList as 0 picked up, 1 not picked up and 2 unset. Single
 * packages use only the first entry, through the yes and no buttons. Aggregated packages use one
 * entry per package, through the aggregate button, an external picker or scan results. setData
 * must run before any click, setChecked or scan update, since those dereference the package and
 * job, and each state change ends in notifyCheckListener, which reports to both listeners.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.common.base.Optional
import com.google.common.collect.Iterables
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ViewPackageBinding
import com.dalvirex.android.extension.setHtml
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.presentation.ui.PackageScanActivity
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.tool.SimpleAlertDialogBuilder

open class PackageView : LinearLayout, CheckablePackageView {

    /**
     * Trigger types passed to the check listener: button for taps on the row's buttons, scan for
     * updates from updateScannedPackages.
     */
    companion object {
        const val TRIGGER_TYPE_BUTTON = "button"
        const val TRIGGER_TYPE_SCAN = "scan"
    }

    /**
     * When false, taps on the yes, no and aggregate buttons change no state and
     * notifyCheckListener reports nothing; programmatic setChecked still updates the state and
     * drawables.
     */
    private var isCheckable = false

    private lateinit var binding: ViewPackageBinding

    /**
     * These widget references are copied from the binding in init, and every method dereferences
     * them with !!, relying on init having run in each constructor.
     */
    var scanCodeContainer: FrameLayout? = null
    var scanCode: TextView? = null
    /**
     * Set by setData; isDelivery, isFailed, type and isPickup decide which buttons show and
     * whether delivery actions are blocked.
     */
    private var job: Job? = null
    var packageId: TextView? = null
    var packageDescription: TextView? = null
    var packageWidth: TextView? = null
    var packageHeight: TextView? = null
    var packageLength: TextView? = null
    var packageWeight: TextView? = null
    var packageSelectAggregatedCountContainer: LinearLayout? = null
    var packageSelectAggregatedCountImage: ImageView? = null
    var packageSelectAggregatedCount: TextView? = null
    var packageSelectAggregatedCountLabel: TextView? = null
    var stateContainer: LinearLayout? = null
    var buttonNo: ImageView? = null
    var buttonAggregate: TextView? = null
    var buttonYes: ImageView? = null
    var stateLabel: TextView? = null
    var iconFragile: ImageView? = null
    var iconRotatable: ImageView? = null
    var iconProtectFromWater: ImageView? = null
    var packageInfoContainer: LinearLayout? = null

    /**
     * Set by setData; its packagesCheckedStateList is the state store that the buttons, scans and
     * the picker all write to.
     */
    private var apkg: AggregatedPackage? = null

    /**
     * Receives each reported state change with the trigger type; it is only called when the view
     * is checkable.
     */
    interface OnPackageCheckedChangeListener {
        fun onPackageCheckedChanged(apkg: AggregatedPackage, triggerType: String)
    }

    /**
     * Called right after the check listener with the affected packages; it must be set whenever a
     * check listener is set, because notifyCheckListener dereferences it with !!.
     */
    interface OnPackageChangeChangeListener {
        fun checkJobFinished(pkgList: List<Package>?)
    }

    /**
     * Must be set before the aggregate button is tapped on an unselected aggregated package whose
     * first package has any action list other than a single hand_over, since
     * showAggregatePickerView uses !!.
     */
    interface OnPackageAggregateClickListener {
        fun onPackageAggregateClicked(apkg: AggregatedPackage, job: Job, btn: TextView, packageView: PackageView)
    }

    private var changeListener: OnPackageChangeChangeListener? = null
    private var aggregateListener: OnPackageAggregateClickListener? = null
    private var checkListener: OnPackageCheckedChangeListener? = null
    /**
     * Reported with each change; button taps set it back to button, updateScannedPackages sets
     * scan and updateTriggerType can override it, so a later setAggregatedChecked call reports
     * whichever type was set last.
     */
    private var triggerType = TRIGGER_TYPE_BUTTON

    /**
     * Both framework-style constructors make the view checkable and hide the package identifier.
     */
    constructor(context: Context?) : super(context) {
        init(true, false)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(true, false)
    }

    constructor(context: Context?, isCheckable: Boolean, showPackageId: Boolean) : super(context) {
        init(isCheckable, showPackageId)
    }

    /**
     * Always notifies the listeners after changing the state.
     */
    override fun setChecked(checkedState: Int) {
        setChecked(checkedState, true)
    }

    /**
     * Identifier of the first package; throws if setData has not run or the package list is empty.
     */
    val pkgId: String?
        get() {
            return apkg!!.packagesList.first().identifier
        }

    /**
     * Protected and reassignable; isPackagePickedUp reads it on every call.
     */
    protected var tourListLocalRepo: TourListLocalRepository? = null

    /**
     * Null until setData has run.
     */
    val aggregatedPackage: AggregatedPackage?
        get() = apkg

    /**
     * Inflates the layout into this view, caches its widgets and wires the button listeners; it
     * runs once from each constructor, so every widget field is set before any other method.
     */
    private fun init(checkable: Boolean, showPackageId: Boolean) {
        isCheckable = checkable
        // Read by isPackagePickedUp to find unfinished pickup stops.
        tourListLocalRepo = DalvirexApplication.stopListRepository
        binding = ViewPackageBinding.inflate(LayoutInflater.from(context), this)
        stateContainer = binding.packageBottomContainer
        stateLabel = binding.packageStateLabel
        packageSelectAggregatedCountContainer = binding.llPackageSelectAggregatedCountContainer
        packageSelectAggregatedCountImage = binding.ivPackageSelectAggregatedCount
        packageSelectAggregatedCount = binding.tvPackageSelectAggregatedCount
        packageSelectAggregatedCountLabel = binding.tvPackageSelectAggregatedCountLabel
        packageDescription = binding.packageDescription
        packageLength = binding.packageLength
        packageWidth = binding.packageWidth
        packageHeight = binding.packageHeight
        packageWeight = binding.packageWeight
        scanCodeContainer = binding.flScanPackagesContainer
        packageId = binding.packageId
        scanCode = binding.tvCodes
        buttonYes = binding.packageButtonYes
        buttonAggregate = binding.btnAggregatePackages
        buttonNo = binding.packageButtonNo
        iconFragile = binding.packageFragileGoods
        iconRotatable = binding.packageNotRotatable
        iconProtectFromWater = binding.packageProtectWater
        packageInfoContainer = binding.llPackageInfoContainer
        orientation = VERTICAL
        // The identifier row is shown only when the three-argument constructor asks for it.
        packageId!!.visibility = if (showPackageId) VISIBLE else GONE
        isFocusable = false
        isClickable = false
        setListeners()
    }

    // Checked states: 0 = picked up, 1 = not picked up, 2 = unset
    private fun setListeners() {
        // Yes toggles the first state: 1 or 2 become 0, and 0 goes back to 2. A delivery package
        // whose order still waits for a pickup at an unfinished stop gets an error dialog instead.
        buttonYes!!.setOnClickListener(OnClickListener {
            if (isEnabled && isCheckable) {
                if (job!!.isDelivery && !isPackagePickedUp) {
                    val dialog = SimpleAlertDialogBuilder(context)
                    dialog.setTitleAndMessage(
                            resources.getString(R.string.error_title),
                            resources.getQuantityString(R.plurals.stop_package_not_picked_up, 1, apkg!!.packagesList.first().identifier)
                    )
                    dialog.setOKButton(null)
                    dialog.create().show()
                } else {
                    triggerType = TRIGGER_TYPE_BUTTON
                    val currentState = apkg!!.packagesCheckedStateList.first()
                    setChecked(if (currentState == 1 || currentState == 2) 0 else 2)
                }
            }
        })
        // No mirrors yes: 0 or 2 become 1, 1 goes back to 2, and the scanned codes are hidden. The
        // trigger type is reset before the checkable check, so it changes even on a view that
        // ignores the tap.
        buttonNo!!.setOnClickListener(OnClickListener {
            if (isEnabled) {
                triggerType = TRIGGER_TYPE_BUTTON
                if (isCheckable) {
                    if (job!!.isDelivery && !isPackagePickedUp) {
                        val dialog = SimpleAlertDialogBuilder(context)
                        dialog.setTitleAndMessage(
                                resources.getString(R.string.error_title),
                                resources.getQuantityString(R.plurals.stop_package_not_picked_up, 1, apkg!!.packagesList.first().identifier)
                        )
                        dialog.setOKButton(null)
                        dialog.create().show()
                    } else {
                        scanCodeContainer!!.setVisibility(GONE) //Reset scanned package code after uncheck a package

                        val currentState = apkg!!.packagesCheckedStateList.first()
                        setChecked(if (currentState == 0 || currentState == 2) 1 else 2)
                    }
                }
            }
        })
        // Acts only on aggregated packages. With no selection it either marks every package 0 at
        // once or hands off to the picker listener; with a selection it resets every entry to 2
        // and notifies.
        buttonAggregate!!.setOnClickListener(OnClickListener {
            if (isEnabled) {
                triggerType = TRIGGER_TYPE_BUTTON
                if (isCheckable) {
                    if (job!!.isDelivery && !isPackagePickedUp) {
                        val dialog = SimpleAlertDialogBuilder(context)
                        dialog.setTitleAndMessage(
                                resources.getString(R.string.error_title),
                                resources.getQuantityString(R.plurals.stop_package_not_picked_up, 1, apkg!!.packagesList.first().identifier)
                        )
                        dialog.setOKButton(null)
                        dialog.create().show()
                    } else {
                        if (apkg!!.isAggregated) {
                            if (!isStateSelected()) {
                                // Example: a first package whose actions are exactly hand_over, in
                                // a group of 3, gives [0,0,0] and the button reads 3/3; any other
                                // action list opens the picker instead.
                                if (apkg!!.packagesList.first().actions!!.size == 1 && apkg!!.packagesList.first().actions!!.first() == "hand_over") {
                                    val auxStateList: MutableList<Int> = ArrayList()
                                    for (aggregatedPackage in apkg!!.packagesList) {
                                        auxStateList.add(0)
                                    }
                                    setAggregatedChecked(auxStateList)
                                } else {
                                    showAggregatePickerView()
                                }
                            } else {
                                resetAggregatedChecked(true)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Puts the button back to neutral with 0 of n; it also writes 2 into the first state, which
     * resetAggregatedChecked has already done.
     */
    private fun uncheckAggregationBtn() {
        apkg!!.packagesCheckedStateList[0] = 2
        buttonAggregate!!.setBackgroundResource(R.drawable.btn_aggregation_neutral)
        buttonAggregate!!.text = "0/" + apkg!!.packagesList.size
    }

    /**
     * Throws if no aggregate listener is set.
     */
    private fun showAggregatePickerView() {
        aggregateListener!!.onPackageAggregateClicked(apkg!!, job!!, buttonAggregate!!, this)
    }

    /**
     * Writes only the first entry of the state list, so it suits single packages. A 1 is dropped
     * silently while the no button is hidden. The button for the current state is made
     * non-clickable and the other stays clickable; with 2 both are clickable. Passing false for
     * notifyListener restores the state without reporting it.
     */
    fun setChecked(checkedState: Int, notifyListener: Boolean) {
        if (buttonNo!!.visibility == GONE && checkedState == 1) {
            return
        }
        apkg!!.packagesCheckedStateList[0] = checkedState
        when (checkedState) {
            0 -> {
                buttonYes!!.isClickable = false
                buttonNo!!.isClickable = true
            }
            1 -> {
                buttonYes!!.isClickable = true
                buttonNo!!.isClickable = false
            }
            else -> {
                buttonYes!!.isClickable = true
                buttonNo!!.isClickable = true
            }
        }
        buttonYes!!.setBackgroundResource(if (checkedState == 0) R.drawable.checkbox_yes_checked else R.drawable.checkbox_yes_unchecked)
        buttonNo!!.setBackgroundResource(if (checkedState == 1) R.drawable.checkbox_no_checked else R.drawable.checkbox_no_unchecked)
        if (notifyListener) {
            notifyCheckListener()
        }
    }

    /**
     * Replaces the whole state list with a copy of the given one. An empty list is ignored, and a
     * first entry of 2 resets every package to 2 whatever the rest holds. Otherwise the zeros are
     * counted: [0,1,0] counts 2, so the button reads 2/3 in orange and the listeners are notified.
     */
    override fun setAggregatedChecked(checkedStateList: List<Int>) {
        if (checkedStateList.toMutableList().isNotEmpty()) {
            apkg!!.packagesCheckedStateList = checkedStateList.toMutableList()
            if (apkg!!.packagesCheckedStateList.isNotEmpty()) {
                if (apkg!!.packagesCheckedStateList.first() == 2) {
                    resetAggregatedChecked(true)
                } else {
                    var validPackages = 0
                    // Only entries equal to 0 count as handed over. Entries equal to 1 count
                    // against the total.
                    for (packageState in apkg!!.packagesCheckedStateList) {
                        if (packageState == 0) {
                            validPackages++
                        }
                    }
                    this.setAggregatedChecked(validPackages, true)
                }
            }
        }
    }

    /**
     * Does nothing for non-aggregated packages. It shows the colored codes and paints the button
     * by count: 0 is negative, all n is positive and anything between is orange, each labeled
     * count/n.
     */
    private fun setAggregatedChecked(positiveCount: Int, notifyListener: Boolean) {
        if (apkg!!.isAggregated) {
            val labelPackageCode: String = aggregatedPackagesCodes
            scanCode!!.setHtml(labelPackageCode)
            scanCode!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            scanCodeContainer!!.setVisibility(VISIBLE)
            if (positiveCount == 0) {
                buttonAggregate!!.setBackgroundResource(R.drawable.btn_aggregation_negative)
                buttonAggregate!!.text = positiveCount.toString() + "/" + apkg!!.packagesList.size
            } else if (positiveCount == apkg!!.packagesList.size) {
                buttonAggregate!!.setBackgroundResource(R.drawable.btn_aggregation_positive)
                buttonAggregate!!.text = positiveCount.toString() + "/" + apkg!!.packagesList.size
            } else {
                buttonAggregate!!.setBackgroundResource(R.drawable.btn_aggregation_orange)
                buttonAggregate!!.text = positiveCount.toString() + "/" + apkg!!.packagesList.size
            }
            if (notifyListener) {
                notifyCheckListener()
            }
        }
    }

    /**
     * Rebuilds the state list with one 2 per package, hides the scanned codes and neutralizes the
     * aggregate button; three packages give [2,2,2] and the button reads 0/3.
     */
    private fun resetAggregatedChecked(notifyListener: Boolean) {
        scanCodeContainer!!.setVisibility(GONE)
        apkg!!.packagesCheckedStateList = ArrayList()
        for (aggregatedPackage in apkg!!.packagesList) {
            apkg!!.packagesCheckedStateList.add(2)
        }
        scanCodeContainer!!.setVisibility(GONE)
        uncheckAggregationBtn()
        if (notifyListener) {
            notifyCheckListener()
        }
    }

    /**
     * A visible no button on its own does not make this true.
     */
    override fun areBtnsVisible(): Boolean {
        return buttonYes!!.visibility == VISIBLE || buttonAggregate!!.visibility == VISIBLE
    }

    /**
     * Restores the single-package state from the first package's stored status: picked up gives 0,
     * not picked up gives 1 and anything else gives 2; the listeners are notified.
     */
    override fun updateCheckedState() {
        setChecked(if (apkg!!.packagesList.first().isStatePickedUp) 0 else if (apkg!!.packagesList.first().isStateNotPickedUp) 1 else 2)
    }

    /**
     * Any first entry other than 2 counts as selected, including 1.
     */
    override fun isStateSelected(): Boolean {
        return apkg!!.packagesCheckedStateList.first() != 2
    }

    /**
     * Nothing is reported unless the view is checkable and a check listener is set. The change
     * listener then gets a new one-element list for a single package, but the aggregated package's
     * own list when there are several.
     */
    private fun notifyCheckListener() {
        if (isCheckable) {
            if (checkListener != null) {
                checkListener!!.onPackageCheckedChanged(apkg!!, triggerType)
                val pkgList = ArrayList<Package>()
                if (apkg!!.packagesList.size == 1) {
                    pkgList.add(apkg!!.packagesList.first())
                    changeListener!!.checkJobFinished(pkgList)
                } else {
                    changeListener!!.checkJobFinished(apkg!!.packagesList)
                }
            }
        }
    }

    fun setOnPackageCheckedChangeListener(listener: OnPackageCheckedChangeListener?) {
        checkListener = listener
    }

    fun setOnPackageChangeChangeListener(listener: OnPackageChangeChangeListener?) {
        changeListener = listener
    }

    fun setOnPackageAggregateClickListener(aggregateListener: OnPackageAggregateClickListener?) {
        this.aggregateListener = aggregateListener
    }

    /**
     * Binds the data and sets button and info visibility; the current check state is not redrawn
     * here.
     */
    fun setData(apkg: AggregatedPackage, job: Job, isJobSelect: Boolean = false) {
        this.apkg = apkg
        this.job = job
        stateLabel!!.setText(R.string.checkbox_label)
        val systemLanguage: String = resources.configuration.locale.displayLanguage
        // The label becomes Italian text only for pickup jobs when the configured locale's
        // language name equals italiano.
        if (job.isPickup && systemLanguage == "italiano") {
            stateLabel!!.text = "Ritirato?"
        }
        val p: Package = apkg.packagesList.first()
        // All buttons are hidden when the view is not checkable, the job failed, the first package
        // allows no action or a delivery still waits for its pickup. The label then shows the
        // package's state description if it has one, with an xN count for groups; isJobSelect
        // hides the count's label.
        if (!isCheckable || job.isFailed || !p.canHaveAction || !isPackagePickedUp) {
            setButtonVisibility(false, false, false)
            if (p.stateDescriptionRes != 0) {
                stateLabel!!.setText(p.stateDescriptionRes)
                if (apkg.packagesList.size > 1) {
                    packageSelectAggregatedCountContainer!!.visibility = VISIBLE
                    packageSelectAggregatedCount!!.text = "x" + apkg.packagesList.size
                    if (isJobSelect) {
                        packageSelectAggregatedCountLabel!!.visibility = GONE
                    }
                }
            }
        } else {
            // Handover decides both the yes button and the aggregate button; not-handover decides
            // the no button.
            setButtonVisibility(p.actionsContainHandover(), p.actionsContainNotHandover(), p.actionsContainHandover())
        }
        val hasDimensions = p.hasDimensions()
        // The info block is hidden only when the package has neither extra info nor dimensions;
        // the icons and dimensions inside it are toggled one by one.
        if (!p.showPackageInfo() && !hasDimensions) {
            packageInfoContainer!!.visibility = GONE
        } else {
            packageInfoContainer!!.visibility = VISIBLE
            iconFragile!!.visibility = if (p.isFragile) VISIBLE else GONE
            iconRotatable!!.visibility = if (p.isNonRotatable) VISIBLE else GONE
            iconProtectFromWater!!.visibility = if (p.needsWaterProtection) VISIBLE else GONE
            if (hasDimensions) {
                // Height, length and width are truncated to whole numbers by toInt; weight is
                // passed as a Double to its format string.
                packageHeight!!.text = resources.getString(R.string.common_dimension, p.height.toInt())
                packageLength!!.text = resources.getString(R.string.common_dimension, p.length.toInt())
                packageWeight!!.text = resources.getString(R.string.common_weight, p.weight.toDouble())
                packageWidth!!.text = resources.getString(R.string.common_dimension, p.width.toInt())
            }
            packageHeight!!.visibility = if (hasDimensions) VISIBLE else GONE
            packageLength!!.visibility = if (hasDimensions) VISIBLE else GONE
            packageWeight!!.visibility = if (hasDimensions) VISIBLE else GONE
            packageWidth!!.visibility = if (hasDimensions) VISIBLE else GONE
        }
        packageDescription!!.text = p.description
        packageId!!.text = p.identifier
    }

    /**
     * Aggregated packages swap yes and no for the aggregate button, which starts at 0/n. A
     * non-aggregated group of 3, or an aggregated one without handover, shows x3 instead.
     */
    private fun setButtonVisibility(handover: Boolean, notHandover: Boolean,
                                    pickupPackages: Boolean) {
        if (apkg!!.isAggregated) {
            buttonYes!!.visibility = GONE
            buttonNo!!.visibility = GONE
            buttonAggregate!!.visibility = if (pickupPackages) VISIBLE else GONE
            buttonAggregate!!.text = "0/" + apkg!!.packagesList.size
        } else {
            buttonYes!!.visibility = if (handover) VISIBLE else GONE
            buttonNo!!.visibility = if (notHandover) VISIBLE else GONE
            buttonAggregate!!.visibility = GONE
        }
        if (buttonAggregate!!.visibility == GONE && apkg!!.packagesList.size > 1) {
            packageSelectAggregatedCountContainer!!.visibility = VISIBLE
            packageSelectAggregatedCount!!.text = "x" + apkg!!.packagesList.size
        }
    }

    /**
     * Applies scan results by identifier and does nothing while a delivery waits for its pickup. A
     * single package becomes 0 when scanned, 1 when missing and isMissingPackageMarked is true,
     * and stays unchanged otherwise. Several packages get 0 for scanned and 1 for missing.
     */
    fun updateScannedPackages(scannedPackages: ArrayList<PackageScanActivity.ScannedPackage>,
                              isMissingPackageMarked: Boolean) {
        if (!isPackagePickedUp) {
            return
        }
        triggerType = TRIGGER_TYPE_SCAN
        var packagesExist = false
        val packagesStates = ArrayList<Int>()
        for (p in apkg!!.packagesList) {
            val scanned: Optional<PackageScanActivity.ScannedPackage> = Iterables.tryFind(scannedPackages) { sp -> p.identifier == sp!!.identifier }
            if (scanned.isPresent()) {
                packagesExist = true
                if (apkg!!.packagesList.size == 1) {
                    setChecked(0)
                } else {
                    packagesStates.add(0)
                }
                continue
            }
            if (apkg!!.packagesList.size == 1) {
                if (isMissingPackageMarked) {
                    setChecked(1)
                }
            } else packagesStates.add(1)
        }
        // Example: packages A, B and C with A and C scanned and no missing mark give [0,1,0],
        // shown as 2/3; with none scanned and no mark the states are left as they were.
        if (packagesStates.isNotEmpty()) {
            if (packagesStates.size == apkg!!.packagesList.size && (packagesExist || isMissingPackageMarked)) {
                setAggregatedChecked(packagesStates)
            }
        }
    }

    /**
     * Changes the reported trigger type only when the identifier matches this row's first package;
     * other rows ignore the call.
     */
    fun updateTriggerType(packageIdentifier: String, triggerType: String) {
        if (apkg!!.packagesList.first().identifier != packageIdentifier) {
            return
        }
        this.triggerType = triggerType
    }

    /**
     * Builds HTML with each identifier colored green for state 0 and red otherwise, joined by a
     * vertical bar separator; it needs one state entry per package. The separator is also appended
     * after the last code, and slicing off the last two characters then trimming removes it.
     * Example: A at 0 and B at 1 yield A in green, a separator, then B in red.
     */
    private val aggregatedPackagesCodes: String
        private get() {
            val green = ContextCompat.getColor(context, R.color.green)
            val red = ContextCompat.getColor(context, R.color.red)
            var returnCode = ""
            for (i in 0 until apkg!!.packagesList.size) {
                returnCode += ((if (apkg!!.packagesCheckedStateList[i] == 0) "<font color='$green'>" else "<font color='$red'>")
                        + apkg!!.packagesList[i].identifier + "</font>")
                if (returnCode != "") returnCode += " | "
            }
            return returnCode.slice(IntRange(0, returnCode.length - 3)).trim()
        }

    /**
     * True for any job whose type is not delivery. For a delivery it walks every unfinished stop
     * of every stored tour and returns false if a pickup job there holds a package that is not
     * picked up and has the same order identifier as this row's first package; two null order
     * identifiers also match.
     */
    private val isPackagePickedUp: Boolean
        private get() {
            if ("delivery" == job!!.type) {
                val tours: List<TourOld> = tourListLocalRepo!!.getTours()
                val stops: MutableList<StopOld> = ArrayList()
                for (tour in tours) {
                    stops.addAll(tour.stops!!)
                }
                for (stop in stops) {
                    if (!stop.isDone) {
                        val stopJobs: List<Job> = stop.jobs!!
                        for (stopJob in stopJobs) {
                            if (stopJob.isPickup) {
                                val packages: List<Package> = stopJob.packages!!
                                for (prevStopPackage in packages) {
                                    val orderIdentifier: String? = prevStopPackage.orderIdentifier
                                    if (orderIdentifier == apkg!!.packagesList.first().orderIdentifier
                                            && !prevStopPackage.isStatePickedUp) {
                                        return false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return true
        }
}

/*
 * Renders one scan row, either for a package of a job or for an extra scanned code, and turns taps
 * on its yes and no buttons into a check state. It stores that state in the aggregated package and
 * reports it to listeners. One of the two setData overloads must run before any button is tapped,
 * because the click handlers and setChecked dereference the job. The yes button either clears an
 * existing scan or asks OnPackageScanClickListener to start one, and the no button toggles the
 * not-picked-up mark. Both paths end in setChecked, which writes state slot 0, redraws the row
 * and, when asked, notifies the check and change listeners. While isPackagePickedUp is false for a
 * delivery job, both buttons only show an error dialog.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ViewPackageScanBinding
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Package
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.tool.SimpleAlertDialogBuilder
import com.dalvirex.android.store.tours

class PackageScanView: LinearLayout, CheckablePackageView {

    /**
     * Called by setChecked with the row's displayed code text when a job with additional packages
     * leaves the scanned state; the row then skips its own redraw.
     */
    interface OnPackageCodeRemovedListener {
        fun onPackageCodeRemoved(code: String)
    }

    /**
     * Receives a yes-button tap on a row whose package is not yet scanned; this view passes itself
     * along and changes no state here.
     */
    interface OnPackageScanClickListener {
        fun onPackageScanClicked(apkg: AggregatedPackage, job: Job, packageView: PackageScanView)
    }

    // Available views
    var scanCodeIndex: TextView? = null
    var scanCode: TextView? = null
    var buttonScan: ImageView? = null
    var buttonNo: ImageView? = null

    // Package info views
    var iconFragile: ImageView? = null
    var iconRotatable: ImageView? = null
    var iconProtectFromWater: ImageView? = null
    var packageLength: TextView? = null
    var packageWidth: TextView? = null
    var packageHeight: TextView? = null
    var packageWeight: TextView? = null
    var packageInfoContainer: LinearLayout? = null

    /**
     * Separator, shown only for rows filled by the job-and-code overload of setData.
     */
    var line: View? = null

    /* Internal Data */
    protected var tourListLocalRepo: TourListLocalRepository? = null

    private var additionalPackageListener: OnPackageCodeRemovedListener? = null

    private var checkListener: PackageView.OnPackageCheckedChangeListener? = null

    private var changeListener: PackageView.OnPackageChangeChangeListener? = null

    private var scanListener: OnPackageScanClickListener? = null

    lateinit private var binding: ViewPackageScanBinding
    private var apkg: AggregatedPackage? = null
    private var job: Job? = null
    /**
     * Passed to the check listener to tell whether the last change came from the yes button
     * ("scan") or the no button ("button").
     */
    private var triggerType: String = "scan"
    /**
     * When false, neither button changes the state and notifyCheckListener reports nothing.
     */
    private var isCheckable = false

    // Construct
    constructor(context: Context) : super(context) {
        // The layout-inflation constructors always make the row checkable.
        init(true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(true)
    }

    constructor(context: Context, isCheckable: Boolean, showPackageId: Boolean) : super(context) {
        init(isCheckable)
    }

    private fun init(isCheckable: Boolean) {
        this.isCheckable = isCheckable
        tourListLocalRepo = DalvirexApplication.stopListRepository

        val inflater = LayoutInflater.from(context)
        // Views must be bound before the fields below are read, and setListeners runs last because
        // its handlers are attached through those fields.
        binding = ViewPackageScanBinding.inflate(inflater, this)

        // Setup available views
        scanCodeIndex = binding.tvScanCodesIndex
        scanCode = binding.tvScanCodes
        buttonScan = binding.packageScanButtonScan
        buttonNo = binding.packageScanButtonNo

        // Setup package info views
        iconFragile = binding.ivPackageFragileGoods
        iconRotatable = binding.ivPackageNotRotatable
        iconProtectFromWater = binding.ivPackageProtectWater
        packageLength = binding.tvPackageLength
        packageWidth = binding.tvPackageWidth
        packageHeight = binding.tvPackageHeight
        packageWeight = binding.tvPackageWeight
        packageInfoContainer = binding.llPackageInfoContainer

        line = binding.vLine

        // The row container itself is neither focusable nor clickable; interaction goes through
        // the two buttons' click listeners.
        orientation = VERTICAL
        isFocusable = false
        isClickable = false


        setListeners()
    }

    private fun setListeners() {
        buttonScan?.setOnClickListener {
            if (isEnabled && isCheckable) {
                // Without an aggregated package (a row set up by the job-and-code setData), the
                // tap falls to the run branch and resets to state 2, which with additional
                // packages reports the code as removed.
                apkg?.let { apkg ->
                    if (job!!.isDelivery && !isPackagePickedUp) {
                        // Abort if delivery package is not picked up yet
                        SimpleAlertDialogBuilder(context).apply {
                            setTitleAndMessage(resources.getString(R.string.error_title), resources.getQuantityString(
                                    R.plurals.stop_package_not_picked_up, 1, apkg.packagesList.first().identifier))
                            setOKButton(null)
                        }.create().show()
                    } else {
                        triggerType = "scan"

                        // An already scanned row (state 0) is unscanned by this tap; any other
                        // state asks the scan listener to start a scan without changing the state
                        // here.
                        if (apkg.packagesCheckedStateList.first() == 0) {
                            this.setChecked(2)
                        } else {
                            // Scan code event
                            scanListener?.onPackageScanClicked(apkg, job!!, this@PackageScanView)
                        }
                    }
                } ?: run { this.setChecked(2) }
            }
        }

        buttonNo?.setOnClickListener {
            if (isEnabled) {
                triggerType = "button"

                if (isCheckable) {
                    apkg?.let { apkg ->
                        if (job!!.isDelivery && !isPackagePickedUp) {
                            // Abort if delivery package is not picked up yet
                            SimpleAlertDialogBuilder(context).apply {
                                setTitleAndMessage(resources.getString(R.string.error_title), resources.getQuantityString(
                                        R.plurals.stop_package_not_picked_up, 1, apkg.packagesList.first().identifier))
                                setOKButton(null)
                            }.create().show()
                        } else {
                            // Toggles the not-picked-up mark: states 0 and 2 both become 1, and 1
                            // goes back to 2.
                            var checkState = 2
                            if (apkg.packagesCheckedStateList.first() == 0)
                                checkState = 1
                            else if (apkg.packagesCheckedStateList.first() == 2)
                                checkState = 1

                            setChecked(checkState)
                        }
                    } ?: this.setChecked(2)
                }
            }
        }
    }

    /**
     * Interface entry point; always asks for listener notification.
     */
    override fun setChecked(checkedState: Int) {
        this.setChecked(checkedState, true)
    }

    // Check states: 0 = scanned, 1 = not picked up, 2 = unchecked
    fun setChecked(checkedState: Int, notifyListener: Boolean) {
        // A not-picked-up state cannot be set while the no button is hidden; the whole call is
        // ignored, so for example updateScannedIdentifier(null) on such a row does nothing.
        if(buttonNo!!.visibility == View.GONE && checkedState == 1) return

        // The state is written before the additional-package branch so the model holds it even
        // when that branch returns early.
        apkg?.packagesCheckedStateList?.set(0, checkedState)

        // With additional packages, leaving the scanned state removes the shown code instead
        if (job!!.additionalPackages.isNotEmpty() and (checkedState != 0)) {
            additionalPackageListener!!.onPackageCodeRemoved(scanCode!!.text.toString())
            return
        }

        // in case, that the user unchecks the package, remove the external id from the package
        if (apkg != null && checkedState != 0) {
            // Any state other than scanned drops the external id, so the stored package carries a
            // code only while state 0 holds.
            apkg?.packagesList?.first()?.externalId = null
        }

        // Update state
        when (checkedState) {
            // Clickability encodes the state: in state 0 the scan button is inactive and the no
            // button live, which is exactly what scannedExternalId tests.
            0 -> {
                buttonScan!!.isClickable = false
                buttonNo!!.isClickable = true
                scanCode!!.setTextColor(ContextCompat.getColor(context, R.color.green))
                scanCode!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_barcode, 0, 0, 0)
            }
            1 -> {
                buttonScan!!.isClickable = true
                buttonNo!!.isClickable = false
                scanCode!!.setTextColor(ContextCompat.getColor(context, R.color.red))
                scanCode!!.setCompoundDrawables(null, null, null, null)
                scanCode!!.setText(context.resources.getString(R.string.package_state_notpickedup))
            }
            else -> {
                buttonScan!!.isClickable = true
                buttonNo!!.isClickable = true
                scanCode!!.setTextColor(Color.parseColor("#6C6C6C"))
                scanCode!!.setCompoundDrawables(null, null, null, null)
                scanCode!!.setText(context.resources.getString(R.string.job_selection_scan_package_label))
            }
        }

        buttonScan!!.setBackgroundResource(if (checkedState == 0)
            R.drawable.checkbox_yes_checked
        else
            R.drawable.checkbox_scan_unchecked)

        // The delete variant is chosen only when the job has additional packages; since every
        // non-zero state already returned for such jobs, that variant is only reached with state
        // 0.
        val button = if (job!!.additionalPackages == null || job!!.additionalPackages.isEmpty())
            R.drawable.checkbox_no_unchecked
        else
            R.drawable.checkbox_delete_unchecked

        buttonNo!!.setBackgroundResource(if (checkedState != 1)
            button
        else
            R.drawable.checkbox_no_checked)

        // Rows without an aggregated package never notify, for example the call from
        // updateCheckedState.
        if (notifyListener && apkg != null) {
            notifyCheckListener()
        }
    }

    /**
     * Changes only the drawable; the next setChecked call redraws the no button from the state.
     */
    fun changeNoBtnToDeleteBtn() {
        buttonNo!!.setBackgroundResource(R.drawable.checkbox_delete_unchecked)
    }

    /**
     * Only the scan button's visibility is checked, although setData can show the no button alone.
     */
    override fun areBtnsVisible(): Boolean {
        return buttonScan!!.visibility == View.VISIBLE
    }

    /**
     * Only rows without an aggregated package are marked scanned, silently; package rows keep
     * their stored state.
     */
    override fun updateCheckedState() {
        if (apkg == null) {
            this.setChecked(0, false)
        }
    }

    /**
     * True for states 0 and 1; requires the package overload of setData to have run.
     */
    override fun isStateSelected(): Boolean {
        return apkg!!.packagesCheckedStateList.first() != 2
    }

    /**
     * The change listener is dereferenced whenever a check listener is set, so both must be
     * registered together on checkable rows.
     */
    private fun notifyCheckListener() {
        if(isCheckable && checkListener != null) {
            checkListener!!.onPackageCheckedChanged(apkg!!, triggerType)

            mutableListOf<Package>().apply {
                // A single package is wrapped in a new list; larger aggregates pass their own
                // package list.
                if (apkg!!.packagesList.size == 1) {
                    this.add(apkg!!.packagesList.first())
                    changeListener!!.checkJobFinished(this)
                } else {
                    changeListener!!.checkJobFinished(apkg!!.packagesList)
                }

            }
        }
    }

    override fun setAggregatedChecked(checkedStateList: List<Int>) {
    }

    fun setOnPackageCheckedChangeListener(listener: PackageView.OnPackageCheckedChangeListener?) {
        checkListener = listener
    }

    fun setOnPackageChangeChangeListener(listener: PackageView.OnPackageChangeChangeListener?) {
        changeListener = listener
    }

    fun setOnPackageScanClickListener(listener: OnPackageScanClickListener?) {
        scanListener = listener
    }

    fun setOnAdditionalPackageCheckedChangeListener(listener: OnPackageCodeRemovedListener?) {
        additionalPackageListener = listener
    }

    val pkgId: String? get() {
        return apkg?.packagesList?.first()?.identifier
    }

    fun setData(apkg: AggregatedPackage, job: Job, index: Int) {
        this.apkg = apkg
        this.job = job
        val pkg: Package = apkg.packagesList.first()
        line!!.visibility = View.GONE

        scanCodeIndex!!.text = index.toString()

        // Buttons appear only for checkable rows of a non-failed job whose first package has a
        // state set and counts as picked up; then each button shows only if that package's actions
        // contain a handover or a not-handover respectively.
        if (isCheckable && !job.isFailed && pkg.hasStateSet && isPackagePickedUp) {
            setButtonVisibility(pkg.actionsContainHandover(), pkg.actionsContainNotHandover())
        } else {
            setButtonVisibility(false, false)
        }

        val hasDimensions = pkg.hasDimensions()
        // The info block is hidden only when the package neither asks for info nor has dimensions;
        // with info but no dimensions, only the flagged icons remain visible.
        if (!pkg.showPackageInfo() && !hasDimensions) {
            packageInfoContainer!!.visibility = View.GONE
        } else {
            // Show attributes
            packageInfoContainer!!.visibility = View.VISIBLE

            iconFragile!!.visibility = if (pkg.isFragile) View.VISIBLE else View.GONE
            iconRotatable!!.visibility = if (pkg.isNonRotatable) View.VISIBLE else View.GONE
            iconProtectFromWater!!.visibility = if (pkg.needsWaterProtection) View.VISIBLE else View.GONE

            // Show dimensions
            if (hasDimensions) {
                // Dimensions are truncated to whole numbers before formatting, e.g. 12.9 shows as
                // 12; weight is passed unconverted.
                packageHeight!!.text = resources.getString(R.string.common_dimension, pkg.height.toInt())
                packageLength!!.text = resources.getString(R.string.common_dimension, pkg.length.toInt())
                packageWeight!!.text = resources.getString(R.string.common_weight, pkg.weight)
                packageWidth!!.text = resources.getString(R.string.common_dimension, pkg.width.toInt())
            }
            packageHeight!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
            packageLength!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
            packageWeight!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
            packageWidth!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
        }
    }

    /**
     * Binds a row for an extra scanned code; apkg is not set here, so a freshly built row keeps it
     * null and its taps follow the no-package branches.
     */
    fun setData(job: Job, scannedCode: String? = "", index: Int) {
        this.job = job
        line!!.visibility = View.VISIBLE

        scanCodeIndex!!.text = index.toString()

        // Called with the default argument, the current label stays.
        if (scannedCode != "") {
            scanCode!!.text = scannedCode
        }

        // Both buttons are shown regardless of the job's state.
        setButtonVisibility(true, true)
    }

    private fun setButtonVisibility(yes: Boolean, no: Boolean) {
        buttonScan!!.visibility = if (yes) View.VISIBLE else View.GONE
        buttonNo!!.visibility = if (no) View.VISIBLE else View.GONE
    }

    /**
     * Returns the first package's external id only in the scanned state, read from the
     * clickability that setChecked sets; null otherwise or without a package.
     */
    val scannedExternalId: String? get() {
        return apkg?.let {
            if (!buttonScan!!.isClickable && buttonNo!!.isClickable)
                apkg!!.packagesList.first().externalId
            else null
        }
    }

    /**
     * A null code marks the package not picked up; otherwise the id is stored before
     * setChecked(0), which keeps it because only non-zero states clear it.
     */
    fun updateScannedIdentifier(pkgThirdPartyCode: String?) {
        if (pkgThirdPartyCode == null) {
            setChecked(1)
        } else {
            apkg!!.packagesList.first().externalId = pkgThirdPartyCode
            scanCode!!.text = pkgThirdPartyCode
            setChecked(0)
        }
    }

    // A delivery package counts as picked up unless an open pickup job still holds an unpicked package of its order
    private val isPackagePickedUp: Boolean
        get() {
            // Non-delivery jobs return true without reading the repository. For example, two
            // matching pickup packages with one not picked up make none() false and block both
            // buttons of the delivery row; with no matching package the result is true.
            return if ("delivery" != job!!.type)
                true
            else
                tourListLocalRepo!!
                        .tours
                        .map { it.stops }
                        .flatten()
                        .filter { !it.isDone }
                        .map { it.jobs!! }
                        .flatten()
                        .filter { it.isPickup }
                        .map { it.packages }
                        .flatten()
                        .filter { it.orderIdentifier == apkg!!.packagesList.first().orderIdentifier }
                        .none { !it.isStatePickedUp }
        }

}

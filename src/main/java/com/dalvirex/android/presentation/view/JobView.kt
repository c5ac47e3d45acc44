/*
 * Renders one delivery or pickup stop as a card: a numbered header, the address, functional
 * requirement labels, a table of package rows, extra scanned package rows, an add-scan row, action
 * requirement checkboxes and a progress ratio. setJob must run first, because nearly every other
 * method dereferences job with !!. Row views call back into this view, and those callbacks rebuild
 * submittablePackages and checkedRequirements. Those two collections drive isSubmittable, the
 * ratio label and the OnJobFinishedListener callback. getCheckedState serialises the same state
 * into JSON that setJob reads back later, and donePackages turns it into the list of PackageDone
 * results.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ViewJobBinding
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.model.Requirement
import com.dalvirex.android.presentation.ui.PackageScanActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.dalvirex.android.model.Package

/**
 * Acts as the listener for every package and requirement row it creates, so all row changes come
 * back here through the overridden callbacks below.
 */
class JobView @JvmOverloads constructor(
    context: Context,
    private val disabledControls: Boolean
) : FrameLayout(context),
    PackageView.OnPackageCheckedChangeListener,
    PackageView.OnPackageChangeChangeListener,
    View.OnClickListener,
    RequirementView.OnRequirementCheckedChangeListener,
    PackageScanView.OnPackageCodeRemovedListener {

    /**
     * Inflated in init with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding: ViewJobBinding

    lateinit var jobFailed: TextView

    lateinit var bioHazard: TextView

    var title: TextView? = null

    var packageContainer: LinearLayout? = null

    var address: RecipientView? = null

    var addressContainer: RelativeLayout? = null

    var securityCode: TextView? = null

    private var loadingAssistance: TextView? = null

    private var courierRequirement: TextView? = null

    var requirementsContainer: ViewGroup? = null

    lateinit var jobRateContainer: LinearLayout

    lateinit var jobRate: TextView

    /**
     * Null until setJob. Methods that use job!! throw if they are called before it.
     */
    var job: Job? = null

    private var jobFinishedListener: OnJobFinishedListener? = null

    private var jobDetailsClickListener: OnJobDetailsClickListener? = null

    private var jobScanAdditionalPackagesChangeListener: OnJobScanAdditionalPackagesChangeListener? = null

    private var addPackageScanListener: AddPackageScanView.OnAddPackageScanClickListener? = null

    private var packageAggregateListener: PackageView.OnPackageAggregateClickListener? = null

    private var packageScanListener: PackageScanView.OnPackageScanClickListener? = null

    /**
     * Rebuilt on every addPackages call and holds one entry per package row, in display order.
     * jobHasNotScannedExternalIdPackage reads it.
     */
    var aggregatedPackagesList: List<AggregatedPackage>? = null

    /**
     * Recreated on every addPackages call and added as the last child of packageContainer.
     * updateAdditionalScannedIdentifier depends on that position when it inserts rows before it.
     */
    private var addPackageScanView: AddPackageScanView? = null

    /**
     * Holds at most one entry per package identifier, because removeIfSubmittable runs before each
     * add. Only states 0 and 1 are ever stored.
     */
    private val submittablePackages: MutableList<PackageStateInfo> = ArrayList()

    /**
     * Keyed by requirement message text. areRequirementsMet compares its size with the job's
     * requirement count.
     */
    private val checkedRequirements: MutableSet<String> = HashSet()

    /**
     * When true, updateRate hides the ratio label.
     */
    private var isDone = false

    /**
     * Stays false while setJob builds and restores rows, so checked-state callbacks raised during
     * that setup do not notify the additional-packages listener. It becomes true at the end of
     * setJob.
     */
    private var canToggleShowAddMorePackagesScan = false

    /**
     * Remembers the last explicit flag given to toggleShowAddMorePackagesScan, so a later call
     * without an argument reuses it.
     */
    private var showAddPackageScanView = false

    init {
        binding = ViewJobBinding.inflate(LayoutInflater.from(context), this, true)
        title = binding.jobTopbutton
        packageContainer = binding.jobPackageContainer
        address = binding.jobAddress
        addressContainer = binding.jobAddressContainer
        securityCode = binding.jobSecuritycode
        loadingAssistance = binding.jobLoadingAssistance
        courierRequirement = binding.jobCourierRequirement
        requirementsContainer = binding.jobRequirementsContainer
        jobFailed = binding.recipientJobFailedLabel
        bioHazard = binding.recipientHazardLabel
        jobRateContainer = binding.flJobRateContainer
        jobRate = binding.jobRate
        // Clicks on the address are routed to onClick, which forwards the current job to
        // jobDetailsClickListener.
        address!!.setOnClickListener(this)
    }

    fun setOnJobFinishedListener(listener: OnJobFinishedListener?) {
        this.jobFinishedListener = listener
    }

    fun setOnJobDetailsClickListener(listener: OnJobDetailsClickListener?) {
        this.jobDetailsClickListener = listener
    }

    fun setOnJobScanAdditionalPackagesChangeListener(listener: OnJobScanAdditionalPackagesChangeListener?) {
        this.jobScanAdditionalPackagesChangeListener = listener
    }

    /**
     * The stored listener is handed to PackageView rows only while addPackages builds them, so it
     * must be set before setJob to reach those rows.
     */
    fun setOnPackageAggregateClickListener(listener: PackageView.OnPackageAggregateClickListener?) {
        this.packageAggregateListener = listener
    }

    /**
     * Like the aggregate listener, this one is passed to scan rows only when they are created.
     */
    fun setOnPackageScanClickListener(listener: PackageScanView.OnPackageScanClickListener?) {
        this.packageScanListener = listener
    }

    /**
     * Attached to the add-scan row only when addPackages runs and controls are enabled, so it
     * needs to be set before setJob.
     */
    fun setAddPackageScanClicked(listener: AddPackageScanView.OnAddPackageScanClickListener) {
        this.addPackageScanListener = listener
    }

    /**
     * Fills the card from the job and restores the user's earlier choices from _checkedState, the
     * JSON produced by getCheckedState. Rows are appended to the containers without clearing them
     * first.
     */
    fun setJob(
        job: Job,
        _checkedState: JSONObject?,
        positionNumber: Int,
        isDone: Boolean = false
    ) {
        var statePackages = _checkedState
        this.job = job
        this.isDone = isDone
        val res = resources
        var requirements: List<String>? = null
        var information: String? = null
        // Only delivery and pickup jobs fill information and requirements. For any other job,
        // requirements stays null and the requirements section is hidden.
        if (job.isDelivery) {
            title!!.setBackgroundResource(R.drawable.bg_label_delivery)
            // The header reads as the stop label plus the position number. For example,
            // positionNumber 3 gives the delivery label followed by " 3".
            title!!.text = res.getString(R.string.stop_delivery) + " " + positionNumber
            information = job.deliveryAddress!!.information
            setFunctionalRequirement(securityCode, job.deliveryAddress!!.securityCode)
            setFunctionalRequirement(loadingAssistance, job.deliveryAddress!!.loadingAssistance)
            setFunctionalRequirement(courierRequirement, job.deliveryAddress!!.courierRequirements)
            requirements = convertRequirements(job.deliveryAddress!!.actionRequirements)
        } else if (job.isPickup) {
            title!!.setBackgroundResource(R.drawable.bg_label_pickup)
            title!!.text = res.getString(R.string.stop_pickup) + " " + positionNumber
            information = job.pickupAddress!!.information
            setFunctionalRequirement(securityCode, job.pickupAddress!!.securityCode)
            setFunctionalRequirement(loadingAssistance, job.pickupAddress!!.loadingAssistance)
            setFunctionalRequirement(courierRequirement, job.pickupAddress!!.courierRequirements)
            requirements = convertRequirements(job.pickupAddress!!.actionRequirements)
        }
        address!!.setAddress(
            job.deliveryAddress!!,
            information,
            job.externalOrderId,
            job.orderIdentifier,
            job.requireRamp
        )
        // The failed label and the hazard count are shown only when they apply. The hazard label
        // is visible only for an index above 0.
        jobFailed.visibility = if (job.isFailed) VISIBLE else GONE
        bioHazard.visibility = if (job.hazardIndex > 0) VISIBLE else GONE
        bioHazard.text = job.hazardIndex.toString()
        // A missing state is treated as an empty object, so the opt* lookups below return null and
        // nothing is restored.
        if (statePackages == null) {
            statePackages = JSONObject()
        }
        val additionalPackages = statePackages.optJSONArray("checkedAdditionalPackages")

        // Saved additional identifiers are copied in only when the job has none yet, so a job that
        // already carries them is not filled twice. This runs before addPackages because rows are
        // drawn from job.additionalPackages.
        if (additionalPackages != null) {
            if (job.additionalPackages.isEmpty()) {
                for (i in 0 until additionalPackages.length()) {
                    job.additionalPackages.add(additionalPackages.getString(i))
                }
            }
        }
        addPackages(job.packages, statePackages.optJSONObject("checkedPackagesWithIdentifier"))
        addRequirements(requirements, statePackages.optJSONArray("checkedRequirements"))
        // Reports the restored state to the finished listener once all rows and requirements
        // exist. Passing null means no particular packages triggered the report.
        checkJobFinished(null)
        updateRate()
        // A failed job gets the failed header background. setDone(false) then resets every package
        // row to state 2 and unchecks all requirements, whatever was just restored.
        if (job.isFailed) {
            addressContainer!!.setBackgroundResource(R.drawable.table_top_header_failed)
            setDone(false)
        }
        canToggleShowAddMorePackagesScan = true
    }

    /**
     * Shows the requirement message when present and hides the label otherwise. The view must not
     * be null.
     */
    private fun setFunctionalRequirement(view: TextView?, requirement: Optional<Requirement>) {
        if (requirement.isPresent) {
            view!!.text = requirement.get().message
            view.visibility = VISIBLE
        } else {
            view!!.visibility = GONE
        }
    }

    /**
     * Keeps the input order, because addRequirements uses each message's index as its row
     * position. A null message throws here.
     */
    private fun convertRequirements(requirements: List<Requirement>): List<String> {
        val requirementsMessages = ArrayList<String>()
        for (requirement in requirements) {
            requirementsMessages.add(requirement.message!!)
        }
        return requirementsMessages
    }

    /**
     * Add into table layout package rows.
     */
    private fun addPackages(packages: List<Package>, checkedStatePackages: JSONObject?) {
        // Builds the package table in a fixed child order: aggregated package rows, then one row
        // per additional package, then the hidden add-scan row last.
        val context = context

        addPackageScanView = AddPackageScanView(context)
        aggregatedPackagesList = getAggregatedPackagesData(packages)

        // A 1-based row number given to scan rows. It keeps counting through the additional rows,
        // so with 3 package rows the first additional row gets 4.
        var position = 1

        for (i in aggregatedPackagesList!!.indices) {
            var backgroundResId = R.drawable.table_middle
            
            // Scan-mode jobs use PackageScanView rows; other jobs use PackageView rows.
            val packageView = if (!job!!.isScanMode) {
                PackageView(context, !disabledControls, false)
            } else {
                PackageScanView(context, !disabledControls, false)
            }

            packageView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val ap = aggregatedPackagesList!![i]
            if (packageView is PackageView) {
                packageView.setOnPackageCheckedChangeListener(this)
                packageView.setOnPackageChangeChangeListener(this)
                packageView.setOnPackageAggregateClickListener(packageAggregateListener)
                packageView.setData(ap, job!!)
            } else if (packageView is PackageScanView) {
                packageView.setOnPackageCheckedChangeListener(this)
                packageView.setOnPackageChangeChangeListener(this)
                packageView.setOnPackageScanClickListener(packageScanListener)
                packageView.setOnAdditionalPackageCheckedChangeListener(this)
                packageView.setData(ap, job!!, position)
            }
            // Runs after setData, so restored checked states and identifiers apply to a row that
            // already holds its packages.
            restorePackageState(checkedStatePackages, packageView, ap.packagesList)

            // Picks the row background. With no additional packages, the last aggregated row
            // closes the table with bottom padding and the bottom drawable. For example, with 3
            // rows and no extras, rows 1 and 2 are middle and row 3 is bottom. If extras exist, it
            // stays middle because their rows follow.
            if (i + 1 == aggregatedPackagesList!!.size) {
                if (job!!.additionalPackages.isNullOrEmpty()) {
                    packageView.setPadding(
                        0, 0, 0,
                        resources.getDimensionPixelSize(R.dimen.box_vertical_margin)
                    )
                    backgroundResId = if (job!!.isFailed) R.drawable.table_bottom_failed else R.drawable.table_bottom
                } else {
                    backgroundResId = if (job!!.isFailed) R.drawable.table_middle_failed else R.drawable.table_middle
                }
            } else {
                backgroundResId = if (job!!.isFailed) R.drawable.table_middle_failed else R.drawable.table_middle
            }
            packageView.setBackgroundResource(backgroundResId)
            packageContainer!!.addView(packageView)
            position += 1
        }

        // Each additional identifier gets its own scan row, starting in state 0 (hand over) with
        // the middle background.
        for (additionalPackage in job!!.additionalPackages) {
            val packageScanView = PackageScanView(context, !disabledControls, false)
            packageScanView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            packageScanView.setOnPackageCheckedChangeListener(this)
            packageScanView.setOnPackageChangeChangeListener(this)
            packageScanView.setOnPackageScanClickListener(packageScanListener)
            packageScanView.setOnAdditionalPackageCheckedChangeListener(this)
            packageScanView.setData(job!!, additionalPackage, position)
            packageScanView.setChecked(0)
            packageScanView.setBackgroundResource(R.drawable.table_middle)
            packageContainer!!.addView(packageScanView)
            position += 1
        }

        // The add-scan row starts hidden. Only toggleShowAddMorePackagesScan makes it visible.
        addPackageScanView!!.setData(job!!)
        if (!disabledControls) addPackageScanView!!.setAddPackageScanClickListener(
            addPackageScanListener
        )
        addPackageScanView!!.setBackgroundResource(R.drawable.table_bottom_pressed)
        addPackageScanView!!.visibility = View.GONE
        packageContainer!!.addView(addPackageScanView)
        address!!.setupRampView(job!!.requireRamp)
    }

    /**
     * Reads each package's saved entry by identifier. A plain String entry is an external id and
     * means state 0. An object entry can carry the checked state, the external id and the trigger
     * type. Single-package rows get the state and scanned id directly. Multi-package rows are
     * restored only when every package in the row has a saved state.
     */
    private fun restorePackageState(
        checkedStatePackages: JSONObject?,
        packageView: View,
        pkgList: List<Package>
    ) {

        // Collects one saved state per package of a multi-package row. It is applied only if its
        // length equals the row's package count.
        val childList: MutableList<Int> = mutableListOf()
        if (checkedStatePackages != null) {
            var externalId: String? = null
            val checkedState: MutableList<String> = mutableListOf()
            // 2 is the unchecked value and also marks that no saved state was found, which the
            // finally block uses to skip restoring.
            var checkedPackageState = 2
            try {
                for (p in pkgList) {
                    if (checkedStatePackages.has(p.identifier)) {
                        if (checkedStatePackages[p.identifier!!] is String) {
                            val extId = checkedStatePackages.optString(p.identifier)
                            if (!TextUtils.isEmpty(extId)) {
                                checkedState.add(p.identifier!!)
                                externalId = extId
                            }
                            checkedPackageState = 0
                        } else {
                            val packageState = checkedStatePackages.getJSONObject(p.identifier!!)
                            if (packageState.has("checkedPackagesCheckedState")) {
                                checkedPackageState =
                                    packageState.getInt("checkedPackagesCheckedState")
                            }
                            if (packageState.has("checkedPackagesExternalId")) {
                                val extId =
                                    packageState.getString("checkedPackagesExternalId")
                                if (!TextUtils.isEmpty(extId)) {
                                    checkedState.add(p.identifier!!)
                                    externalId = extId
                                }
                            }
                            if (packageState.has("checkedPackagesTriggerType")) {
                                val triggerType =
                                    packageState.getString("checkedPackagesTriggerType")
                                if (packageView is PackageView) {
                                    packageView.updateTriggerType(p.identifier!!, triggerType)
                                }
                            }

                            // For a row with packages A and B saved as states 0 and 1, childList
                            // becomes [0, 1]. If B has no saved state, childList is [0] and the
                            // row is left unrestored.
                            if (pkgList.size > 1) {
                                if (checkedStatePackages[p.identifier!!] is String) {
                                    childList.add(0)
                                    checkedPackageState = 0
                                } else {
                                    val packageStateMultiple =
                                        checkedStatePackages.getJSONObject(p.identifier!!)
                                    if (packageStateMultiple.has("checkedPackagesCheckedState")) {
                                        checkedPackageState =
                                            packageStateMultiple.getInt("checkedPackagesCheckedState")
                                        childList.add(checkedPackageState)
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                // The scanned external id is applied only to scan rows, and the checked state only
                // to rows implementing CheckablePackageView.
                if (pkgList.size == 1 && checkedPackageState != 2) {
                    if (externalId != null && packageView is PackageScanView) {
                        packageView.updateScannedIdentifier(externalId)
                    }
                    if (packageView is CheckablePackageView) {
                        packageView.setChecked(checkedPackageState)
                    }
                } else {
                    if (pkgList.size == childList.size)
                        if (packageView is PackageView) {
                            packageView.setAggregatedChecked(childList.toList())
                        }
                }
            }
        }
    }

    /**
     * Splits packages into table rows. In scan mode every package gets its own row. Otherwise, the
     * first package with a given key starts a row, and later packages with the same key are
     * appended to the most recently added row. For example, P1 and P2 sharing a key followed by P3
     * gives rows [P1, P2] and [P3]. Every package starts in state 2.
     */
    private fun getAggregatedPackagesData(
        packages: List<Package>
    ): MutableList<AggregatedPackage> {
        val aggregatedPackagesList: MutableList<AggregatedPackage> = ArrayList()

        var groupByState = true

        //if any package has two actions, we cannot group by PackageState
        for (p in packages) {
            // One package with a state and exactly two actions is enough to switch every package
            // to the key without state.
            if (p.state != null && p.actions != null && p.actions!!.size == 2) {
                groupByState = false
                break
            }
        }
        
        val duplicateMap = mutableMapOf<Any, StringBuilder>()

        for (p in packages) {
            val key: Any = if (groupByState) p.toGroupWithStateByKey() else p.toGroupByKey()
            val keyExists = duplicateMap.containsKey(key)
            val stringBuilder = duplicateMap[key]
            val padding = "-"
            
            // True for the first package of a key, and for every package in scan mode, so such
            // packages always open a new row.
            val packageCondition = (!keyExists || (job != null && job!!.isScanMode))
            
            if (packageCondition) {
                val ap = AggregatedPackage()
                ap.packagesList.add(p)
                ap.packagesCheckedStateList.add(2)
                aggregatedPackagesList.add(ap)
                duplicateMap[key] = StringBuilder().append("$key:$p")
            } else {
                // While grouping by state, a duplicate whose identifier contains an underscore
                // still gets a separate row instead of joining the previous one.
                if (groupByState && p.identifier!!.contains("_")) {
                    val ap = AggregatedPackage()
                    ap.packagesList.add(p)
                    ap.packagesCheckedStateList.add(2)
                    aggregatedPackagesList.add(ap)
                } else {
                    aggregatedPackagesList.last().packagesList.add(p)
                    aggregatedPackagesList.last().packagesCheckedStateList.add(2)
                }
                stringBuilder!!.append(padding).append(p)
                duplicateMap[key] = stringBuilder
            }
        }

        return aggregatedPackagesList
    }

    /**
     * Hides the section when there are no requirements. Otherwise it adds one row per message,
     * checked when that exact message appears anywhere in the saved array. For example, saved
     * ["Sign"] with requirements ["Sign", "Photo"] checks only the first row.
     */
    private fun addRequirements(requirements: List<String>?, checkedStateRequirements: JSONArray?) {
        if (requirements == null || requirements.isEmpty()) {
            requirementsContainer!!.visibility = GONE
            return
        }
        requirementsContainer!!.visibility = VISIBLE
        for (i in requirements.indices) {
            val requirementView = RequirementView(context, !disabledControls)
            requirementView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            requirementView.setOnRequirementCheckedChangeListener(this)
            val message = requirements[i]
            requirementView.setRequirement(message, i)

            var checked = false
            if (checkedStateRequirements != null) {
                for (j in 0 until checkedStateRequirements.length()) {
                    if (message == checkedStateRequirements.optString(j)) {
                        checked = true
                    }
                }
            }
            requirementView.setChecked(checked)
            requirementsContainer!!.addView(requirementView)
        }
    }

    /**
     * Forwards scan results only to PackageView rows, so scan-mode rows are not affected.
     */
    fun updateScannedPackages(
        scannedPackages: ArrayList<PackageScanActivity.ScannedPackage>,
        isMissingPackagesMarked: Boolean
    ) {
        for (i in 0 until packageContainer!!.childCount) {
            val view = packageContainer!!.getChildAt(i)
            if (view is PackageView) {
                view.updateScannedPackages(scannedPackages, isMissingPackagesMarked)
            }
        }
    }

    /**
     * Applies only in scan mode. Each scan row whose pkgId is in the list gets the third-party
     * identifier. The list must not be null when scan rows exist, and the additional-packages
     * listener must be set because it is always notified afterwards.
     */
    fun updateScannedIdentifier(packageIdentifierList: List<String>?, thirdPartyIdentifier: String?) {
        if (!job!!.isScanMode) return
        for (i in 0 until packageContainer!!.childCount) {
            val view = packageContainer!!.getChildAt(i)
            if (view is PackageScanView) {
                if (packageIdentifierList!!.contains(view.pkgId)) {
                    view.updateScannedIdentifier(thirdPartyIdentifier)
                }
            }
        }
        jobScanAdditionalPackagesChangeListener!!.onJobScanAdditionalPackagesChanged()
    }

    /**
     * Updates the UI with a new list of additional scanned packages that are not part of the current package list.
     *
     * @param thirdPartyIdentifierList The list of scanned identifiers that are additional. These will be appended
     *                                 to the job's additional packages.
     */
    fun updateAdditionalScannedIdentifier(thirdPartyIdentifierList: List<String>?) {
        if (!thirdPartyIdentifierList.isNullOrEmpty()) {

            // The identifiers are added to the job first, so the position calculation and later
            // getCheckedState and donePackages calls already include them.
            job!!.additionalPackages.addAll(thirdPartyIdentifierList)

            for (i in 0 until packageContainer!!.childCount) {
                val view = packageContainer!!.getChildAt(i)
                // Every existing scan row switches its button to a delete button once extra
                // identifiers exist.
                if (view is PackageScanView) {
                    view.changeNoBtnToDeleteBtn()
                }
            }
            // childCount - 2 is the last row before the add-scan row. It gets the middle
            // background because new rows will follow it.
            packageContainer!!.getChildAt(packageContainer!!.childCount - 2)
                .setBackgroundResource(R.drawable.table_middle)

            // Continues numbering after the existing rows. For example, with 3 packages, 1 earlier
            // extra and 2 new ones, the list size becomes 3, so position starts at 3 + 3 - 2 = 4
            // and the new rows get 5 and 6.
            var position =
                job!!.packages.size + job!!.additionalPackages.size - thirdPartyIdentifierList.size

            thirdPartyIdentifierList.forEach { entry ->
                val packageScanView =
                    PackageScanView(context, !disabledControls, false)
                packageScanView.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                packageScanView.setOnPackageCheckedChangeListener(this)
                packageScanView.setOnPackageChangeChangeListener(this)
                packageScanView.setOnPackageScanClickListener(packageScanListener)
                packageScanView.setOnAdditionalPackageCheckedChangeListener(this)

                position += 1
                packageScanView.setData(job!!, entry, position)
                packageScanView.setChecked(0)
                packageScanView.setBackgroundResource(R.drawable.table_middle)
                // Inserting at childCount - 1 keeps the add-scan row as the last child.
                packageContainer!!.addView(packageScanView, packageContainer!!.childCount - 1)
            }
            updateRate()
        }
    }

    /**
     * Applies only in scan mode. Passing null keeps the previously stored flag.
     */
    fun toggleShowAddMorePackagesScan(showAddPackageScanView: Boolean? = null) {
        if (!job!!.isScanMode) return

        if (showAddPackageScanView != null) {
            this.showAddPackageScanView = showAddPackageScanView
        }

        var lastPackageView: PackageScanView? = null
        for (i in 0 until packageContainer!!.childCount) {
            val view = packageContainer!!.getChildAt(i)
            if (view is PackageScanView) {
                lastPackageView = view
            }
        }
        // The add-scan row appears only for a non-failed job whose packages all carry an external
        // id, and only when the flag is set.
        val showAddMorePackages =
            job!!.isScanMode && !job!!.isFailed && !jobHasNotScannedExternalIdPackage() && this.showAddPackageScanView

        // When shown, the last scan row drops its bottom styling so the table continues into the
        // add-scan row. When hidden, that row gets the bottom drawable and padding.
        if (showAddMorePackages) {
            addPackageScanView!!.visibility = VISIBLE
            lastPackageView?.setPadding(0, 0, 0, 0)
            lastPackageView?.setBackgroundResource(R.drawable.table_middle)
        } else {
            addPackageScanView!!.visibility = GONE
            lastPackageView?.setPadding(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.box_vertical_margin)
            )
            lastPackageView?.setBackgroundResource(R.drawable.table_bottom)
        }
    }

    /**
     * Empty outside scan mode. Otherwise it lists the non-null scanned ids of all scan rows in
     * view order, followed by the job's additional identifiers.
     */
    val scannedExternalIdList: List<String> get() {
        val scanExternalIdList: MutableList<String> = ArrayList()
        if (!job!!.isScanMode) return scanExternalIdList
        for (i in 0 until packageContainer!!.childCount) {
            val view = packageContainer!!.getChildAt(i)
            if (view is PackageScanView) {
                val code = view.scannedExternalId
                if (code != null) scanExternalIdList.add(code)
            }
        }
        scanExternalIdList.addAll(job!!.additionalPackages)

        return scanExternalIdList

    }

    /**
     * Resets the checked state of the package row that contains one of the given packages.
     * In scan mode only a single package is reset.
     *
     * @param pkgList       The packages whose row should be unchecked.
     * @param isUncheckScan If true, an aggregated row is only reset when none of its packages is handed over.
     */
    fun uncheckPackage(pkgList: List<Package?>?, isUncheckScan: Boolean = false) {
        // Outside scan mode, the first PackageView whose pkgId matches one of the packages is
        // used. If none matches, ps ends as the last PackageView row.
        val isScan = job!!.isScanMode
        if (!isScan) {
            var ps: PackageView? = null
            for (i in 0 until packageContainer!!.childCount) {
                if (packageContainer!!.getChildAt(i) is PackageView) {
                    val view = packageContainer!!.getChildAt(i) as PackageView
                    ps = view
                    if (pkgList!!.any { it!!.identifier == view.pkgId }) break
                }
            }
            if (pkgList != null) {
                // Aggregated rows are reset to [2]. With isUncheckScan, the reset happens only
                // when no package in the row is in state 0 (hand over).
                if (ps!!.aggregatedPackage!!.isAggregated) {
                    if (isUncheckScan) {
                        if (!ps.aggregatedPackage!!.packagesCheckedStateList.contains(0)) ps.setAggregatedChecked(
                            mutableListOf(2)
                        )
                    } else ps.setAggregatedChecked(mutableListOf(2))
                } else {
                    ps.setChecked(2)

                }
            }

        } else {

            var ps: PackageScanView? = null
            for (i in 0 until packageContainer!!.childCount) {
                if (packageContainer!!.getChildAt(i) is PackageScanView) {
                    val view = packageContainer!!.getChildAt(i) as PackageScanView
                    ps = view
                    if (pkgList!!.any { it!!.identifier == view.pkgId }) break
                }
            }
            if (pkgList != null) {
                // In scan mode, a row is reset only when exactly one package is given, and the
                // additional-packages listener is then notified.
                if (pkgList.size == 1) {
                    ps?.setChecked(2)
                    jobScanAdditionalPackagesChangeListener!!.onJobScanAdditionalPackagesChanged()
                }
            }

        }
    }

    /**
     * Gathers every external id (scan rows in view order, then additional identifiers) and removes
     * the first occurrence of code. The first packages.size ids are reassigned to the job's own
     * packages and the rest become additional packages. The table is then rebuilt from the updated
     * state. For example, with 2 packages, ids [A, B] and extras [C, D], removing B gives [A, C,
     * D], internal ids [A, C] and extras [D].
     */
    override fun onPackageCodeRemoved(code: String) {

        val removeExternalIdList: MutableList<String> = ArrayList()

        for (i in 0 until packageContainer!!.childCount) {
            if (packageContainer!!.getChildAt(i) is PackageScanView) {
                val scanView = packageContainer!!.getChildAt(i) as PackageScanView
                val code = scanView.scannedExternalId
                if (code != null) removeExternalIdList.add(code)
            }
        }
        removeExternalIdList.addAll(job!!.additionalPackages)

        removeExternalIdList.remove(code)

        if (removeExternalIdList.isEmpty()) return


        // These keys record both sizes before subList runs, which throws when fewer than
        // packages.size ids remain.
        FirebaseCrashlytics.getInstance().setCustomKey("codeList.size", removeExternalIdList.size)
        FirebaseCrashlytics.getInstance().setCustomKey("code remove p.size", job!!.packages.size)

        val internalPkg = removeExternalIdList.subList(0, job!!.packages.size)
        // List minus set removes every id equal to an internal one, not only the first occurrence.
        val additionalList = removeExternalIdList - internalPkg.toSet()
        job!!.additionalPackages = additionalList.toMutableList()

        val packageDoneList = submittablePackages.map { packageStateInfo -> packageStateInfo.packageDone }
        // Rewrites the external id of each stored result by index. This requires no more stored
        // results than packages.size.
        packageDoneList.forEachIndexed { index, item -> item!!.externalId = internalPkg[index] }

        // The views are cleared before addPackages rebuilds them. getCheckedState is read after
        // the ids above are updated, so the new rows restore the reassigned ids.
        packageContainer!!.removeAllViews()
        addPackages(job!!.packages, getCheckedState().optJSONObject("checkedPackagesWithIdentifier"))

        jobScanAdditionalPackagesChangeListener!!.onJobScanAdditionalPackagesChanged()
        updateRate()
    }

    /**
     * Replaces the stored results for every package in the row with its current state. States 0
     * and 1 become hand_over and not_hand_over results, and state 2 leaves no entry. The row's
     * first package supplies the external id for all of its packages when that id is not null.
     */
    override fun onPackageCheckedChanged(apkg: AggregatedPackage, triggerType: String) {
        for (i in apkg.packagesList.indices) {
            val p = apkg.packagesList[i]
            removeIfSubmittable(p)
            val handState = apkg.packagesCheckedStateList.getOrNull(i)
            if (handState != null && handState != 2) {
                val packageDone = PackageDone()
                packageDone.identifier = p.identifier
                if(apkg.packagesList.first().externalId != null ) packageDone.externalId = apkg.packagesList.first().externalId
                packageDone.action =
                    if (apkg.packagesCheckedStateList[i] == 0) "hand_over" else "not_hand_over"
                packageDone.triggerType = triggerType
                val packageStateInfo = JobView.PackageStateInfo().apply {
                    this.packageDone = packageDone
                    checkedState = apkg.packagesCheckedStateList[i]
                }
                submittablePackages.add(packageStateInfo)
            }
        }
        // The additional-packages listener is skipped while setJob is still building rows.
        if (canToggleShowAddMorePackagesScan) {
            jobScanAdditionalPackagesChangeListener!!.onJobScanAdditionalPackagesChanged()
        }
        updateRate()
    }

    /**
     * True when any package in any row lacks an external id, and false before any rows exist.
     */
    private fun jobHasNotScannedExternalIdPackage(): Boolean {
        if (aggregatedPackagesList == null) return false
        return aggregatedPackagesList!!.any { ap -> ap.packagesList.any { p -> p.externalId == null } }
    }

    /**
     * Notifies the job finished listener about the current submittable state of the job.
     */
    override fun checkJobFinished(pkgList: List<Package>?) {
        if (jobFinishedListener == null) {
            return
        }
        if (!isEnabled) {
            return
        }
        if (job!!.isFailed) {
            return
        }
        jobFinishedListener!!.onJobFinished(
            job!!,
            isSubmittable(),
            this.allNotHandOver(),
            pkgList
        )
    }

    private fun removeIfSubmittable(pkg: Package) {
        submittablePackages.removeAll { submittable -> submittable.packageDone!!.identifier == pkg.identifier }
    }

    /**
     * Requirements are tracked by message text, and every change re-evaluates whether the job is
     * finished.
     */
    override fun onRequirementChecked(requirement: String?, position: Int, isChecked: Boolean) {
        if (isChecked) {
            checkedRequirements.add(requirement!!)
        } else {
            checkedRequirements.remove(requirement)
        }
        checkJobFinished(null)
    }

    /**
     * The job is submittable only when both packages and requirements qualify.
     */
    fun isSubmittable(): Boolean {
        return arePackagesSubmittable() && areRequirementsMet()
    }


    /**
     * True when the not-handed-over packages plus the packages without actions account for every
     * package. For example, 3 packages with 1 lacking actions and 2 marked not handed over give 2
     * + 1 = 3.
     */
    private fun allNotHandOver(): Boolean {
        return (getSubmittableSize(1) + getNotToHandleSize()) == job!!.packages.size
    }

    private fun areRequirementsMet(): Boolean {
        val requirementsCount = when {
            job!!.isDelivery -> job!!.deliveryAddress!!.actionRequirements.size
            job!!.isPickup -> job!!.pickupAddress!!.actionRequirements.size
            else -> 0
        }
        // Compares counts only, so any set of checked messages of the right size passes.
        return requirementsCount == checkedRequirements.size
    }

    private fun arePackagesSubmittable(): Boolean {
        val submittableCount = getSubmittableSize(0)
        val nonSubmittableCount = getSubmittableSize(1)
        val toHandle = getNotToHandleSize()
        val totalPackages = job!!.packages.size
        // Needs at least one hand-over, and every package must be handed over, not handed over or
        // without actions. For example, 4 packages with 2 handed over, 1 not and 1 without actions
        // give 2 + 1 + 1 = 4, so this returns true. Additional packages are not counted.
        return (submittableCount > 0) && (submittableCount + nonSubmittableCount + toHandle == totalPackages)
    }

    private fun getSubmittableSize(checkedState: Int): Int {
        return submittablePackages.stream().filter { submittablePackage ->
            submittablePackage.checkedState == checkedState
        }
            .count().toInt()
    }

    /*
        Number of packages without any action to handle.
     */
    fun getNotToHandleSize(): Int {
        // Packages whose actions are null count as well as those with an empty list.
        return job!!.packages.stream().filter { p -> p.actions.isNullOrEmpty() }.count().toInt()
    }

    /**
     * The numerator is every stored result not in state 2; the denominator is the packages that
     * have actions. The label is hidden when both are 0, for failed jobs, and when isDone is set.
     * Additional packages are appended as " + n". The background turns green only when both counts
     * match.
     */
    private fun updateRate() {
        val submittablePackageSize =
            submittablePackages.stream().filter { p -> p.checkedState != 2 }.count().toInt()

        val totalPackagesSize =
            job!!.packages.count { p ->
                val actions = p.actions
                actions != null && actions.isNotEmpty()
            }

        val showRate = !(submittablePackageSize == totalPackagesSize && submittablePackageSize == 0)

        if (!showRate || job!!.isFailed || isDone) {
            jobRateContainer.visibility = GONE
            return
        }
        jobRateContainer.visibility = VISIBLE
        jobRate.text =
            resources.getString(R.string.common_ratio, submittablePackageSize, totalPackagesSize)

        if (job!!.additionalPackages.isNotEmpty()) {
            jobRate.text = "${jobRate.text} + ${job!!.additionalPackages.size}"
        }

        if (submittablePackageSize == totalPackagesSize) jobRateContainer.background =
            ContextCompat.getDrawable(context, R.drawable.job_rate_background_green)
        else jobRateContainer.background =
            ContextCompat.getDrawable(context, R.drawable.job_rate_background_grey)
    }

    /**
     * Only address clicks are handled, and only once a job is set.
     */
    override fun onClick(v: View) {
        if (v == address && job != null) {
            jobDetailsClickListener?.onJobDetailsClick(job!!)
        }
    }

    /**
     * Children are enabled before super runs. checkJobFinished reads isEnabled and does nothing
     * while the view is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        for (i in 0 until packageContainer!!.childCount) {
            packageContainer!!.getChildAt(i).isEnabled = enabled
        }
        for (i in 0 until requirementsContainer!!.childCount) {
            requirementsContainer!!.getChildAt(i).isEnabled = enabled
        }
        super.setEnabled(enabled)
    }

    /**
     * With done false, every package row is reset to state 2; with done true, package rows are
     * left untouched. Every requirement row is set to done and must implement CheckableView.
     */
    fun setDone(done: Boolean) {
        for (i in 0 until packageContainer!!.childCount) {
            val view = packageContainer!!.getChildAt(i)
            if (view is CheckablePackageView) {
                if (!done) {
                    view.setChecked(2)
                }
            }
        }
        for (i in 0 until requirementsContainer!!.childCount) {
            val view = requirementsContainer!!.getChildAt(i) as CheckableView
            view.setChecked(done)
        }
    }

    /**
     * Produces the JSON that setJob and restorePackageState read back. Package entries are keyed
     * by identifier and hold the trigger type, external id and checked state, next to the
     * additional identifiers and the checked requirement messages. Putting a null value leaves its
     * key out. A JSONException returns an empty object.
     */
    fun getCheckedState(): JSONObject {
        try {
            val jobsData = JSONObject().apply {
                put("jobUuid", job!!.uuid)
                val packages = JSONObject(submittablePackages.associate { info ->
                    val packageId = info.packageDone!!.identifier
                    val packageInfo = JSONObject().apply {
                        put(
                            "checkedPackagesTriggerType",
                            info.packageDone!!.triggerType
                        )
                        put(
                            "checkedPackagesExternalId",
                            info.packageDone!!.externalId
                        )
                        put(
                            "checkedPackagesCheckedState",
                            info.checkedState
                        )
                    }
                    packageId!! to packageInfo
                })
                val additionalPkgs = JSONArray().apply{
                    job!!.additionalPackages.forEach{p -> put(p)}
                }
                val requirements = JSONArray().apply {
                    checkedRequirements.forEach { r -> put(r) }
                }
                put("checkedPackagesWithIdentifier", packages)
                put("checkedAdditionalPackages", additionalPkgs)
                put("checkedRequirements", requirements)
            }
            return jobsData
        } catch (e: JSONException) {
            return JSONObject()
        }
    }

    /**
     * Returns the stored results plus one hand_over scan result per additional identifier. Outside
     * scan mode, the external id is cleared on the stored PackageDone objects themselves, so a
     * later getCheckedState omits it too.
     */
    val donePackages: List<PackageDone> get() {
        val donePackages: MutableList<PackageDone> = mutableListOf()
        donePackages.addAll(submittablePackages.map { it.packageDone!! })
        for (d in donePackages) job?.let { if (!it.isScanMode) d.externalId = null }

        val additionalPkgScan =
            job!!.additionalPackages.map { p ->
                val obj = PackageDone()
                obj.action = "hand_over"
                obj.externalId = p
                obj.triggerType = "scan"
                obj.additional = true
                return@map obj
            }

        donePackages.addAll(additionalPkgScan)

        return donePackages
    }

    /**
     * Returns an empty string before setJob.
     */
    val jobUuid get() = if (job == null) "" else job!!.uuid

    /**
     * Pairs each outgoing PackageDone with its numeric row state, which the counting methods
     * filter on.
     */
    class PackageStateInfo {

        var packageDone: PackageDone? = null

        // 0: hand over, 1: not hand over, 2: unchecked
        var checkedState = 0
    }

    /**
     * reportIssue receives allNotHandOver(). lastCheckedPackages is whatever list the caller of
     * checkJobFinished passes, and it is null for setJob and requirement changes.
     */
    interface OnJobFinishedListener {
        fun onJobFinished(
            job: Job,
            isSubmittable: Boolean,
            reportIssue: Boolean,
            lastCheckedPackages: List<Package>?
        )
    }

    interface OnJobDetailsClickListener {
        fun onJobDetailsClick(job: Job)
    }

    /**
     * Notified with !! after scan-related changes, so it must be set before those paths run.
     */
    fun interface OnJobScanAdditionalPackagesChangeListener {
        fun onJobScanAdditionalPackagesChanged()
    }
}

/*
 * Shows the details of one job: the Job is read from the launching intent's extras under the key
 * written by createBundle and passed to a Koin-supplied JobDetailsViewModel. onCreate inflates the
 * view binding, caches its views in fields, then observes model.job. Each non-null job fills the
 * pickup and delivery sections and appends one row per package, and a null job finishes the
 * activity. Tapping a phone number reports the call to the view model and opens the dialer. The
 * cached fields are dereferenced with !!, so they must be assigned before the observer or the
 * click listeners run.
 */
package com.dalvirex.android.presentation.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityJobDetailsBinding
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.view.PackageView
import com.dalvirex.android.presentation.viewModels.jobdetails.JobDetailsViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class JobDetailsActivity : AbstractLocationAwareActivity(), View.OnClickListener {

    private lateinit var binding: ActivityJobDetailsBinding

    private var pickupContact: TextView? = null
    var pickupAddress: TextView? = null
    private var pickupName: TextView? = null
    private var pickupTime: TextView? = null
    private var pickupInfo: TextView? = null
    private var pickupInfoContainer: View? = null
    private var pickupPoint: ImageView? = null

    private var deliveryDistance: TextView? = null
    private var deliveryContact: TextView? = null
    var deliveryAddress: TextView? = null
    private var deliveryName: TextView? = null
    private var deliveryTime: TextView? = null
    private var deliveryInfo: TextView? = null
    private var deliveryInfoContainer: View? = null
    private var deliveryPoint: ImageView? = null

    var packages: LinearLayout? = null
    private var actionBar: ActionBar? = null

    /**
     * Created lazily on first access. The Job extra is cast to a nullable Job, so a missing extra
     * reaches the view model as a null parameter.
     */
    val model: JobDetailsViewModel by viewModel { parametersOf(intent.getSerializableExtra(EXTRA_JOB) as Job?) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityJobDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Slides in from the right; finish plays the reverse slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        initActionBar()

        pickupContact = binding.jobPickupContact
        pickupAddress = binding.jobPickupAddress
        pickupName = binding.jobPickupName
        pickupTime = binding.jobPickupTime
        pickupInfo = binding.jobPickupInfo
        pickupInfoContainer = binding.jobPickupInfoContainer
        pickupPoint = binding.jobPickupPoint

        deliveryDistance = binding.jobDeliveryDistance
        deliveryContact = binding.jobDeliveryContact
        deliveryAddress = binding.jobDeliveryAddress
        deliveryName = binding.jobDeliveryName
        deliveryTime = binding.jobDeliveryTime
        deliveryInfo = binding.jobDeliveryInfo
        deliveryInfoContainer = binding.jobDeliveryInfoContainer
        deliveryPoint = binding.jobDeliveryPoint

        packages = binding.jobPackages

        // Both calls use the cached views with !!, so they must come after the assignments above.
        setObservers()
        pinUiEvents()
    }

    private fun setObservers() {
        // Tied to this activity's lifecycle, so updates arrive only while it is started. A null
        // job closes the screen through the overridden finish.
        model.job.observe(this) { job ->
            if (job != null) {
                initJobData(job)
                initPackages(job)
            } else {
                finish()
            }
        }
    }

    private fun pinUiEvents() {
        pickupContact!!.setOnClickListener(this)
        deliveryContact!!.setOnClickListener(this)
    }

    /**
     * The pickup and delivery blocks follow the same rules. The contact view is hidden when the
     * phone number is null or empty and shows the raw number otherwise. The info container is
     * hidden when the information text is empty.
     */
    private fun initJobData(job: Job) {
        setTitle(job.orderIdentifier)
        job.pickupAddress?.let { pickup ->
            if (TextUtils.isEmpty(pickup.phoneNumber)) {
                pickupContact!!.visibility = View.GONE
            } else {
                pickupContact!!.text = pickup.phoneNumber
            }
            pickupAddress!!.text = pickup.displayAddress
            pickupName!!.text = pickup.name
            pickupTime!!.text = pickup.timeRange

            val info = pickup.information
            pickupInfo!!.text = info
            pickupInfoContainer!!.visibility = if (TextUtils.isEmpty(info)) View.GONE else View.VISIBLE
        }

        // The formatted string resource is parsed as HTML in legacy mode, so markup in the
        // resource renders as styling.
        deliveryDistance!!.text = HtmlCompat.fromHtml(
            getString(R.string.available_stoplist_distance, job.distance),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        job.deliveryAddress?.let { delivery ->
            if (TextUtils.isEmpty(delivery.phoneNumber)) {
                deliveryContact!!.visibility = View.GONE
            } else {
                deliveryContact!!.text = delivery.phoneNumber
            }
            deliveryAddress!!.text = delivery.displayAddress
            deliveryName!!.text = delivery.name
            deliveryTime!!.text = delivery.timeRange

            val info = delivery.information
            deliveryInfo!!.text = info
            deliveryInfoContainer!!.visibility = if (TextUtils.isEmpty(info)) View.GONE else View.VISIBLE
        }

        // The stop matching the job type gets the white marker and the other gets grey. If neither
        // flag is set, both icons keep their layout defaults.
        if (job.isPickup) {
            pickupPoint!!.setImageResource(R.drawable.stoppoint_white)
            deliveryPoint!!.setImageResource(R.drawable.stoppoint_grey)
        } else if (job.isDelivery) {
            pickupPoint!!.setImageResource(R.drawable.stoppoint_grey)
            deliveryPoint!!.setImageResource(R.drawable.stoppoint_white)
        }
    }

    /**
     * Each package is wrapped alone in an AggregatedPackage and shown in its own PackageView. The
     * background depends on position: with 3 packages, i=0 gets the top, i=1 the middle and i=2
     * the bottom plus extra bottom padding. A single package gets the no-padding background, and
     * an empty list adds nothing.
     */
    private fun initPackages(job: Job) {
        val packageList = job.packages
        val packageCount = packageList.size

        for (i in 0 until packageCount) {
            val packageView = PackageView(this, false, true)
            val pkg = packageList[i]
            val aggregatedPackage = AggregatedPackage()
            aggregatedPackage.packagesList = mutableListOf(pkg)
            packageView.setData(aggregatedPackage, job)

            if (i == 0 && packageList.size == 1) {
                packageView.setBackgroundResource(R.drawable.table_bg_no_padding)
            } else if (i == 0) {
                packageView.setBackgroundResource(R.drawable.table_top_normal)
            } else if (i == packageList.size - 1) {
                packageView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.box_vertical_margin))
                packageView.setBackgroundResource(R.drawable.table_bottom)
            } else {
                packageView.setBackgroundResource(R.drawable.table_middle)
            }

            packages!!.addView(packageView)
        }
    }

    /**
     * Compares the clicked view with the cached contact views. The usage is reported before
     * dialing, with true for pickup and false for delivery.
     */
    override fun onClick(v: View) {
        when (v) {
            pickupContact -> {
                model.reportPhoneCall(true)
                fireDialIntent(model.job.value!!.pickupAddress!!.phoneNumber!!)
            }

            deliveryContact -> {
                model.reportPhoneCall(false)
                fireDialIntent(model.job.value!!.deliveryAddress!!.phoneNumber!!)
            }
        }
    }

    /**
     * Only numbers that PhoneNumberUtil considers possible for region DE are dialed; otherwise
     * nothing happens. Every character except digits, '|' and '+' is removed, so "+49 (30) 123-45"
     * becomes "tel:+493012345". Any exception from starting the dial activity is caught and
     * ignored.
     */
    private fun fireDialIntent(number: String) {
        val util = PhoneNumberUtil.getInstance()
        if (util.isPossibleNumber(number, "DE")) {
            val trimmedNumber = "tel:" + number.replace("[^0-9|+]".toRegex(), "").trim { it <= ' ' }
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(trimmedNumber)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Overridden so every exit, including the null-job path, plays the right-to-left slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Assumes the theme supplies a support action bar, otherwise the !! throws. The home button is
     * enabled as an up arrow, handled in onOptionsItemSelected.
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
        private const val EXTRA_JOB = "job"

        /**
         * Stores the job under EXTRA_JOB, the key the view model delegate reads back. The caller
         * must add this bundle to the intent's extras, and Job must be Serializable for
         * putSerializable.
         */
        fun createBundle(job: Job): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_JOB, job)
            return bundle

        }

    }
}

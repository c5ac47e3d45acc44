/*
 * Shows the available stops fetched by the view model and opens a proposal screen for a tapped
 * stop. The title first uses a count passed by the caller. Each onResume clears the list and
 * fetches again; the observer then fills the adapter, retitles the bar and records a badge count
 * with its timestamp. If the launching bundle named an order, the first matching stop opens
 * automatically, once. On leaving, the activity returns the badge count: one less with RESULT_OK
 * after a confirmed proposal, or unchanged with RESULT_CANCELED.
 */
package com.dalvirex.android.presentation.ui.availablestoplist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.dalvirex.android.R
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.adapter.AvailableStopListAdapter
import com.dalvirex.android.presentation.ui.proposedstoplist.ProposedStopListActivity
import com.dalvirex.android.presentation.view.LoadingPanel
import com.dalvirex.android.presentation.viewModels.availablestoplist.AvailableStopListViewModel
import com.dalvirex.android.tool.ErrorHandler

import org.koin.androidx.viewmodel.ext.android.viewModel

import org.restlet.data.Status

class AvailableStopListActivity : AbstractLocationAwareActivity(), AdapterView.OnItemClickListener,
    ErrorHandler {

    private var actionBar: ActionBar? = null
    private lateinit var list: ListView
    private var adapter: AvailableStopListAdapter? = null
    private var loadingPanel: LoadingPanel? = null

    /**
     * Created lazily by Koin and scoped to this activity, so it survives configuration changes.
     */
    private val model: AvailableStopListViewModel by viewModel()

    /**
     * Set only when a list arrives. If the activity finishes before that, the result carries 0 and
     * a time of 0.
     */
    private var badgeCount  = 0

    private var badgeCountUpdateTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_available_stop_list)

        loadingPanel = findViewById(R.id.available_stoplist_loading)

        list = findViewById(R.id.available_stoplist_list)
        list.onItemClickListener = this

        adapter = AvailableStopListAdapter(this)
        list.adapter = adapter

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        initActionBar()
        // Uses the count passed in by the caller until the fetched list replaces it.
        val stops = intent.getIntExtra(EXTRA_STOPS, 0)
        updateActionBarTitle(stops)

        setObservers()
    }

    private fun setObservers() {
        // Lifecycle-bound, so it fires only while the activity is started, once per result of
        // getStopsUpdate.
        model.stopListResult.observe(this) { resultList: List<StopUpdate> ->

            list.visibility = View.VISIBLE
            // getStops cleared the adapter before the fetch, so adding the whole list does not
            // duplicate rows.
            adapter!!.addAll(resultList)

            val countStops = resultList.size
            updateActionBarTitle(countStops)

            // initialize badge count
            badgeCountUpdateTime = System.currentTimeMillis()
            badgeCount = countStops

            // forward directly to details if there is matching proposal
            if (!forwardToDetails(resultList)) {
                setLoading(false)
            }
        }
    }

    private fun updateActionBarTitle(stops: Int) {
        supportActionBar?.title =
            getString(R.string.available_stoplist_title, stops)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including the return from ProposedStopListActivity.
        getStops()
    }

    private fun getStops() {
        setLoading(true)
        adapter!!.clear()

        // The activity is passed here; it also implements ErrorHandler, whose setError shows
        // failures.
        model.getStopsUpdate(this)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position) as StopUpdate
        openDetails(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            // A confirmed proposal lowers the badge by one, for example from 5 to 4, while keeping
            // the original timestamp. super.finish skips this class's finish, so its
            // RESULT_CANCELED result and slide animation do not overwrite this.
            PROPOSE_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // decrement badgeCount by one
                this.setResult(
                    Activity.RESULT_OK,
                    createResultIntent(badgeCount - 1, badgeCountUpdateTime)
                )
                super.finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun finish() {
        // Back and up both end here, reporting the unchanged count and time.
        this.setResult(Activity.RESULT_CANCELED, createResultIntent(badgeCount, badgeCountUpdateTime))
        super.finish()
        // Plays the reverse of the slide used on entry.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun createResultIntent(
        badgeCount: Int,
        badgeCountUpdateTime: Long
    ): Intent {
        return Intent().apply {
            val bundle = Bundle()
            bundle.putInt(EXTRA_BADGE_COUNT, badgeCount)
            bundle.putLong(EXTRA_BADGE_UPDATE_TIME, badgeCountUpdateTime)
            putExtras(bundle)
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            loadingPanel!!.startLoading(R.string.stoplist_progress)
        } else {
            loadingPanel!!.stopLoading()
        }
        // Rebuilds the options menu so it can reflect the new loading state.
        supportInvalidateOptionsMenu()
    }

    override fun setError(error: String?, errorStatus: Status?) {
        list.visibility = View.GONE
        // The error text must be non-null and is rendered as HTML. The retry action reruns the
        // whole fetch.
        loadingPanel!!.setError(HtmlCompat.fromHtml(error!!, HtmlCompat.FROM_HTML_MODE_LEGACY), errorStatus) { getStops() }
        supportInvalidateOptionsMenu()
    }

    private fun openDetails(stopUpdate: StopUpdate) {
        val intent = Intent(this, ProposedStopListActivity::class.java).also { intent ->
            intent.putExtras(ProposedStopListActivity.createBundle(stopUpdate.uuid))
        }
        startActivityForResult(intent, PROPOSE_REQUEST_CODE)
    }

    /**
     * Returns true only when it has started the detail screen. Removing the extra keeps a later
     * resume-triggered fetch from forwarding again.
     */
    private fun forwardToDetails(stopUpdates: List<StopUpdate>): Boolean {
        // forward directly to details if there is matching proposal
        val extras =  intent.extras
        if (extras != null && extras.containsKey(EXTRA_ORDER_TO_OPEN)) {
            val openAvailableStopId = intent.getStringExtra(EXTRA_ORDER_TO_OPEN)
            for (stopUpdate in stopUpdates) {
                if (stopUpdate.orderId == openAvailableStopId) {
                    openDetails(stopUpdate)
                    // use only once to forward
                    intent.removeExtra(EXTRA_ORDER_TO_OPEN)
                    return true
                }
            }
        }
        return false
    }

    private fun initActionBar() {
        actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The up button goes through onBackPressed, which reaches finish and its canceled
            // result.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {
        const val EXTRA_BADGE_COUNT = "badgeCount"
        const val EXTRA_BADGE_UPDATE_TIME = "badgeUpdateTime"

        /**
         * Lets onActivityResult tell a returning proposal screen apart from other results.
         */
        private const val PROPOSE_REQUEST_CODE = 123
        private const val EXTRA_STOPS = "stops"
        private const val EXTRA_ORDER_TO_OPEN = "order_identifier"

        /**
         * Also generates a one-argument createBundle(stops) for Java callers.
         */
        @JvmOverloads
        fun createBundle(stops: Int, orderId: String? = null): Bundle {
            return Bundle().apply {
                putInt(EXTRA_STOPS, stops)
                // A null orderId is still stored under the key, so containsKey in forwardToDetails
                // is true for it.
                putString(EXTRA_ORDER_TO_OPEN, orderId)
            }
        }
    }
}

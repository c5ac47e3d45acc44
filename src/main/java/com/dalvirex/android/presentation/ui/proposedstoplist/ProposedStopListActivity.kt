/*
 * Shows a proposed stop list for an offer and lets the user accept it. onCreate binds the views
 * and the adapter, registers the observer on the view model's stopListResult, and then reads
 * singleStopUpdate to start loading. When results arrive, the observer fills the adapter, marks
 * the current stop, scrolls to the first new or changed stop and ends loading. Accepting, either
 * from the button or from the error panel's retry, may show a today-mode toast, then asks the view
 * model to accept and to send the location. The activity passes itself as the ErrorHandler to the
 * view model calls, and errors come back through setError.
 */
package com.dalvirex.android.presentation.ui.proposedstoplist

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.gson.Gson
import com.dalvirex.android.R
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stoplist.adapter.StopListAdapter
import com.dalvirex.android.presentation.view.LoadingPanel
import com.dalvirex.android.presentation.viewModels.proposedstoplist.ProposedStopListViewModel
import com.dalvirex.android.tool.ErrorHandler
import com.dalvirex.android.tool.StopTools

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.restlet.data.Status

class ProposedStopListActivity : AbstractLocationAwareActivity(),
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    ErrorHandler {

    private lateinit var actionBar: ActionBar
    private lateinit var courierName: TextView
    private lateinit var courierTimes: TextView
    private lateinit var acceptButton: Button
    private lateinit var proposedStopList: ListView
    private lateinit var adapter: StopListAdapter
    private lateinit var loadingPanel: LoadingPanel
    /**
     * Created lazily through Koin with the offerID extra that createBundle puts in the intent. It
     * is first touched in onCreate, so the intent is already available.
     */
    val model: ProposedStopListViewModel by viewModel { parametersOf(intent.getStringExtra(EXTRA_OFFER_ID)) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proposed_stop_list)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        initActionBar()
        setTitle(R.string.proposed_changes_title)
        loadingPanel = findViewById(R.id.proposed_stoplist_loading)
        courierName = findViewById(R.id.proposed_stoplist_courier_name)
        courierTimes = findViewById(R.id.proposed_stoplist_courier_time)
        acceptButton = findViewById(R.id.proposed_stoplist_done_button)
        proposedStopList = findViewById(R.id.proposed_stoplist_list)
        adapter = StopListAdapter(this)
        // Empty footer used as bottom padding for the list
        val view = View(this)
        view.layoutParams =
            AbsListView.LayoutParams(0, resources.getDimensionPixelSize(R.dimen.stop_job_container_bottom_padding))
        acceptButton.setOnClickListener(this)
        // The courier name field shows the auth email from the view model's dataStore.
        courierName.text = model.dataStore.authEmail()
        proposedStopList.onItemClickListener = this
        // The footer is added with isSelectable false, so it cannot be clicked. It is added before
        // the adapter is set, which older ListView versions require.
        proposedStopList.addFooterView(view, null, false)
        proposedStopList.adapter = adapter
        // Observers are registered before singleStopUpdate below triggers the load.
        setObservers()
        // Reading this property runs its getter, which starts the load. Its Unit value is
        // discarded.
        singleStopUpdate
    }

    private fun setObservers() {
        model.stopListResult.observe(this) {
            // On an empty result the time text shows the empty message and the list stays empty,
            // because singleStopUpdate cleared the adapter.
            if (it.isEmpty()) {
                courierTimes.setText(R.string.stoplist_empty)
            } else {
                courierTimes.text = StopTools.getStopTimeWindowString(it)
                // addAll appends, so it relies on the clear in singleStopUpdate before each load.
                adapter.addAll(it)
                updateCurrentStop(it)
            }
            // Loading ends on both branches.
            stopLoading()
        }
    }

    private val singleStopUpdate: Unit
        get() {
            startLoading(R.string.stoplist_progress)
            // The adapter is cleared before the request so that the old stops are not mixed with
            // the new result.
            adapter.clear()
            model.getSingleStopsUpdate(this)
        }

    // Marks the first unfinished stop as current and scrolls to the first new or changed stop
    private fun updateCurrentStop(stops: List<StopOld>?) {
        if (stops != null && !stops.isEmpty()) {
            var hasEncounteredCurrentStop = false
            var hasEncounteredNewChanged = false
            // pos stays -1 when no stop is new or changed. For example, with stops [done, pending
            // new, pending], index 1 becomes current and pos becomes 1.
            var pos = -1
            for ((i, stop) in stops.withIndex()) {
                if (!hasEncounteredCurrentStop && !stop.isDone) {
                    hasEncounteredCurrentStop = true
                    stop.isCurrent = true
                } else {
                    stop.isCurrent = false
                }
                if (!hasEncounteredNewChanged && (stop.hasChanged() || stop.isNew)) {
                    hasEncounteredNewChanged = true
                    pos = i
                }
            }
            // The isCurrent flags were changed on the same objects that the adapter holds, so a
            // redraw is enough to show them.
            adapter.notifyDataSetChanged()
            proposedStopList.setSelection(pos)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val stop = parent.getItemAtPosition(position) as StopOld
        val intent = Intent(this, StopDetailsActivity::class.java)
        val selectedStopStr = Gson().toJson(stop)
        // The stop goes to the details screen as JSON saved in the dataStore, not as an intent
        // extra. The bundle only marks the opened stop as an offer stop.
        dataStore!!.saveOffer(selectedStopStr)
        intent.putExtras(StopDetailsActivity.createStopOfferBundle())
        startActivity(intent)
    }

    private fun startLoading(loadingMessageRes: Int) {
        loadingPanel.startLoading(loadingMessageRes)
        // The options menu is rebuilt so it matches the loading state. stopLoading does the same.
        supportInvalidateOptionsMenu()
    }

    private fun stopLoading() {
        loadingPanel.stopLoading()
        supportInvalidateOptionsMenu()
    }

    override fun setError(error: String?, errorStatus: Status?) {
        // Errors are acted on only when offerId is not empty. The list is hidden and the
        // HTML-rendered error is shown with a retry action that runs acceptStopUpdate again. error
        // must be non-null.
        if (model.offerId != "") {
            proposedStopList.visibility = View.GONE
            loadingPanel.setError(HtmlCompat.fromHtml(error!!, HtmlCompat.FROM_HTML_MODE_LEGACY), errorStatus) {
                acceptStopUpdate()
            }
            supportInvalidateOptionsMenu()
        }
    }

    override fun onClick(view: View) {
        if (view === acceptButton) {
            acceptStopUpdate()
        }
    }

    private fun acceptStopUpdate() {
        // The warning is only a toast, and acceptance goes ahead either way.
        if (showNotTodayWarning()) {
            Toast.makeText(this, R.string.today_mode_warning, Toast.LENGTH_LONG).show()
        }
        startLoading(R.string.proposed_changes_accepting)
        model.acceptStopsUpdate(this)
        // The location is sent right after the accept request is issued.
        model.sendLocation()
    }

    private fun showNotTodayWarning(): Boolean {
        // Outside today mode there is never a warning.
        if (!model.dataStore.todayMode()) return false
        for (i in 0 until adapter.count) {
            val stop = adapter.getItem(i)!!
            // Only the first new stop decides the result; later new stops are not checked. A stop
            // that is not today's is hidden in today mode, so it gets the warning. Its start is
            // converted to epoch millis for DateUtils.isToday, and start must be non-null.
            if (stop.isNew) return !DateUtils.isToday(stop.start!!.withFixedOffsetZone().toInstant().toEpochMilli())
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button behaves like back, so finish plays the closing animation.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the slide used in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun initActionBar() {
        // This requires the theme to provide a support action bar; otherwise !! throws.
        actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    companion object {

        private const val EXTRA_OFFER_ID = "offerID"

        /**
         * Callers add this bundle to the intent that starts this activity. A null offerUuid is
         * stored as null.
         */
        fun createBundle(offerUuid: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_OFFER_ID, offerUuid)
            return bundle
        }
    }
}

/*
 * Shows the courier's list of stops and keeps a badge count of stop updates in the action bar.
 * Each getStops call asks the web service for the stops and saves them to the stop list repository
 * as one tour. It may then open the details of one stop. Otherwise it fills the adapter, marks the
 * current stop, and either handles an assigned-order push payload or refreshes the badge count.
 * Intent extras that trigger a forward are removed once they are acted on, so they fire once.
 * setLoading re-creates the menu, so the menu items follow the loading state.
 */
package com.dalvirex.android.presentation.ui.stoplist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.Lists
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ActivityStopListBinding
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.StopUpdateCount
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.model.TourType
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.ui.availablestoplist.AvailableStopListActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stoplist.adapter.StopListAdapter
import com.dalvirex.android.presentation.view.BadgeView
import com.dalvirex.android.presentation.view.LoadingPanel
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.tool.ErrorHandler
import com.dalvirex.android.tool.Logger
import com.dalvirex.android.tool.StopTools
import org.json.JSONException
import org.json.JSONObject
import org.restlet.data.Status

class StopListActivity :
    AbstractLocationAwareActivity(),
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    ErrorHandler {
    private var isRunning = false
    private var hideMenuActions = false
    private lateinit var courierName: TextView
    lateinit var courierTimes: TextView
    private lateinit var application: DalvirexApplication
    private lateinit var webservice: WebService
    private lateinit var list: ListView
    lateinit var adapter: StopListAdapter
    /**
     * Null until the first successful fetch. A failed fetch falls back to whatever this still
     * holds.
     */
    var stops: List<StopOld>? = null
    private lateinit var badgeView: BadgeView
    private lateinit var loadingPanel: LoadingPanel
    private lateinit var binding: ActivityStopListBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        binding = ActivityStopListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.stoplist_title)

        application = getApplication() as DalvirexApplication
        // The !! throws if no web service instance is returned.
        webservice = WebService.getInstance(this)!!

        addActionBar()

        loadingPanel = findViewById(R.id.stoplist_loading)

        courierName = findViewById(R.id.stoplist_courier_name)
        courierTimes = findViewById(R.id.stoplist_courier_time)

        list = findViewById(R.id.stoplist_list)
        list.onItemClickListener = this

        adapter = StopListAdapter(this)
        list.adapter = adapter

        courierName.text = dataStore!!.authEmail()
        // A new_stops_updates payload opens the available-stop list with its badge count and
        // order. The payload is removed only for that type, so an assigned_order payload survives
        // until handleAssignedOrderPushPayload runs after loading. Malformed JSON or a missing key
        // is ignored.
        if (intent.extras != null && intent.extras!!.containsKey("push_payload")) {
            try {
                val payloadString = intent.extras!!.getString("push_payload")
                val pushPayload = if (payloadString != null) JSONObject(payloadString) else null
                if (pushPayload != null && pushPayload.getString("type") == "new_stops_updates") {
                    startAvailableStopActivity(
                        pushPayload.getInt("badge"),
                        pushPayload.getString("order_identifier")
                    )
                    intent.removeExtra("push_payload")
                }
            } catch (jsonEx: JSONException) {
                // NOP
            }
        }
        // onResume follows onCreate, so a fresh start sends two requests. Only this one forces a
        // badge-count request and reports errors.
        getStops(true)
    }

    override fun onResume() {
        super.onResume()
        isRunning = true
        getStops(false)
    }

    override fun onPause() {
        isRunning = false
        super.onPause()
    }

    private fun getStops(updateBadge: Boolean) {
        setLoading(true)
        // Empties the list and time window so stale data is not shown while the request runs.
        adapter.clear()
        courierTimes.text = null
        webservice.getStops(object : HandledDataRequestCallback<List<StopOld>>(this) {
            override fun onWebServiceResult(result: List<StopOld>?) {
                // Cleared again so the adapter holds only this result before it is filled.
                adapter.clear()
                // A null result is treated as an empty list.
                stops = result ?: Lists.newArrayList<StopOld>()
                // Stop details look the stops up in the old repository.
                DalvirexApplication.stopListRepository.saveTours(listOf(TourOld(TourType.TOUR, "", "", null,
                    stops!!.toMutableList(), listOf(), null, null, null, null)))
                // Returns before the list is filled and before setLoading(false) is called.
                if (forwardToStopDetailsActivity()) { // if we forward to the detail page there's no reason to show the itinerary
                    return
                }

                if (stops!!.isEmpty()) {
                    courierTimes.setText(R.string.stoplist_empty)
                } else {
                    courierTimes.text = StopTools.getStopTimeWindowString(stops)
                    adapter.addAll(stops!!)
                    updateCurrentStop()
                }

                // As with forwarding, opening a stop skips the badge refresh and leaves the
                // loading state as it is.
                if (handleAssignedOrderPushPayload()) {
                    return
                }

                // When a count request was started, its callback switches loading off. Otherwise
                // it is switched off here.
                val badgeUpdateRequired = updateStops(updateBadge)
                if (!badgeUpdateRequired) {
                    setLoading(false)
                }
            }

            // Shows the last known stops. The error reaches the user only for the first load
            // (updateBadge true), so refreshes on resume fail silently.
            override fun onWebServiceException(ex: Exception) {
                courierTimes.text = StopTools.getStopTimeWindowString(stops)
                if (stops != null) {
                    adapter.addAll(stops!!)
                }
                updateCurrentStop()
                setLoading(false)
                if (updateBadge) {
                    super.onWebServiceException(ex)
                }
            }
        })
    }

    /**
     * Reads and removes the forward extra on every call, so it forwards at most once. A missing or
     * empty extra returns false. For example, createIntent(ctx, 42) stores "42", which is matched
     * against each stop's uuid. It must run after stops is assigned.
     */
    fun forwardToStopDetailsActivity(): Boolean {
        val intent = intent
        val remainingDeliveryUuid = intent.getStringExtra(EXTRA_RELOAD_AND_FORWARD)
        intent.removeExtra(EXTRA_RELOAD_AND_FORWARD)
        if (remainingDeliveryUuid == null || "" == remainingDeliveryUuid) {
            return false
        }
        var forwarded = false
        for (stop in stops!!) {
            if (stop.uuid == remainingDeliveryUuid) {
                showDetailActivity(stop)
                forwarded = true
                break
            }
        }
        return forwarded
    }

    /**
     * Opens the first stop that has a delivery job for the payload's order_identifier. The payload
     * is removed only on a match, so an order that is not found is tried again on the next
     * getStops, such as on resume. Other payload types or malformed JSON return false.
     */
    fun handleAssignedOrderPushPayload(): Boolean {
        if (intent.extras != null && intent.extras!!.containsKey("push_payload")) {
            try {
                val pushPayload = JSONObject(intent.extras!!.getString("push_payload")!!)
                if (pushPayload.getString("type") != "assigned_order") {
                    return false
                }
                val orderIdentifier = pushPayload.getString("order_identifier")
                // find Stop containing @orderIdentifier and jump to that activity
                for (stop in stops!!) {
                    if (stop.getJob(orderIdentifier, "delivery").isPresent) {
                        intent.removeExtra("push_payload")
                        showDetailActivity(stop)
                        return true
                    }
                }
            } catch (jsonEx: JSONException) {
                // NOP
            }
        }
        return false
    }

    /**
     * Results from the available-stop list carry the new badge values. Missing extras fall back to
     * a count of 0 stamped with the current time. A null data intent leaves the badge unchanged.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STOPLIST_UPDATE_REQUEST_CODE && data != null) {
            val extras = data.extras
            var count = 0
            var updatedAt = System.currentTimeMillis()
            if (extras != null) {
                count = extras.getInt("badgeCount", 0)
                updatedAt = extras.getLong("badgeUpdateTime", System.currentTimeMillis())
            }
            badgeView.setBadge(count, updatedAt)
        } else if (requestCode == SUPPORT_REQUEST_CODE && resultCode == RESULT_OK) {
            val content = window.decorView.findViewById<View>(android.R.id.content)
            Snackbar.make(content, R.string.failed_attempt_success, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true when a count request was sent; its callback then ends the loading state. force
     * is true only for the first load from onCreate.
     */
    fun updateStops(force: Boolean): Boolean {
        if (badgeView.needsUpdate() || force) {
            Logger.d("Badge view needs update.")
            webservice.getStopsUpdateCount(StopUpdatesCountCallback())
            return true
        } else {
            Logger.d("Badge view doesn't need an update.")
            badgeView.updateVisibility()
            return false
        }
    }

    /**
     * Both the result and the error paths end the loading state. The result path throws if the
     * count is null.
     */
    inner class StopUpdatesCountCallback : DataRequestCallback<StopUpdateCount> {
        override fun onWebServiceResult(result: StopUpdateCount?) {
            badgeView.setBadge(result!!.count, System.currentTimeMillis())
            setLoading(false)
        }

        override fun onWebServiceException(ex: Exception) {
            setLoading(false)
        }

        override fun onRequestStored() {
        }
    }

    /**
     * badgeView is assigned only inside this block, so the activity depends on the theme providing
     * a support action bar. Later badge calls need that.
     */
    private fun addActionBar() {
        supportActionBar?.apply {
            // Actionbar
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this@StopListActivity,
                    R.drawable.actionbar_background
                )
            )

            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.actionbar_logo_menu)

            setDisplayShowCustomEnabled(true)
            // The badge is the action bar's custom view, and clicks on it go to onClick.
            badgeView = BadgeView(this@StopListActivity)
            badgeView.setOnClickListener(this@StopListActivity)
            val badgeParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT
            )
            setCustomView(badgeView, badgeParams)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stop_list, menu)
        val mapItem = menu.findItem(R.id.action_navigation)
        // Navigation is enabled only when not loading and a current stop exists. Because
        // setLoading invalidates the menu, this is recomputed on every change of the loading
        // state.
        val enableMap = !loadingPanel.isLoading &&
            stops != null &&
            !stops!!.isEmpty() &&
            StopTools.getCurrentStop(stops) != null
        mapItem.isEnabled = enableMap
        val refreshItem = menu.findItem(R.id.action_refresh)
        refreshItem.isEnabled = !loadingPanel.isLoading
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val s = menu.size()
        for (i in 0 until s) {
            // Every item is shown or hidden together according to hideMenuActions.
            menu.getItem(i).isVisible = !hideMenuActions
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Marks the first stop that is not done as current and clears the flag on all others. For
     * example, with states done, done, open, open, index 2 becomes current and the list scrolls
     * there. If all stops are done, none is current, no scroll happens, and navigation stays
     * disabled.
     */
    fun updateCurrentStop() {
        if (stops != null && stops!!.isNotEmpty()) {
            var currentStopIdx: Int? = null
            for (i in stops!!.indices) {
                val stop = stops!![i]
                if (currentStopIdx == null && !stop.isDone) {
                    currentStopIdx = i
                    stop.isCurrent = true
                } else {
                    stop.isCurrent = false
                }
            }

            adapter.notifyDataSetChanged()

            if (currentStopIdx != null) {
                // set current stop scroll position
                val idx = currentStopIdx
                // Posted so the selection applies after the list has laid out the new data. idx is
                // a local copy so the lambda captures a non-null Int.
                list.post { list.setSelection(idx) }
            }
        }
    }

    override fun onItemClick(adapter: AdapterView<*>, v: View, position: Int, id: Long) {
        val stop = adapter.getItemAtPosition(position) as StopOld
        showDetailActivity(stop)
    }

    private fun showDetailActivity(stop: StopOld) {
        startActivity(StopDetailsActivity.createIntent(this, stop, false))
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingPanel.startLoading(R.string.stoplist_progress)
        } else {
            loadingPanel.stopLoading()
        }
        supportInvalidateOptionsMenu()
    }

    /**
     * A null or empty message falls back to a generic error text. The message is rendered as HTML,
     * and the panel's callback does nothing.
     */
    override fun setError(error: String?, errorStatus: Status?) {
        val errorMsg = if (TextUtils.isEmpty(error)) getString(R.string.remoting_error_undefined) else error!!
        loadingPanel.setError(HtmlCompat.fromHtml(errorMsg, HtmlCompat.FROM_HTML_MODE_LEGACY), errorStatus) {
        }
    }

    override fun onClick(v: View) {
        if (v === badgeView) {
            startAvailableStopActivity(badgeView.badgeNumber)
        }
    }

    /**
     * Both overloads use the same request code, so their result updates the badge in
     * onActivityResult.
     */
    private fun startAvailableStopActivity(badgeCount: Int) {
        val intent = Intent(this, AvailableStopListActivity::class.java).apply {
            putExtras(AvailableStopListActivity.createBundle(badgeCount))
        }
        startActivityForResult(intent, STOPLIST_UPDATE_REQUEST_CODE)
    }

    /**
     * Used for push payloads, passing along the order that the opened list should show.
     */
    private fun startAvailableStopActivity(badgeCount: Int, orderToOpen: String) {
        val intent = Intent(this, AvailableStopListActivity::class.java).apply {
            putExtras(AvailableStopListActivity.createBundle(badgeCount, orderToOpen))
        }
        startActivityForResult(intent, STOPLIST_UPDATE_REQUEST_CODE)
    }

    companion object {
        private const val STOPLIST_UPDATE_REQUEST_CODE = 2
        private const val SUPPORT_REQUEST_CODE = 3
        private const val EXTRA_RELOAD_AND_FORWARD = "reload_and_forward"

        /**
         * A negative id adds no extra, so the list opens without forwarding. The id is stored as a
         * string because it is compared with stop uuids.
         */
        fun createIntent(context: Context?, deliveryToOpenId: Int): Intent {
            val intent = Intent(context, StopListActivity::class.java)
            if (deliveryToOpenId >= 0) {
                val extras = Bundle()
                extras.putString(EXTRA_RELOAD_AND_FORWARD, deliveryToOpenId.toString())
                intent.putExtras(extras)
            }
            return intent
        }
    }
}

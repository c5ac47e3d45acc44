/*
 * Shows the courier's tours as expandable groups of stops, surrounded by the navigation drawer, a
 * badge and review and survey prompts. onCreate builds the views and then observes TourViewModel,
 * whose ViewState emissions drive the list, the dialogs, error handling and branding. For each
 * emission, the subclass picks the action, and afterwards the active vehicle label and the
 * today-mode switch are refreshed from the same data. onResume starts location and
 * activity-recognition services when tracking is enabled, consumes the reload flag from shared
 * preferences and requests tours. Results from the available-stops and support screens come back
 * through onActivityResult by request code.
 */
package com.dalvirex.android.presentation.ui.tour

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalvirex.android.LocationService
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ActivityTourBinding
import com.dalvirex.android.detectedactivity.DetectedActivityService
import com.dalvirex.android.domain.user.CurrentUserInfo
import com.dalvirex.android.extension.PERMISSION_REQUEST_ACTIVITY_RECOGNITION
import com.dalvirex.android.extension.hasFragmentWithTag
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.extension.isActivityPermissionGranted
import com.dalvirex.android.extension.isServiceRunning
import com.dalvirex.android.extension.requestActivityPermission
import com.dalvirex.android.homeaddress.HomeAddressActivity
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.model.TourType
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.adapter.VehicleAdapter
import com.dalvirex.android.presentation.adapter.survey.WebViewSurveyActivity
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.availablestoplist.AvailableStopListActivity
import com.dalvirex.android.presentation.ui.courierperformance.CourierPerformanceActivity
import com.dalvirex.android.presentation.ui.dialog.AccuracySettingsDialogFragment
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stoplist.StopListActivity
import com.dalvirex.android.presentation.ui.support.SupportActivity
import com.dalvirex.android.presentation.ui.tour.adapter.TourHeaderItem
import com.dalvirex.android.presentation.ui.tour.adapter.TourPlaceholderItem
import com.dalvirex.android.presentation.ui.tour.adapter.TourStopItem
import com.dalvirex.android.presentation.view.BadgeView
import com.dalvirex.android.presentation.view.TrmzSwitchView
import com.dalvirex.android.presentation.viewModels.tour.TourViewModel
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.tool.LocationTools
import com.dalvirex.android.tool.StopTools
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.groupiex.plusAssign
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Shared by both startAvailableStopActivity overloads and checked in onActivityResult. It must
 * differ from SUPPORT_REQUEST_CODE (3) so the two results stay apart.
 */
private const val STOP_LIST_UPDATE_REQUEST_CODE = 2

class TourActivity : AbstractLocationAwareActivity(),
    AccuracySettingsDialogFragment.OnAccuracySettingsDialogClickListener {

    companion object {
        /**
         * Used as a shared-preferences key, not an intent extra: onResume reads it once and
         * removes it before passing the value to getTours.
         */
        const val EXTRA_RELOAD_AND_FORWARD = "reload_and_forward"
        /**
         * Both support launches use it: the drawer button and the declined review prompt.
         * onActivityResult shows the success snackbar only when the result is RESULT_OK.
         */
        const val SUPPORT_REQUEST_CODE = 3

        fun createIntent(context: Context): Intent {
            return Intent(context, TourActivity::class.java)
        }
    }

    private lateinit var binding: ActivityTourBinding
    /**
     * Set from a non-zero answer of the accuracy dialog, and set back to 0 whenever battery saving
     * is saved.
     */
    private var intendedAccuracy: Int = 0
    /**
     * Limits the activity-recognition permission request to once per activity instance. It is a
     * plain field, so a recreated activity starts at false again.
     */
    private var activityPermissionRequested = false
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var avatarPic: AppCompatImageView
    private lateinit var app: DalvirexApplication
    private lateinit var logoutBtn: MaterialButton
    private lateinit var supportBtn: MaterialButton
    private lateinit var removeAvatarDialog: AlertDialog
    private lateinit var selectedLang: TextView
    /**
     * Filled asynchronously by initReviews; it stays null until that request completes, and also
     * stays null if the request fails.
     */
    private var reviewInfo: ReviewInfo? = null
    private lateinit var manager: ReviewManager

    /**
     * Each show replaces these dialogs with new ones. The item click handlers dismiss through
     * these fields, which by then point at the dialog that was created.
     */
    lateinit var vehicleDialog: android.app.AlertDialog
    lateinit var languageDialog: AlertDialog
    private lateinit var badgeView: BadgeView
    private lateinit var todayModeSwitch: TrmzSwitchView
    private lateinit var batterySwitch: TrmzSwitchView

    /**
     * Cleared and refilled on every DataReceived, so it never holds items from an earlier tour
     * list.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    val TAG = "TourActivity"

    private val tourListLocalRepo: TourListLocalRepository by inject()
    private val webservice: WebService by inject()

    /**
     * The order matters. initViews creates binding and the drawer's lateinit views, which the
     * loader call and the observers depend on. The push payload is handled before init requests
     * the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setObservers()
        app = (application as DalvirexApplication)

        initViews()

        // Without tracking consent the battery-saving drawer item is hidden, and onResume also
        // skips starting the services.
        if (!dataStore.gdprTrackingEnabled()) {
            hideBatterySavingOption()
        }

        handleIntentFromPushNotification()

        observeViewModel()
        binding.tourLoader.startLoading()
        viewModel.init()
        createListeners()
        initReviews()
    }

    private fun setObservers() {
        // The value is a map whose first key is the stop to open. An empty map is ignored, and
        // after a stop is opened the value is reset through the view model.
        viewModel.openStop.observe(this) { stop ->
            if (stop.isNotEmpty()) {
                val stopId = stop.keys.first()
                openStopDetails(stopId)
                viewModel.resetOpenStopDetails()
            }
        }
    }

    private fun createListeners() {
        binding.requestReviewDialog.ivReviewCloseIcon.setOnClickListener {
            binding.requestReviewDialog.root.visibility = View.GONE
        }

        // Declining the review prompt sends the user to support, whose result is matched by
        // SUPPORT_REQUEST_CODE.
        binding.requestReviewDialog.tvReviewDecline.setOnClickListener {
            binding.requestReviewDialog.root.visibility = View.GONE
            gotoSupportActivity()
        }

        // Accepting only works once initReviews has delivered reviewInfo; before that,
        // askForReview just shows a toast.
        binding.requestReviewDialog.tvReviewShow.setOnClickListener {
            binding.requestReviewDialog.root.visibility = View.GONE
            askForReview()
        }

        binding.requestSurveyDialog.tvSurveyDecline.setOnClickListener {
            binding.requestSurveyDialog.root.visibility = View.GONE
        }

        binding.requestSurveyDialog.tvSurveyShow.setOnClickListener {
            binding.requestSurveyDialog.root.visibility = View.GONE
            showSurvey()
        }
    }

    /**
     * Review info is requested once, at creation. The listener runs later, so reviewInfo is null
     * until it has completed successfully.
     */
    private fun initReviews() {
        manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = it.result
            } else {
                Timber.e("get reviewInfo error: ${it.exception}")
            }
        }
    }

    private fun showSurvey() {
        val intent = WebViewSurveyActivity.createIntent(this)
        startActivity(intent)
    }

    private fun askForReview() {
        // The review flow needs the ReviewInfo obtained earlier. A failed launch is shown as a
        // toast, and completion does nothing.
        if (reviewInfo != null) {
            val flow = manager.launchReviewFlow(this, reviewInfo!!)
            flow.addOnFailureListener {
                Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
            }
                .addOnCompleteListener { }
        } else {
            Toast.makeText(this, "reviewInfo is null", Toast.LENGTH_LONG).show()
        }
    }

    private fun gotoSupportActivity() {
        startActivityForResult(SupportActivity.createIntent(this), SUPPORT_REQUEST_CODE)
    }

    private fun handleIntentFromPushNotification() {
        // Acts only on intents that carry a push_payload extra; any other launch returns without
        // effect.
        intent.extras?.let { bundle ->
            if (!bundle.containsKey("push_payload")) {
                return
            }
            // getString and getInt throw JSONException for a missing key, and the catch only logs
            // it, so a payload without type opens nothing. Example:
            // {"type":"new_stops_updates","badge":3,"order_identifier":"A1"} opens the available
            // stops with badge 3 and order A1.
            try {
                val payloadJson = bundle.getString("push_payload")
                val jsonData = if (payloadJson != null) {
                    JSONObject(payloadJson)
                } else {
                    null
                }
                if (jsonData != null) {
                    if (jsonData.getString("type") == "new_stops_updates") {
                        val badge = jsonData.getInt("badge")
                        val orderId = jsonData.getString("order_identifier")
                        startAvailableStopActivity(badge, orderId)
                        // The payload is removed once handled. A later read of this intent,
                        // including the extras runOldStopsListView forwards, no longer sees it.
                        // The home-address payload is removed the same way.
                        intent.removeExtra("push_payload")
                    } else if (jsonData.get("open_view") == "home_address") {
                        // Reached only when type is present but has a different value, and
                        // open_view equals home_address.
                        openHomeAddress()
                        intent.removeExtra("push_payload")
                    }
                }
            } catch (e: JSONException) {
                Timber.e("Extracting data payload failed! ")
            }
        }
    }

    private fun initViews() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        binding = ActivityTourBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.tour_title)
        // setupActionBar must run before setupDrawer, which ties the toggle to the toolbar's home
        // button. setupDrawer in turn assigns avatarPic, which is used just below.
        setupActionBar()
        setupDrawer()
        binding.tourRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.tourRecyclerView.adapter = adapter
        // A long press on the avatar closes the drawer and asks for confirmation before the avatar
        // is removed.
        avatarPic.setOnLongClickListener {
            binding.tourDrawer.closeDrawers()
            showRemoveAvatarDialog()
            true
        }
    }

    private fun showRemoveAvatarDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.avatar_dialog_title)
        builder.setMessage(R.string.avatar_dialog_remove_text)
        // The positive button leaves the removal to the view model.
        builder.setPositiveButton(R.string.checkbox_yes) { _, _ ->
            binding.tourDrawer.closeDrawers()
            viewModel.removeAvatar()
        }.setNegativeButton(R.string.checkbox_no) { _, _ ->
            removeAvatarDialog.dismiss()
        }
        // Assigned before show, so the negative button's dismiss call finds the field initialised.
        removeAvatarDialog = builder.create()
        removeAvatarDialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at the home button; the android.R.id.home branch
        // runs only if the toggle does not consume it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return when (item.itemId) {
            android.R.id.home -> {
                if (binding.tourDrawer.isDrawerOpen(Gravity.LEFT)) {
                    binding.tourDrawer.closeDrawer(Gravity.LEFT)
                } else {
                    binding.tourDrawer.openDrawer(Gravity.LEFT)
                }
                true
            }
            R.id.action_navigation -> {
                // The answer comes back as ViewState.CurrentVehicle, which starts navigation to
                // the current stop.
                viewModel.getCurrentVehicle()
                true
            }
            R.id.action_refresh -> {
                // A forced refresh with no reload-and-forward value, unlike the non-forced call in
                // onResume.
                viewModel.getTours(true, null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stop_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches startAvailableStopActivity, and its result code is not checked.
        // With no extras the badge falls back to 0 with the current time.
        if (requestCode == STOP_LIST_UPDATE_REQUEST_CODE && data != null) {
            val extras = data.extras
            var count = 0
            var updateTime = System.currentTimeMillis()
            if (extras != null) {
                // Example: extras with badgeCount 5 and no badgeUpdateTime give setBadge(5, now).
                count = extras.getInt("badgeCount", 0)
                updateTime = extras.getLong("badgeUpdateTime", System.currentTimeMillis())
            }
            badgeView.setBadge(count, updateTime)
        } else if (requestCode == SUPPORT_REQUEST_CODE && resultCode == RESULT_OK) {
            showSupportSuccessSnackbar()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This branch checks the permission list rather than the request code, and it needs
        // exactly one result. A request for two permissions at once skips it, and the service is
        // then started by onResume on the next resume.
        if (permissions.contains(android.Manifest.permission.ACCESS_FINE_LOCATION) && dataStore.gdprTrackingEnabled()) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isServiceRunning(this, LocationService::class.java)) {
                    LocationService.startService(this)
                }
            }
        }
        // Activity recognition is matched by its own request code and only the first result is
        // read.
        if (requestCode == PERMISSION_REQUEST_ACTIVITY_RECOGNITION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startService(Intent(this, DetectedActivityService::class.java))
        }
    }

    override fun onResume() {
        // Services start only with tracking consent. The location service also needs GPS on and
        // the fine-location permission, and isServiceRunning prevents a second start.
        if (dataStore.gdprTrackingEnabled()) {
            if (LocationTools.isGpsEnabled(this) && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                if (!isServiceRunning(this, LocationService::class.java)) {
                    LocationService.startService(this)
                }
            }
            if (isActivityPermissionGranted()) startService(Intent(this, DetectedActivityService::class.java))
            else if (!activityPermissionRequested) {
                // Asks at most once per instance. After a denial, later resumes neither ask again
                // nor start the service.
                activityPermissionRequested = true
                requestActivityPermission()
            }
        }
        val sharedPrefs = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE) ?: return
        // The value is read and then removed, so a later resume loads without it.
        val reloadAndForward = sharedPrefs.getString(EXTRA_RELOAD_AND_FORWARD, null)
        with(sharedPrefs.edit()) {
            remove(EXTRA_RELOAD_AND_FORWARD)
            apply()
        }
        // reviewInfo is whatever initReviews has delivered so far, which can still be null on the
        // first resume.
        viewModel.checkForRequestPopups(
            reviewInfo, binding.requestReviewDialog.root, binding.requestSurveyDialog.root
        )
        viewModel.getTours(false, reloadAndForward)
        super.onResume()
    }

    override fun onPause() {
        // The isInitialized guard covers the case where the language dialog was never shown.
        if (::languageDialog.isInitialized) languageDialog.dismiss()
        super.onPause()
    }

    override fun onDestroy() {
        // DetectedActivityService is started in onResume or after the permission grant, and it is
        // stopped together with this activity.
        stopService(Intent(this, DetectedActivityService::class.java))
        if (::languageDialog.isInitialized) languageDialog.dismiss()
        super.onDestroy()
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toursToolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            setDisplayUseLogoEnabled(true)
            // The badge is a custom action-bar view placed on the right. Tapping it opens the
            // available stops with the number the badge currently shows.
            badgeView = BadgeView(this@TourActivity)
            badgeView.setOnClickListener {
                startAvailableStopActivity(badgeView.badgeNumber)
            }
            val params = ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT
            )
            setCustomView(badgeView, params)
        }
    }

    /**
     * Sets the logo and the drawer item visibility for each brand. The second branch hides today
     * mode, home address and agreements, and the other three branches show home address. An
     * unlisted brand keeps whatever was set before.
     */
    private fun updateViewByBrand(brand: HostBrand) {
        when (brand) {
            HostBrand.DALVIREX -> {
                supportActionBar?.setLogo(R.drawable.actionbar_logo_back)
                getNavMenuItem(R.id.tourNavigationHomeAddress).isVisible = true
            }
            HostBrand.JUST_GO -> {
                supportActionBar?.setLogo(R.drawable.actionbar_logo_just_go)
                getNavMenuItem(R.id.tourNavigationTodayMode).isVisible = false
                getNavMenuItem(R.id.tourNavigationHomeAddress).isVisible = false
                getNavMenuItem(R.id.tourNavigationAgreements).isVisible = false
            }
            HostBrand.PACKATOR -> {
                supportActionBar?.setLogo(R.drawable.actionbar_logo_packator)
                getNavMenuItem(R.id.tourNavigationHomeAddress).isVisible = true
            }
            HostBrand.ESENTO -> {
                supportActionBar?.setLogo(R.drawable.actionbar_logo_esento)
                getNavMenuItem(R.id.tourNavigationHomeAddress).isVisible = true
            }
            else -> {}
        }
    }

    private fun setupDrawer() {
        drawerToggle = ActionBarDrawerToggle(
            this, binding.tourDrawer, R.string.menu_open, R.string.menu_close
        )
        binding.tourDrawer.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        binding.tourNavigationView.run {
            setNavigationItemSelectedListener {
                // The two switch items keep the drawer open so their switches stay visible; every
                // other item closes the drawer first.
                if (it.itemId != R.id.tourNavigationTodayMode && it.itemId != R.id.tourNavigationBatterySaving) {
                    binding.tourDrawer.closeDrawers()
                }

                when (it.itemId) {
                    R.id.tourNavigationTodayMode -> {
                        // The analytics event records the today-mode value as read after
                        // onTodayModeClicked returns.
                        viewModel.onTodayModeClicked()
                        val bundle = Bundle()
                        bundle.putString("on", viewModel.viewStateData.isTodayMode.toString())
                        FirebaseAnalytics.getInstance(context).logEvent("a_today_mode", bundle)
                    }
                    R.id.tourNavigationVehicle -> viewModel.onVehicleSelectClicked()
                    R.id.tourNavigationCourierPerformance -> openCourierPerformance()
                    R.id.tourNavigationHomeAddress -> openHomeAddress()
                    R.id.tourNavigationAgreements -> openAgreements()
                    R.id.tourNavigationBatterySaving -> {
                        // The switch shows the stored state, so a tap means the opposite state.
                        // Turning on needs the network location provider and turning off needs
                        // GPS. If the provider is missing, the accuracy dialog opens with 1 or 2
                        // and nothing is saved. Example: with the switch off and network location
                        // off, the dialog opens with 1 and the switch stays off.
                        val isTurningOn = !batterySwitch.switchOn
                        if (isTurningOn && !LocationTools.isNetworkEnabled(this@TourActivity)) {
                            showAccuracySettingsDialog(1)
                            return@setNavigationItemSelectedListener true
                        }
                        if (!isTurningOn && !LocationTools.isGpsEnabled(this@TourActivity)) {
                            showAccuracySettingsDialog(2)
                            return@setNavigationItemSelectedListener true
                        }
                        saveAndSetBatterySavingMode(isTurningOn)
                        // The switch is set from the stored value, not from isTurningOn, so it
                        // shows what was actually persisted.
                        val batteryState = dataStore.batterySaving()
                        batterySwitch.setOn(batteryState)
                    }
                    R.id.tourNavigationLanguageChange -> viewModel.showLanguageDialog()
                }
                true
            }
            // header
            val header = getHeaderView(0)
            // logoutBtn is looked up in the drawer header, while supportBtn is found in the whole
            // layout.
            logoutBtn = header.findViewById(R.id.tourNavigationLogoutButton)
            supportBtn = binding.root.findViewById(R.id.tourNavigationSupport)
            header.findViewById<TextView>(R.id.tourNavigationAppVersion).text = "1.21.24"
            header.findViewById<TextView>(R.id.tourNavigationUserName).apply {
                text = dataStore.realName()
            }
            header.findViewById<TextView>(R.id.tourNavigationUserEmail).apply {
                text = dataStore.authEmail()
            }
            avatarPic = header.findViewById(R.id.tourNavigationAvatarPicture)
            // The !! calls require these menu items to have action views containing itemSwitch or
            // itemValue; otherwise setup throws.
            val batterySavingRootView =
                binding.tourNavigationView.menu.findItem(R.id.tourNavigationBatterySaving).actionView
            batterySwitch = batterySavingRootView!!.findViewById(R.id.itemSwitch)
            val batterySavingEnabled = dataStore.batterySaving()
            batterySwitch.setOn(batterySavingEnabled)

            val todayModeRootView = binding.tourNavigationView.menu.findItem(R.id.tourNavigationTodayMode).actionView
            todayModeSwitch = todayModeRootView!!.findViewById(R.id.itemSwitch)

            val selectedLangRootView = binding.tourNavigationView.menu.findItem(R.id.tourNavigationLanguageChange).actionView
            selectedLang = selectedLangRootView!!.findViewById(R.id.itemValue)
            // The language label is set only here, from the view model's current value.
            selectedLang.text = viewModel.currentLang
        }

        logoutBtn.setOnClickListener { logout() }
        supportBtn.setOnClickListener {
            binding.tourDrawer.closeDrawers()
            // Same launch as gotoSupportActivity, so its result also reaches the snackbar branch.
            startActivityForResult(SupportActivity.createIntent(this), SUPPORT_REQUEST_CODE)
        }
    }

    /**
     * An answer of 0 resets the switch to the stored battery-saving value; any other answer is
     * kept in intendedAccuracy.
     */
    override fun onAccuracySettingsDialogClick(intendedAccuracy: Int) {
        if (intendedAccuracy == 0) {
            resetBatterySavingSwitch()
        } else {
            this.intendedAccuracy = intendedAccuracy
        }
    }

    private fun hideBatterySavingOption() {
        binding.tourNavigationView.menu.findItem(R.id.tourNavigationBatterySaving).isVisible =
            false
    }

    private fun resetBatterySavingSwitch() {
        val batterySavingEnabled = dataStore.batterySaving()
        batterySwitch.setOn(batterySavingEnabled)
    }

    /**
     * Injected lazily by Koin, so it is resolved on first use in onCreate even though it is
     * declared down here.
     */
    val viewModel: TourViewModel by inject()

    private fun observeViewModel() {
        viewModel.viewState.observe(this) {
            // Several cases unwrap a nullable field with !!. The view model must therefore set
            // currentVehicle, languageData or userInfo before emitting CurrentVehicle, Language or
            // UserData.
            when (it) {
                is ViewState.VehicleSwitch -> {
                    showVehicleSwitchDialog(it.data.vehicles)
                }

                is ViewState.Idle -> {
                    binding.tourLoader.stopLoading()
                }

                is ViewState.Loading -> {
                    binding.tvTourIsEmpty.visibility = View.GONE
                    binding.ivTourIsEmpty.visibility = View.GONE
                    binding.tourLoader.startLoading(R.string.loading)
                }

                is ViewState.DataReceived -> {
                    handleReceivedData(it.data.tours.toMutableList())
                }
                is ViewState.CurrentVehicle -> {
                    openMapFromActionBarAction(it.data.currentVehicle!!)
                }
                is ViewState.Language -> {
                    showLanguageDialog(it.data.languageData!!)
                }
                is ViewState.UserData -> {
                    handleUserData(it.data.userInfo!!)
                }
                is ViewState.BadgesReceived -> {
                    handleBadge(it.data.badgesCount)
                }
                is ViewState.TourError -> {
                    handleError(it.data.errorStatus)
                }
                is ViewState.UpdateHostBrand -> {
                    updateViewByBrand(it.data.hostBrand)
                }
                is ViewState.RestartApp -> {
                    recreate()
                }
                else -> {}
            }

            // Runs for every emission, whatever its type. It refreshes the drawer's vehicle label
            // and specs from the active vehicle, and sets the today-mode switch. Without an active
            // vehicle the label keeps its previous text.
            it.data.run {
                val vehicle = vehicles.find { vehicle -> vehicle.active }
                if (vehicle != null) {
                    getNavMenuItem(R.id.tourNavigationVehicle).actionView?.findViewById<TextView>(
                        R.id.itemLabel
                    )?.text = vehicle.getLabel(this@TourActivity)
                    getNavMenuItem(R.id.tourNavigationVehicle).actionView?.findViewById<TextView>(R.id.itemSpec)?.text =
                        vehicle.getSpecs(this@TourActivity)
                }

                todayModeSwitch.setOn(isTodayMode)
            }
        }
    }

    private fun handleUserData(userInfo: CurrentUserInfo) {
        binding.tourCourierEmail.text = userInfo.userEmail
        // Glide loads the avatar URL into the drawer header image.
        Glide.with(this).load(userInfo.userAvatarUrl).into(avatarPic)
    }

    private fun handleBadge(badgesCount: Int) {
        badgeView.setBadge(badgesCount, System.currentTimeMillis())
    }

    private fun handleError(error: TourErrorAction?) {
        // A null or unmatched status does nothing.
        if (error == TourErrorAction.RunOldStopsList) {
            runOldStopsListView()
        } else if (error == TourErrorAction.Unauthorized) {
            doLogoutAction()
        } else if (error == TourErrorAction.ConnectionError) {
            handleConnectionErrors()
        }
    }

    private fun handleConnectionErrors() {
        // Without connectivity the network message is shown; with connectivity the web-service
        // message is shown instead.
        if (!hasInternet(this)) {
            Toast.makeText(this, getString(R.string.remoting_error_network), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, getString(R.string.remoting_error_webservice), Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Used for Unauthorized. Unlike logout, it shows an auth toast and does not call
     * webservice.logout before opening login and finishing.
     */
    private fun doLogoutAction() {
        Toast.makeText(this, getString(R.string.stoplist_error_auth), Toast.LENGTH_LONG)
            .show()
        startActivity(LoginActivity.createIntent(this, true))
        finish()
    }

    /**
     * Forwards this intent's extras to StopListActivity, without any push_payload that was already
     * removed. It clears the task, so pressing back does not return here.
     */
    private fun runOldStopsListView() {
        val stopListIntent = Intent(this, StopListActivity::class.java)
        if (intent != null && intent.extras != null) {
            val bundle: Bundle = intent.extras!!
            stopListIntent.putExtras(bundle)
        }

        // clearing the back stack
        stopListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        this.startActivity(stopListIntent)
        this.finish()
    }

    private fun handleReceivedData(tours: MutableList<TourOld>) {
        adapter.clear()
        // The empty-list text reads todayModeSwitch before this emission's isTodayMode is applied
        // to it, because observeViewModel sets the switch after this handler returns.
        if (tours.isEmpty()) {
            if (todayModeSwitch.switchOn) {
                binding.tvTourIsEmpty.text = getString(R.string.tour_empty_list_today_message)
                binding.ivTourIsEmpty.setImageResource(R.drawable.ic_no_order_today)
            } else {
                binding.tvTourIsEmpty.text = getString(R.string.tour_empty_list_message)
                binding.ivTourIsEmpty.setImageResource(R.drawable.ic_no_orders)
            }
            binding.tvTourIsEmpty.visibility = View.VISIBLE
            binding.ivTourIsEmpty.visibility = View.VISIBLE
        } else {
            binding.tvTourIsEmpty.visibility = View.GONE
            binding.ivTourIsEmpty.visibility = View.GONE
            // ADHOC and TOUR become expandable groups and PLACEHOLDER becomes a single item; any
            // other type is skipped.
            tours.forEach { tour ->
                when (tour.type) {
                    TourType.ADHOC, TourType.TOUR -> {
                        buildAdhocAndTour(tour)
                    }
                    TourType.PLACEHOLDER -> {
                        val item = TourPlaceholderItem(tour)
                        adapter += item
                    }
                    else -> {}
                }
            }
        }
    }

    private fun buildAdhocAndTour(tour: TourOld) {
        /** Tour **/
        if (tour.stops.isNotEmpty()) {
            // A tour without stops adds nothing, not even its header. Clicking the header opens
            // the route in a maps app.
            val tourGroup =
                ExpandableGroup(TourHeaderItem(tour) { openMapWithRoute(tour) })
            // isLast is true for the stop at lastIndex; for three distinct stops it yields false,
            // false, true.
            tour.stops.forEach { stop ->
                val isLast = tour.stops.indexOf(stop) == tour.stops.lastIndex
                val tourStop = TourStopItem(stop, isLast) { openStopDetails(stop) }
                tourGroup.add(tourStop)
            }
            // Groups are added already expanded.
            tourGroup.isExpanded = true
            adapter += tourGroup
        }
    }

    private fun openCourierPerformance() {
        val intent = Intent(this, CourierPerformanceActivity::class.java)
        startActivity(intent)
    }

    private fun openHomeAddress() {
        val intent = Intent(this, HomeAddressActivity::class.java)
        startActivity(intent)
    }

    private fun openMapFromActionBarAction(currentVehicle: Vehicle) {
        // Stops from all locally stored tours are flattened in tour order. StopTools then picks
        // the current stop and navigates to it with the given vehicle.
        val tourList = tourListLocalRepo.getTours()
        val stopList: MutableList<StopOld> = mutableListOf()
        for (t in tourList) {
            stopList.addAll(t.stops)
        }
        val currentStop = StopTools.getCurrentStop(stopList)

        StopTools.navigateToStop(this, currentStop, currentVehicle)
    }

    private fun showSupportSuccessSnackbar() {
        Snackbar.make(binding.tourContent, R.string.failed_attempt_success, Snackbar.LENGTH_SHORT)
            .show()
        binding.tourDrawer.closeDrawers()
    }

    private fun logout() {
        // Unlike doLogoutAction, this calls the web-service logout and shows no toast.
        webservice.logout(null)
        startActivity(LoginActivity.createIntent(this, true))
        finish()
    }

    private fun showVehicleSwitchDialog(vehicles: List<Vehicle>) {
        val builder = android.app.AlertDialog.Builder(this, R.style.AlertDialog)
        val mAdapter = VehicleAdapter(this)
        mAdapter.set(vehicles)
        // Index 0 is preselected regardless of which vehicle is active. A pick passes the vehicle
        // to the view model, and the dismiss listener reports both picks and cancels.
        builder.setSingleChoiceItems(mAdapter, 0) { _, which ->
            viewModel.onVehicleSelected(vehicles[which], this)
            vehicleDialog.dismiss()

        }.setOnDismissListener {
            viewModel.onDialogDismissed()
        }
        vehicleDialog = builder.create()
        vehicleDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        vehicleDialog.show()
    }

    private fun showLanguageDialog(data: LanguageDialogData) {
        // A new dialog is built for each Language emission. The chosen index goes to
        // selectedLanguage, and the dialog is then closed through the field.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.menu_select_language)
            .setSingleChoiceItems(data.charSequence, data.selectionIndex)
            { _, which -> viewModel.selectedLanguage(which); languageDialog.dismiss() }
        languageDialog = builder.create()
        languageDialog.show()
    }

    private fun getNavMenuItem(id: Int) =
        binding.tourNavigationView.menu.findItem(id)

    private fun saveAndSetBatterySavingMode(isBatterySaving: Boolean) {
        // Persists the mode, broadcasts it to LocationService and clears intendedAccuracy. The
        // caller then re-reads the stored value to set the switch.
        dataStore.batterySaving(isBatterySaving)
        sendBroadcast(LocationService.createBatterySavingBroadcastIntent(isBatterySaving))
        intendedAccuracy = 0
    }

    private fun showAccuracySettingsDialog(intendedAccuracy: Int) {
        val fragment = AccuracySettingsDialogFragment.createInstance(intendedAccuracy)
        // The tag check stops a second accuracy dialog from stacking on one already shown.
        // showAllowingStateLoss lets the dialog appear even after state has been saved.
        if (!hasFragmentWithTag(
                supportFragmentManager,
                "accuracySettingsDialog"
            )
        ) {
            fragment.showAllowingStateLoss(
                this,
                supportFragmentManager,
                "accuracySettingsDialog"
            )
        }
    }

    private fun openMapWithRoute(tour: TourOld) {
        val gmapUri: Uri = generateGoogleMapsUri(tour)

        //ACTION_VIEW intent with the above Uri
        val googleMapIntent = Intent(Intent.ACTION_VIEW, gmapUri)
        // If no app can handle the maps URL, a toast is shown instead, avoiding the
        // ActivityNotFoundException that startActivity would throw.
        if (googleMapIntent.resolveActivity(packageManager) != null) {
            startActivity(googleMapIntent)
        } else {
            Toast.makeText(this, R.string.error_application_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openStopDetails(stop: StopOld) {
        startActivity(StopDetailsActivity.createIntent(this, stop, false))
    }

    private fun startAvailableStopActivity(badgeCount: Int) {
        val intent = Intent(this, AvailableStopListActivity::class.java)
        intent.putExtras(AvailableStopListActivity.createBundle(badgeCount))
        // The request code is how onActivityResult recognises this result and updates the badge.
        startActivityForResult(
            intent,
            STOP_LIST_UPDATE_REQUEST_CODE
        )
    }

    /**
     * The push-notification variant, which also names the order to open; its result uses the same
     * request code.
     */
    private fun startAvailableStopActivity(badgeCount: Int, orderToOpen: String) {
        val intent = Intent(this, AvailableStopListActivity::class.java)
        intent.putExtras(AvailableStopListActivity.createBundle(badgeCount, orderToOpen))
        startActivityForResult(
            intent,
            STOP_LIST_UPDATE_REQUEST_CODE
        )
    }

    private fun openAgreements() {
        startActivity(AgreementsActivity.createIntent(this))
    }
}

/*
 * Drives the tour list screen. It loads tours from the web service, vehicles from the local DAO,
 * and user info, badge count, host brand and support data through use cases. Each result is
 * written into the shared viewStateData, and then a ViewState subclass built from it is posted.
 * init must run first; getTours then fetches tours. On success it saves them locally and marks the
 * first unfinished stop of the first tour as current; on failure it falls back to the locally
 * stored tours. handleError maps failures to TourErrorAction values, and the Rx handles kept in
 * fields are disposed in onCleared.
 */
package com.dalvirex.android.presentation.viewModels.tour

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.play.core.review.ReviewInfo
import com.google.common.collect.Iterables
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.domain.badges.OffersCounterUseCase
import com.dalvirex.android.domain.language.ApplicationLanguage
import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.domain.login.GetHostBrandUseCase
import com.dalvirex.android.domain.support.GetSaasSupportUseCase
import com.dalvirex.android.domain.tools.CrashlyticsCustomLogManager
import com.dalvirex.android.domain.tour.GetCurrentVehicleUseCase
import com.dalvirex.android.domain.tour.GetTourInteractor
import com.dalvirex.android.domain.user.AvatarRemoveUseCase
import com.dalvirex.android.domain.user.AvatarUploadUseCase
import com.dalvirex.android.domain.user.SaveAvatarUrlUseCase
import com.dalvirex.android.domain.user.UserInfoInteractor
import com.dalvirex.android.extension.isInProgress
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.local.VehicleDao
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.presentation.ui.tour.LanguageDialogData
import com.dalvirex.android.presentation.ui.tour.TourErrorAction
import com.dalvirex.android.presentation.ui.tour.ViewState
import com.dalvirex.android.presentation.ui.tour.ViewStateData
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RpcException
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.FirebaseConfigChecker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Date

import org.json.JSONArray
import org.restlet.data.Status

import timber.log.Timber

class TourViewModel(
    private val webService: WebService,
    val vehicleDao: VehicleDao,
    private val getTourInteractor: GetTourInteractor,
    private val getCurrentVehicleUseCase: GetCurrentVehicleUseCase,
    private val userNameInteractor: UserInfoInteractor,
    private val languageInteractor: LanguageInteractor,
    private val offersCounter: OffersCounterUseCase,
    private val avatarUploadUseCase: AvatarUploadUseCase,
    private val avatarRemoveUseCase: AvatarRemoveUseCase,
    private val avatarSaveUseCase: SaveAvatarUrlUseCase,
    private val dataStore: UserDataStore,
    private val stopListLocalRepo: TourListLocalRepository,
    private val getHostBrandUseCase: GetHostBrandUseCase,
    private val getSaasSupport: GetSaasSupportUseCase,
    private val customLogManager: CrashlyticsCustomLogManager
) : BaseViewModel() {

    /**
     * There is one handle per background stream so that it can be disposed in onCleared. A new
     * subscription into the same field replaces the stored handle; only getHostBrand disposes the
     * previous one first.
     */
    private var switchDisp: Disposable? = null
    private var vehicleDisp: Disposable? = null
    private var tourDisp: Disposable? = null
    private var currentVehicleDisp: Disposable? = null
    private var userNameDisp: Disposable? = null
    private var newsDisp: Disposable? = null
    private var badgeDisp: Disposable? = null
    private var avatarDisp: Disposable? = null
    private var brandDisposable: Disposable? = null
    private var saasSupportDisp: Disposable? = null

    /**
     * Guards getTours. It is true from the start of a request until the result, exception or
     * stored callback arrives, so overlapping calls return at once without sending a second
     * request.
     */
    private var isTourInProgress = false

    /**
     * Every state posted here is constructed from the single viewStateData instance declared
     * below.
     */
    val viewState = MutableLiveData<ViewState>()

    /**
     * Holds the stop to open, keyed to its tour. openStopDetails writes at most one entry, and
     * resetOpenStopDetails replaces it with an empty map.
     */
    private val mOpenStop = MutableLiveData<HashMap<StopOld, TourOld>>()
    val openStop: LiveData<HashMap<StopOld, TourOld>> = mOpenStop

    private var firebaseConfigChecker = FirebaseConfigChecker()

    /**
     * Shared mutable model for the screen. Callbacks update its fields before posting a state, so
     * a later state also carries values set by earlier ones.
     */
    val viewStateData = ViewStateData()

    /**
     * Must run before the other methods. It reads the saved today mode, posts Idle and starts the
     * custom log manager. It then starts three independent async loads whose results arrive on the
     * main thread in any order.
     */
    fun init() {
        viewStateData.isTodayMode = dataStore.todayMode()
        viewState.value = ViewState.Idle(viewStateData)
        customLogManager.init()
        getVehicles()
        getHostBrand()
        getSaasSupportData()
    }

    private fun getSaasSupportData() {
        // On success the support data is stored. The organization is marked verified only when its
        // name is neither null nor empty; otherwise verifiedOrganization is not called on this
        // path.
        saasSupportDisp = getSaasSupport.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dataStore.saveSaasSupportData(it)
                    if (it.organizationName.isNullOrEmpty().not()) {
                        dataStore.verifiedOrganization(it.organizationName)
                    }
                    Timber.d("Saas Support success")
                }, {
                    // When the support data can't be loaded, the organization is guessed from the
                    // server host by a case-insensitive substring match. The first match wins, and
                    // "dalvirex" is the default.
                    if (dataStore.serverHost().contains("justGo", true)) {
                        dataStore.verifiedOrganization("justGo")
                    } else if (dataStore.serverHost().contains("esento", true)) {
                        dataStore.verifiedOrganization("esento")
                    } else if (dataStore.serverHost().contains("packator", true)) {
                        dataStore.verifiedOrganization("packator")
                    } else {
                        dataStore.verifiedOrganization("dalvirex")
                    }
                    Timber.e("Saas Support failed!")
                }
            )
    }

    private fun getVehicles() {
        // Each emission of the DAO stream replaces the vehicle list and reposts Idle. Errors go to
        // handleError, which sets a TourError state only for IllegalStateException and
        // RpcException.
        vehicleDisp = vehicleDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { vehicles ->
                    viewStateData.vehicles = vehicles
                    viewState.value = ViewState.Idle(viewStateData)
                }, ::handleError
            )
    }

    fun onTodayModeClicked() {
        // Flips the stored flag and reloads tours with the loading state shown.
        onTodayModeCheckChanged(!viewStateData.isTodayMode)
    }

    fun onVehicleSelectClicked() {
        viewState.value = ViewState.VehicleSwitch(viewStateData)
    }

    /**
     * Switches the active flag from the current vehicle to the chosen one before the server
     * answers, and rolls it back on exception. Both lookups use first, which throws
     * NoSuchElementException if no vehicle is active or the chosen id is not in the list.
     */
    fun onVehicleSelected(vehicle: Vehicle, c: Context) {
        viewState.value = ViewState.Loading(viewStateData)
        val prevCurrent = viewStateData.vehicles.first { it.active }
        prevCurrent.active = false

        viewStateData.vehicles
            .first { it.id == vehicle.id }
            .let {
                it.active = true
                webService.updateVehicle(
                    it.identifier,
                    object : DataRequestCallback<Void> {
                        // The server accepted the change: the user gets a toast, then both changed
                        // rows are persisted locally.
                        override fun onWebServiceResult(p0: Void?) {
                            Toast.makeText(c, R.string.vehicle_success, Toast.LENGTH_LONG).show()
                            updateVehicleLocally(prevCurrent, it)
                            viewState.value = ViewState.Idle(viewStateData)
                        }

                        // Restores both flags in memory; nothing was written to the DAO on this
                        // path.
                        override fun onWebServiceException(e: Exception) {
                            it.active = false
                            prevCurrent.active = true
                            handleError(e!!)
                        }

                        // The request was queued for later sending. The local change is persisted
                        // as on success, but no toast is shown.
                        override fun onRequestStored() {
                            updateVehicleLocally(prevCurrent, it)
                            viewState.value = ViewState.Idle(viewStateData)
                        }
                    }
                )
            }
    }

    private fun updateVehicleLocally(prev: Vehicle, current: Vehicle) {
        // Writes both vehicles in one DAO call on the IO scheduler. Neither completion nor errors
        // are observed.
        vehicleDisp = vehicleDao.update(prev, current)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Saves the new mode and forces a fresh tour load with the loading overlay.
     */
    private fun onTodayModeCheckChanged(isChecked: Boolean) {
        viewStateData.isTodayMode = isChecked
        dataStore.todayMode(isChecked)
        getTours(true, null)
    }

    fun onDialogDismissed() {
        // A dismissed dialog must not clear the spinner while loading; the pending request's
        // callback posts the next state instead.
        if (viewState.value is ViewState.Loading) {
            return
        }

        viewState.value = ViewState.Idle(viewStateData)
    }

    /**
     * forwardStopUuid, when non-null and non-empty, opens that stop once the list is set, both on
     * success and in the failure fallback. User name and badges are refreshed alongside each call
     * that passes the guard.
     */
    fun getTours(showLoading: Boolean, forwardStopUuid: String?) {
        if (isTourInProgress) return

        isTourInProgress = true

        if (showLoading) {
            viewState.value = ViewState.Loading(viewStateData)
        }

        userName()
        getBadges()

        val selectedLanguageUseCase = languageInteractor.getSelectedLanguageUseCase()
        // The request carries the code of the user's selected language.
        webService.getTours(object : DataRequestCallback<List<TourOld>> {
            override fun onWebServiceResult(d: List<TourOld>?) {

                // Must run before the new list is stored, because it compares the previously saved
                // local tours with the server result.
                transferPackageStateToReturnStop(d)

                viewStateData.tours = d!!
                // An empty server list also clears all stored checked package states.
                if (viewStateData.tours.isEmpty()) {
                    dataStore.saveCheckedStates(JSONArray())
                }
                viewState.value = ViewState.Idle(viewStateData)
                // Saves the list locally and picks the current stop; only after that is the guard
                // released.
                updateToursStatusByStops()
                isTourInProgress = false
                if (forwardStopUuid != null && forwardStopUuid != "") openStopDetails(forwardStopUuid)
            }

            override fun onWebServiceException(e: Exception) {
                // In the offline fallback the last locally saved tours are shown. handleError,
                // with isTourRequest true, may then recompute current stops for a connection
                // error.
                viewStateData.tours = stopListLocalRepo.getTours()
                viewState.value = ViewState.Idle(viewStateData)
                handleError(e!!, true)
                isTourInProgress = false
                if (forwardStopUuid != null && forwardStopUuid != "") openStopDetails(forwardStopUuid)
            }

            override fun onRequestStored() {
                // For a queued request the tour list is left as it was and no stop is forwarded.
                viewState.value = ViewState.Idle(viewStateData)
                isTourInProgress = false
            }
        }, selectedLanguageUseCase.userLanguage.code)
    }

    /**
     * Transfers the checked state of packages on offline-created return stops to the server tours.
     *
     * For each "not_delivered" package of a locally created return stop, the local job uuid is
     * replaced in the stored checked states by the uuid of the server job holding the same package.
     */
    private fun transferPackageStateToReturnStop(result: List<TourOld>?) {
        // The checked states are a JSON array, and the uuid replacement below works on its text
        // form.
        val checked = dataStore.getChecked()
        val oldUuids = mutableListOf<String>()
        val newUuids = mutableListOf<String>()

        stopListLocalRepo.getTours().forEach { tourOld ->
            tourOld.stops.forEach { stopOld ->
                if (stopOld.createdOfflineReturnStop) {
                    // Each package of a local return stop is compared with every package of every
                    // server job, so the work grows with the product of the local and server
                    // package counts.
                    stopOld.jobs!!.forEach { localJob ->
                        localJob.packages.forEach { tmp ->
                            run {
                                result!!.forEach { tour ->
                                    tour.stops.forEach { stop ->
                                        stop.jobs!!.forEach {
                                            it.packages.forEach { newPackage ->
                                                if (tmp.identifier == newPackage.identifier && tmp.state == "not_delivered") {
                                                    // only locally generated (short) uuids are replaced
                                                    if (localJob.uuid!!.length < 20 && localJob.uuid != it.uuid) {
                                                        // Each server job uuid is paired with at most one
                                                        // local uuid, so oldUuids and newUuids stay
                                                        // index-aligned. For example, a short local job uuid
                                                        // a1 whose package P is found in server job X yields
                                                        // the pair a1 to X.
                                                        if (newUuids.contains(it.uuid!!).not()) {
                                                            newUuids.add(it.uuid!!)
                                                            oldUuids.add(localJob.uuid!!)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (newUuids.isNotEmpty()) {
            // String.replace rewrites every occurrence of each old uuid in the serialized array.
            // Pairs are applied in list order, and the text is then parsed back and saved.
            var json = checked.toString()
            for (i in 0 until newUuids.size) {
                json = json.replace(oldUuids[i], newUuids[i])
            }

            val checkedNew = JSONArray(json)
            dataStore.saveCheckedStates(checkedNew)
        }
    }

    /**
     * Searches tours in list order and publishes the first stop whose uuid matches. If nothing
     * matches, openStop keeps its previous value.
     */
    fun openStopDetails(
        forwardStopUuid: String,
    ) {
        for (tour in viewStateData.tours) {
            val stopTop = Iterables.tryFind(tour.stops) { it!!.uuid == forwardStopUuid }
            if (stopTop.isPresent) {
                val newMap = HashMap<StopOld, TourOld>()
                newMap[stopTop.get()] = tour
                mOpenStop.value = newMap
                break
            }
        }
    }

    /**
     * Replaces any pending stop with an empty map.
     */
    fun resetOpenStopDetails() {
        mOpenStop.value = HashMap()
    }

    private fun getHostBrand() {
        // Disposing first cancels an earlier load still running. A failure only logs and keeps the
        // previous hostBrand.
        brandDisposable?.dispose()
        brandDisposable = getHostBrandUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewStateData.hostBrand = it
                    viewState.value = ViewState.UpdateHostBrand(viewStateData)
                }, { Timber.e("Couldn't load brand logo for Tour screen: $it") })
    }

    private fun getBadges() {
        // No new badge request starts while the previous handle reports it is in progress. A
        // failure posts Idle rather than an error state.
        if (badgeDisp.isInProgress()) {
            return
        }

        badgeDisp = offersCounter.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewStateData.badgesCount = it.counter
                    viewState.value = ViewState.BadgesReceived(viewStateData)
                }, {
                    viewState.value = ViewState.Idle(viewStateData)
                    Timber.e(it, "Error occurred during downloading badges")
                }
            )
    }

    private fun userName() {
        // Unlike getBadges there is no in-progress check, so each getTours call past the guard
        // starts a new request.
        userNameDisp = userNameInteractor.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewStateData.userInfo = it
                    viewState.value = ViewState.UserData(viewStateData)
                }, { Timber.e("Error occurred during getting user name") }
            )
    }

    /**
     * init does not call this. The result is posted as a CurrentVehicle state, and errors are only
     * logged.
     */
    fun getCurrentVehicle() {
        currentVehicleDisp = getCurrentVehicleUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewStateData.currentVehicle = it
                    viewState.value = ViewState.CurrentVehicle(viewStateData)
                }, { Timber.e("Error occurred during getting current vehicle") }
            )
    }

    fun getLanguageInteractor() = languageInteractor

    fun showLanguageDialog() {
        // Builds the dialog list from language names in supported order. The index is the position
        // of the user's language, or -1 from indexOf if it is absent.
        val selectedLanguageUseCase = languageInteractor.getSelectedLanguageUseCase()
        val supportedLanguages =
            selectedLanguageUseCase.allSupportedLanguages.map<ApplicationLanguage, CharSequence> { it.name }.toTypedArray()
        val index =
            selectedLanguageUseCase.allSupportedLanguages
                .indexOf(selectedLanguageUseCase.userLanguage)
        viewStateData.languageData =
            LanguageDialogData(supportedLanguages, index, selectedLanguageUseCase)
        viewState.value = ViewState.Language(viewStateData)
    }

    /**
     * Posts Loading first. On success it posts Idle, stores the returned user info, saves its
     * avatar url and then posts UserData. On failure it posts Idle and logs.
     */
    @Throws(IOException::class)
    fun uploadAvatar(uri: Uri) {
        viewState.value = ViewState.Loading(viewStateData)
        avatarDisp = avatarUploadUseCase.invoke(uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.value = ViewState.Idle(viewStateData)
                    val userInformation = it
                    viewStateData.userInfo = userInformation
                    avatarSaveUseCase.invoke(userInformation.userAvatarUrl)
                    viewState.value = ViewState.UserData(viewStateData)
                }, {
                    viewState.value = ViewState.Idle(viewStateData)
                    Timber.e("Error occurred during upload avatar")
                }
            )
    }

    /**
     * Same flow as uploadAvatar, with the removal result's avatar url saved.
     */
    fun removeAvatar() {
        viewState.value = ViewState.Loading(viewStateData)
        avatarDisp = avatarRemoveUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.value = ViewState.Idle(viewStateData)
                    val userInformation = it
                    viewStateData.userInfo = userInformation
                    avatarSaveUseCase.invoke(userInformation.userAvatarUrl)
                    viewState.value = ViewState.UserData(viewStateData)
                }, {
                    viewState.value = ViewState.Idle(viewStateData)
                    Timber.e("Error occurred during remove avatar")
                }
            )
    }

    /**
     * Maps an error to a TourErrorAction, and the order of checks matters. IllegalStateException
     * and an unprocessable-entity RpcException both request the old stops list and are recorded in
     * Crashlytics. An unauthorized RpcException gives Unauthorized, and any other RpcException
     * gives ConnectionError. Any other throwable only sets error and posts Idle.
     */
    private fun handleError(error: Throwable, isTourRequest: Boolean = false) {
        viewStateData.error = error
        viewState.value = ViewState.Idle(viewStateData)

        if (error is IllegalStateException) {
            viewStateData.errorStatus = TourErrorAction.RunOldStopsList
            FirebaseCrashlytics.getInstance().recordException(error)
            viewState.value = ViewState.TourError(viewStateData)
            return
        }

        if (error is RpcException) {
            if (error.status == Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY) {
                FirebaseCrashlytics.getInstance().recordException(error)
                viewStateData.errorStatus = TourErrorAction.RunOldStopsList
                viewState.value = ViewState.TourError(viewStateData)
                return
            }

            if (error.status == Status.CLIENT_ERROR_UNAUTHORIZED) {
                viewStateData.errorStatus = TourErrorAction.Unauthorized
                viewState.value = ViewState.TourError(viewStateData)
                return
            }

            // Stops are recomputed offline only when the tour request itself hit a connection
            // error; other callers just get ConnectionError.
            if (error.status == Status.CONNECTOR_ERROR_CONNECTION && isTourRequest) {
                updateToursStatusByStopsWhenOffline()
            }

            viewStateData.errorStatus = TourErrorAction.ConnectionError
            viewState.value = ViewState.TourError(viewStateData)
            return
        }
    }

    private fun saveAllStops() {
        stopListLocalRepo.saveTours(viewStateData.tours)
    }

    private fun updateToursStatusByStops() {
        saveAllStops()
        // Only the first tour's stops get a current stop; stops of later tours keep their existing
        // isCurrent value.
        if (viewStateData.tours.isNotEmpty() && viewStateData.tours[0].stops.isNotEmpty()) {
            updateStopsStatus(viewStateData.tours[0].stops)
        }
        viewState.value = ViewState.DataReceived(viewStateData)
    }

    private fun updateToursStatusByStopsWhenOffline() {
        // The list is copied so that viewStateData.tours is replaced only at the end, but the stop
        // objects are shared and changed in place.
        val lastTour = viewStateData.tours.toMutableList()
        if (lastTour.isEmpty()) return
        val newTours = stopListLocalRepo.getTours()
        val allUpdatedStops = mutableListOf<StopOld>()
        for (tmp in newTours) {
            allUpdatedStops.addAll(tmp.stops)
        }
        // Clears isCurrent on every stop of both the shown tours and the locally stored tours
        // before a new current stop is marked.
        resetCurrent(lastTour, allUpdatedStops.toMutableList())

        if (lastTour.isNotEmpty()) {
            if (lastTour.first().stops.isNotEmpty()) {
                updateStopsStatus(lastTour.first().stops.toMutableList())
            }
        }

        viewStateData.tours = lastTour
        viewState.value = ViewState.DataReceived(viewStateData)
    }

    private fun resetCurrent(lastTour: List<TourOld>, allUpdatedStops: MutableList<StopOld>) {
        for (tmp in lastTour) {
            for (tmpStop in tmp.stops) {
                tmpStop.isCurrent = false
            }
        }

        for (tmp in allUpdatedStops) {
            tmp.isCurrent = false
        }
    }

    /**
     * Marks only the first stop that is not done as current. Done flags [true, false, false] give
     * isCurrent [false, true, false]; if all stops are done, none is current.
     */
    private fun updateStopsStatus(stops: List<StopOld>) {
        for (stop in stops) {
            stop.isCurrent = false
        }

        var found = false
        for (stop in stops) {
            if (!found && !stop.isDone) {
                found = true
                stop.isCurrent = true
            } else {
                stop.isCurrent = false
            }
        }
    }

    /**
     * Read fresh from the language interactor on each access.
     */
    val currentLang: String get() = languageInteractor.getSelectedLanguageUseCase().userLanguage.name

    /**
     * Does nothing when no dialog data was built. The position is mapped back to a language by
     * name match; if several languages share a name the last one wins. If none match, userLanguage
     * keeps its initial value and that value is saved. A restart state follows either way.
     */
    fun selectedLanguage(position: Int) {
        val languageDialogData = viewStateData.languageData
        languageDialogData?.let {
            val language = languageDialogData.charSequence[position]
            var userLanguage = ""
            languageDialogData.userLanguages.allSupportedLanguages.forEach {
                if (it.name == language) {
                    userLanguage = it.code
                }
            }
            languageInteractor.saveSelectedLanguageUseCase(userLanguage)
            viewState.value = ViewState.RestartApp(viewStateData)

        }
    }

    /**
     * Shows at most one popup per call, after 2000 ms on the main looper. The review popup wins
     * when a review is requested, no popup date is saved yet and reviewInfo is present. Showing it
     * saves the current date, which the survey branch requires on later calls. The survey also
     * needs the remote flag, a pending survey request and no finished survey.
     */
    fun checkForRequestPopups(
        reviewInfo: ReviewInfo?,
        reviewDialog: View,
        surveyDialog: View,
    ) {
        val dialogDate = dataStore.requestPopupDate()

        if (dataStore.requestReview() && dialogDate == null && reviewInfo != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                // A view detached during the delay is not shown, and the stored flags stay
                // unchanged.
                if (reviewDialog.parent != null) {
                    reviewDialog.visibility = View.VISIBLE
                    dataStore.requestReview(false)
                    dataStore.requestPopupDate(Date())
                }
            }, 2000)
        } else {
            val showSurvey = firebaseConfigChecker.checkShowSurvey()

            if (showSurvey && (dialogDate != null && dataStore.requestSurvey()) && !dataStore.isSurveyDone()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Survey flags are checked again because they may have changed during the
                    // delay.
                    if (surveyDialog.parent != null && (!dataStore.isSurveyDone() && dataStore.requestSurvey())) {
                        surveyDialog.visibility = View.VISIBLE
                        dataStore.markSurveyDone(true)
                    }
                }, 2000)
            }

            // When remote config turns the survey off, both survey flags are reset.
            if (!showSurvey) {
                dataStore.markSurveyDone(false)
                dataStore.requestSurvey(false)
            }
        }
    }

    /**
     * Disposes each stream handle still stored in the fields when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        switchDisp?.dispose()
        vehicleDisp?.dispose()
        tourDisp?.dispose()
        currentVehicleDisp?.dispose()
        userNameDisp?.dispose()
        newsDisp?.dispose()
        badgeDisp?.dispose()
        avatarDisp?.dispose()
        brandDisposable?.dispose()
        saasSupportDisp?.dispose()
    }
}

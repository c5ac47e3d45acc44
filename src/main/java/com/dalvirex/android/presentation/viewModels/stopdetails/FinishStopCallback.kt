/*
 * Finishes a stop once its done jobs are either accepted by the server or stored for later
 * sending. Both outcomes run finishRequest, which first writes the new package states into the
 * locally saved tours and then copies pickup results onto later delivery jobs. Finally it either
 * closes the activity or, if a delivery package was not handed over, shows the return dialog and
 * creates an offline return stop. On an exception it only records the stop and done packages as
 * Crashlytics keys. All steps share viewModel.stop, the tours in tourListLocalRepo and the
 * doneJobs given to the constructor.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.base.Predicate
import com.google.common.collect.Iterables
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.ui.dialog.ReturnToPickupLocationDialog
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.store.tours
import java.io.IOException
import java.util.Objects
import java.util.UUID
import org.threeten.bp.ZonedDateTime

/** Callback for saving either done on server or locally */
class FinishStopCallback(
    private val activity: StopDetailsActivity,
    private val viewModel: StopDetailsViewModel,
    private val doneJobs: List<JobDone>,
) : HandledDataRequestCallback<Void>(activity) {

    /**
     * Server success path: unlike onRequestStored, it also clears viewModel.lastRequest before
     * running the shared finishing steps.
     */
    override fun onWebServiceResult(result: Void?) {
        viewModel.locationInteractor.sendLocationEventStopFinished(viewModel.stop.value!!.uuid!!)
        viewModel.lastRequest = ""
        Toast.makeText(activity, R.string.stop_success, Toast.LENGTH_LONG).show()
        finishRequest()
    }

    /**
     * Failure path: only records diagnostics and never calls finishRequest, so the activity stays
     * open and local tours are unchanged. Keys are overwritten on each loop. For example, two jobs
     * with 3 and 1 packages leave package0 from the second job and package1 and package2 from the
     * first, and "doneJob" holds only the last job that has packages.
     */
    override fun onWebServiceException(exception: Exception) {
        super.onWebServiceException(exception!!)
        val mapper = ObjectMapper()
        val authEmail = viewModel.dataStore.authEmail()
        FirebaseCrashlytics.getInstance().setUserId(authEmail)
        FirebaseCrashlytics.getInstance().setCustomKey("exception", exception.toString())
        try {
            for (doneJobItem in doneJobs) {
                FirebaseCrashlytics.getInstance().setCustomKey("stop uuid", viewModel.stop.value!!.uuid!!)
                if (doneJobItem.packages != null) {
                    for (i in doneJobItem.packages!!.indices) {
                        val aPackage = doneJobItem.packages!![i]
                        FirebaseCrashlytics.getInstance().setCustomKey("package$i", mapper.writeValueAsString(aPackage))
                    }
                    val jobJson = mapper.writeValueAsString(doneJobItem.packages!!)
                    FirebaseCrashlytics.getInstance().setCustomKey("doneJob", jobJson!!)
                }
            }
        } catch (e: IOException) {
            // A serialization error ends the logging loop early, so the remaining jobs are not
            // recorded.
            e.printStackTrace()
        }
    }

    /**
     * Offline path: the request is kept locally, and the same local updates run as if the server
     * had accepted it.
     */
    override fun onRequestStored() {
        Toast.makeText(activity, R.string.stop_stored, Toast.LENGTH_LONG).show()
        viewModel.locationInteractor.sendLocationEventStopFinished(viewModel.stop.value!!.uuid!!)
        finishRequest()
    }

    /**
     * The order matters: modifyCurrentStops sets delivery packages of the same orders to
     * "picked_up" or "not_picked_up", and setDeliveryPackagesStatesForOfflineMode only acts on
     * packages in those two states.
     */
    private fun finishRequest() {
        modifyCurrentStops()
        setDeliveryPackagesStatesForOfflineMode()
        viewModel.mShowLoader.value = false
        viewModel.checkForAskPopups()

        // With an incomplete delivery the activity is not finished. The dialog is skipped if the
        // activity is already finishing, but the return stop is still created.
        if (isAnyJobIncompleteDelivery()) {
            if (!activity.isFinishing) {
                val returnToPickupLocationDialog: ReturnToPickupLocationDialog =
                        ReturnToPickupLocationDialog.createInstance(false)
                val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                returnToPickupLocationDialog.showAllowingStateLoss(
                        activity, fragmentManager, "return_to_pickup_location")
            }
            viewModel.createOfflineReturnStop(doneJobs)
        } else {
            activity.finish()
        }
    }

    /** @return true if any delivery job has a package that was not handed over */
    private fun isAnyJobIncompleteDelivery(): Boolean {
        // Checks the jobs of the in-memory stop against doneJobs using
        // isJobIncompleteDeliveryFilter.
        return Iterables.any(viewModel.stop.value!!.jobs!!, isJobIncompleteDeliveryFilter)
    }

    /**
     * Works on the first stored stop whose uuid matches the current stop. A stop that started
     * before midnight today is removed, for example one from yesterday at 18:00, while one
     * starting today at 07:00 is marked done. Returning right after the removal keeps the loop
     * from going on over the changed list. If no stop matches, nothing is saved.
     */
    private fun modifyCurrentStops() {
        val tours = viewModel.tourListLocalRepo.tours
        for (tour in tours) {
            for (stopOld in tour.stops) {
                if (stopOld.uuid == viewModel.stop.value!!.uuid) {
                    val startOfToday: ZonedDateTime = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0)
                    if (startOfToday.isAfter(stopOld.start)) {
                        tour.stops.remove(stopOld)
                    } else {
                        stopOld.isDone = true
                    }
                    modifyPackageState(stopOld, doneJobs)
                    viewModel.tourListLocalRepo.saveTours(tours)
                    return
                }
            }
        }
    }

    /**
     * Reads the in-memory stop, not the stored copy, so pickup packages and additionalPackages
     * come from the current screen state.
     */
    private val currentPickupJobs: Iterable<Job>
        private get() = Iterables.filter(viewModel.stop.value!!.jobs!!) { input: Job? -> input!!.isPickup }

    /**
     * Copies the package states of the current pickup jobs to the matching delivery jobs
     * of stops that are not done yet, and adds the additional pickup packages to them
     * by external id.
     */
    private fun setDeliveryPackagesStatesForOfflineMode() {
        // For each current pickup job, only the first stop that is not done and has a delivery job
        // for the same order identifier is updated, because of continue@pickupJobs. Packages in
        // states other than "picked_up" or "not_picked_up" keep their state and actions. The tours
        // are saved even when there are no pickup jobs.
        val tours = viewModel.tourListLocalRepo.tours
        pickupJobs@ for (pickupJob in currentPickupJobs) {
            for (tour in tours) {
                for (stop in tour.stops) {
                    if (!stop.isDone) {
                        val deliveryJob = stop.getJob(pickupJob.orderIdentifier, "delivery")
                        if (deliveryJob.isPresent) {
                            for (deliveryPackage in deliveryJob.get().packages) {
                                for (pickupPackage in pickupJob.packages) {
                                    if (deliveryPackage.identifier == pickupPackage.identifier) {
                                        // "not_hand_over" is added before "hand_over" whenever
                                        // partial delivery is allowed.
                                        val actions: MutableList<String> = ArrayList()
                                        if (deliveryPackage.state == "picked_up") {
                                            if (deliveryJob.get().deliveryAddress!!.allowPartialDelivery) {
                                                actions.add("not_hand_over")
                                            }
                                            actions.add("hand_over")
                                            updatePackagesActionsBasedOnParentData(
                                                    deliveryJob.get(),
                                                    deliveryPackage.identifier!!,
                                                    actions.toList(),
                                                    "picked_up",
                                                    pickupPackage.externalId)
                                        } else if (deliveryPackage.state == "not_picked_up") {
                                            // Not-picked-up packages get an empty action list and
                                            // their external id is cleared.
                                            updatePackagesActionsBasedOnParentData(
                                                    deliveryJob.get(),
                                                    deliveryPackage.identifier!!,
                                                    actions.toList(),
                                                    "not_picked_up",
                                                    null)
                                        }
                                    }
                                }
                            }
                            // Additional packages are the ones added on the pickup level with an external id only,
                            // so they are added to the delivery job as new packages carrying that external id
                            val packages: MutableList<Package> = deliveryJob.get().packages.toMutableList()
                            for (externalId in pickupJob.additionalPackages) {
                                val aPackage = Package()
                                // The "_" prefix plus a random UUID gives each added package an
                                // identifier that changes on every run. If this runs again for the
                                // same order, it adds further copies.
                                aPackage.identifier = "_" + UUID.randomUUID()
                                aPackage.externalId = externalId
                                aPackage.orderIdentifier = deliveryJob.get().orderIdentifier
                                aPackage.state = "pending"
                                val actions: MutableList<String> = ArrayList()
                                // Additional packages can be handed over, or not handed over if partial delivery is allowed
                                if (deliveryJob.get().deliveryAddress!!.allowPartialDelivery) {
                                    actions.add("not_hand_over")
                                }
                                actions.add("hand_over")
                                aPackage.actions = actions
                                // Inserting at index 0 puts the additional packages first, in
                                // reverse order. For example, ["A", "B"] gives B, A, followed by
                                // the existing packages.
                                packages.add(0, aPackage)
                            }
                            deliveryJob.get().packages = packages
                            continue@pickupJobs
                        }
                    }
                }
            }
        }
        viewModel.tourListLocalRepo.saveTours(tours)
    }

    /**
     * Changes only the first package with a matching identifier and does nothing if none matches.
     * The external id is always overwritten, including with null.
     */
    private fun updatePackagesActionsBasedOnParentData(
            job1: Job,
            packageIdentifier: String,
            actions: List<String>,
            state: String,
            externalId: String?) {
        for (pkg in job1.packages) {
            if (pkg.identifier == packageIdentifier) {
                pkg.actions = actions
                pkg.state = state
                pkg.externalId = externalId
                return
            }
        }
    }

    /**
     * The map, keyed by order identifier, is how done jobs of the current stop are matched to
     * delivery jobs of the same order in other stops.
     */
    private fun modifyPackageState(modifiedStop: StopOld, doneJobs: List<JobDone>) {
        val jobDoneOrderIdentifiers: MutableMap<String?, JobDone> = HashMap()
        modifyCurrentStopPackageState(modifiedStop, doneJobs, jobDoneOrderIdentifiers)
        modifyDeliveryState(jobDoneOrderIdentifiers)
    }

    private fun modifyCurrentStopPackageState(
            modifiedStop: StopOld,
            doneJobs: List<JobDone>,
            jobDoneOrderIdentifiers: MutableMap<String?, JobDone>) {
        // If two jobs share an order identifier, the later one's done entry replaces the earlier
        // one in the map.
        for (job in modifiedStop.jobs!!) {
            val jobDone = findJobDone(doneJobs, job)
            if (jobDone != null) {
                jobDoneOrderIdentifiers[job.orderIdentifier] = jobDone
                modifyCurrentPackageState(job.packages, jobDone)
            }
        }
    }

    /**
     * Matches by job uuid and returns the first match, or null if none.
     */
    private fun findJobDone(doneJobs: List<JobDone>, job1: Job): JobDone? {
        return Iterables.getFirst(Iterables.filter(doneJobs) { jobDone: JobDone? -> jobDone!!.uuid == job1.uuid }, null)
    }

    private fun modifyCurrentPackageState(packages: List<Package>, doneJob: JobDone?) {
        if (doneJob == null) {
            return
        }
        // The mapping is chosen by the current stop's job with the done entry's uuid, not by the
        // job that owns the packages. So a pickup done entry applied from modifyDeliveryState
        // marks delivery packages elsewhere as "picked_up" or "not_picked_up". first() throws if
        // the current stop has no job with that uuid.
        val job1 = Iterables.filter(viewModel.stop.value!!.jobs!!) { job: Job? -> job!!.uuid == doneJob.uuid }.first()
        for (aPackage in packages) {
            val packageDone = findPackageDone(doneJob.packages!!, aPackage)
            if (packageDone != null) {
                if (job1.isPickup) {
                    // For pickups, hand_over maps to picked_up and not_hand_over to not_picked_up.
                    // Any other action leaves the state unchanged.
                    when (packageDone.action) {
                        "hand_over" -> aPackage.state = "picked_up"
                        "not_hand_over" -> aPackage.state = "not_picked_up"
                        else -> {}
                    }
                } else if (job1.isDelivery) {
                    // For deliveries, hand_over maps to delivered and not_hand_over to
                    // not_delivered.
                    when (packageDone.action) {
                        "hand_over" -> aPackage.state = "delivered"
                        "not_hand_over" -> aPackage.state = "not_delivered"
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Matches by package identifier, taking the first match. Packages without a matching entry
     * keep their state.
     */
    private fun findPackageDone(packageDones: List<PackageDone>, aPackage: Package): PackageDone? {
        return Iterables.getFirst(
                Iterables.filter(packageDones) { packageDone: PackageDone? -> packageDone!!.identifier == aPackage.identifier },
                null)
    }

    /**
     * Reads the tours again from the repository and updates every delivery job that is not failed
     * and whose order has a done entry, in every stop, including the current one.
     */
    private fun modifyDeliveryState(jobDoneOrderIdentifiers: Map<String?, JobDone>) {
        val tours = viewModel.tourListLocalRepo.tours
        for (tour in tours) {
            for (stop in tour.stops) {
                for (job1 in stop.jobs!!) {
                    val isDelivery = job1.isDelivery
                    val isFailed = job1.isFailed
                    val hasJobDone = jobDoneOrderIdentifiers.containsKey(job1.orderIdentifier)
                    if (!isDelivery || isFailed || !hasJobDone) {
                        continue
                    }
                    val jobDone = jobDoneOrderIdentifiers[job1.orderIdentifier]
                    modifyCurrentPackageState(job1.packages, jobDone)
                }
            }
        }
        viewModel.tourListLocalRepo.saveTours(tours)
    }

    /**
     * A delivery job counts as incomplete only if its done entry has packages and at least one of
     * them has an action other than hand over. A job without a done entry, or with null packages,
     * counts as complete.
     */
    private val isJobIncompleteDeliveryFilter: Predicate<Job>
        private get() = Predicate { input: Job? ->
            if (!input!!.isDelivery) {
                return@Predicate false
            }
            val jobDone = findJobDone(doneJobs, input)
            if (jobDone?.packages == null) return@Predicate false
            Iterables.any(jobDone.packages!!) { `package`: PackageDone? -> !Objects.requireNonNull<PackageDone>(`package`).isActionHandOver() }
        }

}

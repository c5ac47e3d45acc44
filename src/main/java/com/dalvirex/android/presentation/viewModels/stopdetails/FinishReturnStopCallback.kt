/*
 * Handles the server reply to finishing a return stop, given the JobDone records sent with it.
 * Both success and a request stored for later send a stop-finished location event, show a toast
 * and run finishRequest. finishRequest marks or removes the stop in the saved tours, sets package
 * states from the done records, hides the loader, checks for popups and closes the activity.
 * Failure only records diagnostic keys in Crashlytics. Package updates first walk the matching
 * stop's jobs and collect done jobs by order identifier, then apply them to open delivery jobs
 * with the same order identifier in every tour.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import android.widget.Toast
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.collect.Iterables
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone
import com.dalvirex.android.model.Package
import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.store.tours
import org.threeten.bp.ZonedDateTime
import java.io.IOException

class FinishReturnStopCallback(
    private val activity: StopDetailsActivity,
    private val viewModel: StopDetailsViewModel,
    private val doneJobs: List<JobDone>
) : HandledDataRequestCallback<Void>(activity) {

    override fun onWebServiceResult(result: Void?) {
        viewModel.locationInteractor.sendLocationEventStopFinished(viewModel.stop.value!!.uuid!!)
        viewModel.lastRequest = ""
        Toast.makeText(activity, R.string.stop_success, Toast.LENGTH_LONG).show()
        finishRequest()
    }

    override fun onWebServiceException(e: Exception) {
        // This path never calls finishRequest, so the saved tours are not changed here.
        super.onWebServiceException(e!!)
        val mapper = ObjectMapper()
        FirebaseCrashlytics.getInstance().setUserId(viewModel.dataStore.authEmail())
        FirebaseCrashlytics.getInstance().setCustomKey("platform", "android")
        FirebaseCrashlytics.getInstance().setCustomKey("exception", e.toString())
        // Keys repeat for each done job: package indexes restart at zero and doneJob is rewritten.
        // For example, jobs with three and then two packages leave package2 from the first job.
        try {
            for (done in doneJobs) {
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("stop return uuid", viewModel.stop.value!!.uuid!!)
                if (done.packages != null) {
                    var i = 0
                    for (done1 in done.packages!!) {
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "package$i",
                            mapper.writeValueAsString(done1)
                        )
                        i++
                    }
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("doneJob", mapper.writeValueAsString(done.packages!!))
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    override fun onRequestStored() {
        Toast.makeText(activity, R.string.stop_stored, Toast.LENGTH_LONG).show()
        viewModel.locationInteractor.sendLocationEventStopFinished(viewModel.stop.value!!.uuid!!)
        finishRequest()
    }

    private fun finishRequest() {
        modifyCurrentStops()
        viewModel.mShowLoader.setValue(false)
        viewModel.checkForAskPopups()
        activity.finish()
    }

    private fun modifyCurrentStops() {
        // Only the first stop with the screen stop's uuid is handled, and the method returns right
        // after saving.
        val tours: MutableList<TourOld> = viewModel.tourListLocalRepo.tours
        for (tour in tours) {
            for (stop in tour.stops) {
                if (viewModel.stop.value!!.uuid == stop.uuid) {
                    // Hour, minute and second are zeroed. A stop that started yesterday at 15:00
                    // is removed from its tour, while one starting today at 09:00 is kept and
                    // marked done.
                    val time = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0)
                    if (time.isAfter(stop.start)) {
                        tour.stops.remove(stop)
                    } else {
                        stop.isDone = true
                    }
                    // Package states change on the stop object whether it was removed or kept, and
                    // modifyDeliveryState saves the tours before this save.
                    modifyPackageState(stop, doneJobs)
                    viewModel.tourListLocalRepo.saveTours(tours)
                    return
                }
            }
        }
    }

    private fun modifyPackageState(modifiedStop: StopOld, doneJobs: List<JobDone>) {
        // Maps order identifier to done job; a later job with the same identifier, null included,
        // replaces an earlier one.
        val jobDoneOrderIdentifiers: MutableMap<String?, JobDone> = HashMap()
        modifyCurrentStopPackageState(modifiedStop, doneJobs, jobDoneOrderIdentifiers)
        modifyDeliveryState(jobDoneOrderIdentifiers)
    }

    private fun modifyCurrentStopPackageState(
        modifiedStop: StopOld,
        doneJobs: List<JobDone>,
        jobDoneOrderIdentifiers: MutableMap<String?, JobDone>
    ) {
        // Jobs that have no done record with the same uuid are skipped.
        for (job in modifiedStop.jobs!!) {
            val doneJob = findJobDone(doneJobs, job)
            if (doneJob != null) {
                jobDoneOrderIdentifiers[job.orderIdentifier] = doneJob
                modifyCurrentPackageState(job.packages, doneJob)
            }
        }
    }

    private fun findJobDone(doneJobs: List<JobDone>, job: Job): JobDone? {
        return Iterables.getFirst(Iterables.filter(doneJobs, JobDoneMatcher(job)), null)
    }

    private fun modifyCurrentPackageState(packages: List<Package>, doneJob: JobDone?) {
        if (doneJob == null) {
            return
        }
        // Pickup versus delivery is taken from the screen stop's job with the done job's uuid, not
        // from the job that owns the packages. first() throws NoSuchElementException when no job
        // matches.
        val jobs: List<Job> = viewModel.stop.value!!.jobs!!
        val job = Iterables.filter(
            jobs,
            JobUuidMatcher(doneJob)
        ).first()
        // Packages are matched to done packages by identifier. Unmatched packages, and actions
        // other than hand_over and not_hand_over, keep their state.
        for (pkg in packages) {
            val packageDone = findPackageDone(doneJob.packages!!, pkg)
            if (packageDone != null) {
                if (job.isPickup) {
                    when (packageDone.action) {
                        "hand_over" -> pkg.state = "picked_up"
                        "not_hand_over" -> pkg.state = "not_picked_up"
                    }
                } else if (job.isDelivery) {
                    when (packageDone.action) {
                        "hand_over" -> pkg.state = "delivered"
                        "not_hand_over" -> pkg.state = "not_delivered"
                    }
                }
            }
        }
    }

    private fun findPackageDone(packageDones: List<PackageDone>, pkg: Package): PackageDone? {
        return Iterables.getFirst(Iterables.filter(packageDones, PackageDoneMatcher(pkg)), null)
    }

    /**
     * Applies the done jobs to every delivery job that is not failed and shares an order
     * identifier, across all tours.
     */
    private fun modifyDeliveryState(jobDoneOrderIdentifiers: Map<String?, JobDone>) {
        val tours: MutableList<TourOld> = viewModel.tourListLocalRepo.tours
        for (tour in tours) {
            for (stop in tour.stops) {
                for (job in stop.jobs!!) {
                    if (job.isDelivery && !job.isFailed) {
                        if (jobDoneOrderIdentifiers.containsKey(job.orderIdentifier)) {
                            modifyCurrentPackageState(
                                job.packages,
                                jobDoneOrderIdentifiers[job.orderIdentifier]
                            )
                        }
                    }
                }
            }
        }
        viewModel.tourListLocalRepo.saveTours(tours)
    }
}

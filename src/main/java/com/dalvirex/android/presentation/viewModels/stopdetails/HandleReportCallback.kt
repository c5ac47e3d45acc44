/*
 * Reacts to the result of a failed-attempt report request, whether the web service answered it or
 * it was stored to send later. Both paths notify the location interactor, show a toast and then
 * run one shared finish step. That step hides the loader, updates the jobs on the view model's
 * stop, and then either shows the return-to-pickup dialog or leaves the screen. The view model's
 * stop, currentJobUuids and currentEvent are read and changed in place, and they must be non-null
 * when a result arrives because checkNotNull throws otherwise.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import android.app.Activity
import android.widget.Toast
import com.google.common.base.Optional
import com.google.common.collect.Iterables
import com.dalvirex.android.R
import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobEvent
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.presentation.ui.dialog.ReturnToPickupLocationDialog
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.store.tours
import org.threeten.bp.ZonedDateTime

internal class HandleReportCallback(
    private val activity: StopDetailsActivity,
    private val viewModel: StopDetailsViewModel,
) : HandledDataRequestCallback<Void>(activity) {
    override fun onWebServiceResult(result: Void?) {
        viewModel.locationInteractor.sendLocationEventReportIssue()
        // Only the answered path clears lastRequest; the stored path leaves it as it is.
        viewModel.lastRequest = ""
        Toast.makeText(activity, R.string.failed_attempt_success, Toast.LENGTH_LONG).show()
        onWebserviceFinished(true)
    }

    override fun onRequestStored() {
        Toast.makeText(activity, R.string.failed_attempt_stored, Toast.LENGTH_LONG).show()
        viewModel.locationInteractor.sendLocationEventReportIssue()
        // Unlike the answered path, this one also asks for the return stop to be built locally
        // when the return-stop branch is taken.
        onWebserviceFinished(true, true)
    }

    private fun onWebserviceFinished(
        forwardToDetailsActivity: Boolean,
        createOfflineReturnStop: Boolean = false
    ) {
        viewModel.mShowLoader.value = false
        viewModel.checkForAskPopups(true)

        // The stop is updated before the branch below because updateJobEvents can lower
        // currentEvent's retry count and clear retryPossible. For example, retryCount 1 becomes 0
        // and retryPossible becomes false, which then lets the return-stop branch run.
        modifyCurrentStop()

        // The return-stop path needs three things: at least one current job on the stop is a
        // delivery, the event allows no further retry, and the event creates a return stop.
        if (isAnyCurrentJobDelivery() && !checkNotNull(viewModel.currentEvent).retryPossible
            && checkNotNull(viewModel.currentEvent).createsReturnStop) {
            // The dialog may forward to the details screen only while some job on the stop has not
            // failed; when every job is in "failure" it gets false.
            if (isAnyJobOtherThanFailed()) {
                // The dialog is not shown on an activity that is already finishing.
                if (!activity.isFinishing) {
                    ReturnToPickupLocationDialog.createInstance(forwardToDetailsActivity)
                        .showAllowingStateLoss(
                            activity,
                            activity.supportFragmentManager,
                            "return_to_pickup_location"
                        )
                }
            } else {
                if (!activity.isFinishing) {
                    ReturnToPickupLocationDialog.createInstance(false).showAllowingStateLoss(
                        activity,
                        activity.supportFragmentManager,
                        "return_to_pickup_location"
                    )
                }
            }
            // This runs even when the dialog was skipped, so the offline return stop does not
            // depend on the activity's state.
            if (createOfflineReturnStop) {
                viewModel.createReturnStopInOfflineModeAfterFail(
                    viewModel.currentJobUuids,
                    checkNotNull(viewModel.currentEvent)
                )
            }
        } else {
            finishPostEventRequest(forwardToDetailsActivity)
        }
    }

    private fun isAnyJobOtherThanFailed(): Boolean {
        return Iterables.any(
            checkNotNull(viewModel.stop.value).jobs!!
        ) { job: Job -> job.state != "failure" }
    }

    /**
     * True only for a delivery job whose uuid is among the current job uuids; other jobs on the
     * stop are not counted.
     */
    private fun isAnyCurrentJobDelivery(): Boolean {
        return Iterables.any(
            checkNotNull(viewModel.stop.value).jobs!!
        ) { job: Job ->
            job.isDelivery && checkNotNull(viewModel.currentJobUuids).contains(job.uuid)
        }
    }

    private fun finishPostEventRequest(forwardToDetailsActivity: Boolean) {
        goToTourList(forwardToDetailsActivity)
    }

    /**
     * Without a retry, the current jobs and their linked deliveries on other stops are failed
     * first. Every current job then gets a new event, and the stop counts as done only when all
     * its jobs are failed.
     */
    private fun modifyCurrentStop() {
        if (!checkNotNull(viewModel.currentEvent).retryPossible) {
            setCurrentJobsFailed()
            failDeliveryStops()
        }
        updateJobEvents()
        checkNotNull(
            viewModel.stop.value
        ).isDone = checkNotNull(
            viewModel.stop.value
        ).areAllJobsFailed()
    }

    /**
     * Only jobs listed in currentJobUuids change. For a pickup job every package becomes
     * "not_picked_up"; for a delivery job only packages in "picked_up" become "not_delivered", and
     * the rest keep their state.
     */
    private fun setCurrentJobsFailed() {
        val jobs: List<Job> = checkNotNull(
            viewModel.stop.value
        ).jobs!!
        for (job in jobs) {
            if (checkNotNull(viewModel.currentJobUuids).contains(job.uuid)) {
                job.state = "failure"
                for (p in job.packages) {
                    if (job.isPickup) {
                        p.state = "not_picked_up"
                    } else if (job.isDelivery && p.state == "picked_up") {
                        p.state = "not_delivered"
                    }
                }
            }
        }
    }

    // Fails the matching delivery jobs of the current pickup jobs on all open stops of the stored tours.
    private fun failDeliveryStops() {
        val currentPickupJobs = getCurrentPickupJobs()
        val tours: List<TourOld> = viewModel.tourListLocalRepo.tours
        for (job: Job in currentPickupJobs) {
            for (tour in tours) {
                for (stop: StopOld in tour.stops) {
                    // Done stops are skipped, and the break ends the search within a tour after
                    // the first match, so each tour changes at most one stop per pickup job.
                    if (!stop.isDone) {
                        val job1: Optional<Job> =
                            stop.getJob(job.orderIdentifier, "delivery")
                        if (job1.isPresent) {
                            job1.get().state = "failure"
                            val event = JobEvent()
                            event.type = checkNotNull(viewModel.currentEvent).type
                            if (checkNotNull(viewModel.currentEvent).retryPossible) {
                                viewModel.currentEvent = getEventWithRetryCount(
                                    viewModel.currentEvent,
                                    checkNotNull(viewModel.currentEvent).retryCount - 1
                                )
                                if (checkNotNull(viewModel.currentEvent).retryCount <= 0) {
                                    viewModel.currentEvent =
                                        getEventWithoutRetry(viewModel.currentEvent)
                                }
                                event.setRetryAt(checkNotNull(viewModel.currentNextAttempt))
                            }
                            event.recordedAt = ZonedDateTime.now()
                            // The event list is copied, extended and assigned back, so the job
                            // gets a new list instead of having its old one changed.
                            val events: MutableList<JobEvent> = ArrayList(job1.get().events)
                            events.add(event)
                            job1.get().events = events
                            // The other stop becomes done once this was its last job that had not
                            // failed.
                            stop.isDone = stop.areAllJobsFailed()
                            break
                        }
                    }
                }
            }
        }
        // One save after all loops writes back every change made to the stops and jobs reached
        // through this tour list.
        viewModel.tourListLocalRepo.saveTours(tours)
    }

    /**
     * Returns a copy of the event with only retryCount replaced; a null event throws at the !!.
     */
    private fun getEventWithRetryCount(
        event: ApplicableEvent?,
        retryCount: Int
    ): ApplicableEvent {
        return event!!.copy(
            jobs = event.jobs,
            retryPossible = event.retryPossible,
            retryCount = retryCount,
            isCommonEvent = event.isCommonEvent,
            createsReturnStop = event.createsReturnStop
        )
    }

    /**
     * Works like getEventWithRetryCount, but keeps the count and sets retryPossible to false.
     */
    private fun getEventWithoutRetry(event: ApplicableEvent?): ApplicableEvent {
        return event!!.copy(
            jobs = event.jobs,
            retryPossible = false,
            retryCount = event.retryCount,
            isCommonEvent = event.isCommonEvent,
            createsReturnStop = event.createsReturnStop
        )
    }

    /**
     * Each matching job gets one event of currentEvent's type. While a retry is allowed, the
     * shared currentEvent loses one retry per matching job. With retryCount 2 and three current
     * jobs, the first sees 1, the second 0 and retryPossible off, and the third gets no retryAt.
     */
    private fun updateJobEvents() {
        val jobs: List<Job> = checkNotNull(
            viewModel.stop.value
        ).jobs!!
        for (job in jobs) {
            if (checkNotNull(viewModel.currentJobUuids).contains(job.uuid)) {
                val event = JobEvent()
                event.type = checkNotNull(viewModel.currentEvent).type
                if (checkNotNull(viewModel.currentEvent).retryPossible) {
                    viewModel.currentEvent = getEventWithRetryCount(
                        viewModel.currentEvent,
                        checkNotNull(viewModel.currentEvent).retryCount - 1
                    )
                    if (checkNotNull(viewModel.currentEvent).retryCount <= 0) {
                        viewModel.currentEvent = getEventWithoutRetry(viewModel.currentEvent)
                    }
                    event.setRetryAt(checkNotNull(viewModel.currentNextAttempt))
                }
                event.recordedAt = ZonedDateTime.now()
                val events: MutableList<JobEvent> = ArrayList(job.events)
                events.add(event)
                job.events = events
            }
        }
    }

    /**
     * Iterables.filter returns a lazy view, so the test runs when failDeliveryStops iterates it.
     */
    private fun getCurrentPickupJobs(): Iterable<Job> {
        return Iterables.filter(
            checkNotNull(viewModel.stop.value).jobs!!
        ) { job: Job ->
            job.isPickup && checkNotNull(viewModel.currentJobUuids).contains(job.uuid)
        }
    }

    private fun goToTourList(forwardToStopDetails: Boolean) {
        // The details screen is reopened only when the stop is not done and the caller asked to
        // forward; otherwise the activity closes with RESULT_OK.
        if (!checkNotNull(viewModel.stop.value).isDone && forwardToStopDetails) {
            viewModel.forwardToStop(activity)
        } else {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}

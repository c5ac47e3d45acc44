/*
 * Stateless helpers that query the jobs and packages of stops through Guava iterable chains. Each
 * helper dereferences job lists with !!, so callers must pass stops whose jobs list is non-null.
 */
package com.dalvirex.android.model

import com.google.common.collect.FluentIterable
import com.google.common.collect.Iterables

object Utils {

    /**
     * Keeps non-null delivery jobs that have not failed, flattens their packages, and drops
     * packages in the states delivered, returned or not_picked_up; a package in any other state
     * stays.
     */
    fun getDeliveriesForStop(target: StopOld): List<Package> = FluentIterable.from(target.jobs!!)
            .filter { (it?.isDelivery ?: false) && !it!!.isFailed }
            .transformAndConcat { job -> Iterables.filter(job!!.packages, {
                it!!.state != "delivered" && it.state != "returned" && it.state != "not_picked_up"
            }) }
            .toList()

    /**
     * Unlike getDeliveriesForStop, this keeps both pickup and delivery jobs and filters packages
     * only by hasStateSet.
     */
    fun getAllAvailablePackagesForStop(target: StopOld): List<Package> = FluentIterable.from(target.jobs!!)
            .filter {
                it != null && !it.isFailed
            }
            .transformAndConcat { job ->
                job!!.packages
            }
            .filter { it!!.hasStateSet }
            .toList()

    /**
     * allMatch on an empty sequence is true, so a stop with no packages in non-failed jobs counts
     * as disabled.
     */
    fun isPartialDeliveryDisabledForStop(stop: StopOld) = FluentIterable.from(stop.jobs!!)
            .filter {
                it != null && !it.isFailed
            }
            .transformAndConcat { job ->
                job!!.packages
            }
            .allMatch { !it!!.actionsContainNotHandover() }

    /**
     * The null default makes find return null instead of throwing when no job matches.
     */
    fun getMatchingJobForPackage(jobs: List<Job>?, pkg: Package): Job? = Iterables.find(jobs!!, {
        it != null && !it.isFailed && it.hasPackageWithOrderId(pkg.orderIdentifier!!)
    }, null)

    // Finds the stop holding the counterpart (pickup vs. delivery) of the same order and addresses
    fun getStopForCorrespondingJob(allStops: List<StopOld>, job: Job) : StopOld? {
        for (stop in allStops) {
            for (stopJob in stop.jobs!!) {
                // The job never matches itself because its isDelivery flag equals its own; the
                // first matching stop in list order wins.
                if (job.isDelivery != stopJob.isDelivery && job.orderIdentifier == stopJob.orderIdentifier
                        && job.pickupAddress!!.addressLine == stopJob.pickupAddress!!.addressLine
                        && job.deliveryAddress!!.addressLine == stopJob.deliveryAddress!!.addressLine) {
                    return stop
                }
            }
        }
        return null
    }
}

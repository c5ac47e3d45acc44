/*
 * Holds one stop of a route as read from and written to JSON through Jackson, with its jobs,
 * address, time window and service-time settings. It also builds replacement stops from this
 * stop's jobs when the device is offline. getOfflineStopsAfterFail and getOfflineStops walk the
 * given job identifiers, copy each matching delivery job into a new job, and wrap each copy in a
 * fresh StopOld that takes most of its settings from this stop. Both call calculateServiceTime,
 * which reads this stop's jobs, and getDelayReasonsOfflineMode, which reads the stored SaaS
 * support data. Most job-based members dereference jobs with !!, so jobs must be set before they
 * are called.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.common.base.Objects
import com.google.common.base.Optional
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.presentation.utils.ModelPrinter
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.TimeFormatHelper

import java.io.Serializable
import java.util.Date
import java.util.UUID

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Unknown JSON keys are skipped during deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated("")
class StopOld : Serializable {
    companion object {
        /**
         * Values of change that isNew and hasChanged compare against.
         */
        const val CHANGE_CREATED: String = "created"
        const val CHANGE_UPDATED: String = "updated"

        private const val serialVersionUID = 1L

        /**
         * Bounds used by the serviceTimeOptions getter to build its default list; the trace is
         * given there.
         */
        private const val SERVICE_TIME_SMALL_STEP = 5
        private const val SERVICE_TIME_SMALL_MAX_VALUE = 60
        private const val SERVICE_TIME_LARGE_STEP = 30
        private const val SERVICE_TIME_LARGE_MAX_VALUE = 120
    }

    @get:JsonProperty("uuid")
    @set:JsonProperty("uuid")
    var uuid: String? = null

    @get:JsonProperty("name")
    @set:JsonProperty("name")
    var name: String? = null

    @get:JsonProperty("address_line")
    @set:JsonProperty("address_line")
    var addressLine: String? = null

    @get:JsonProperty("postal_code")
    @set:JsonProperty("postal_code")
    var postalCode: String? = null

    @get:JsonProperty("city")
    @set:JsonProperty("city")
    var city: String? = null

    @get:JsonProperty("lat")
    @set:JsonProperty("lat")
    var lat = 0.0

    @get:JsonProperty("lng")
    @set:JsonProperty("lng")
    var lng = 0.0

    @get:JsonProperty("starts_at")
    @set:JsonProperty("starts_at")
    var start: ZonedDateTime? = null

    @get:JsonProperty("ends_at")
    @set:JsonProperty("ends_at")
    var end: ZonedDateTime? = null

    @get:JsonProperty("time_window")
    @set:JsonProperty("time_window")
    var timeWindow: String? = null

    @get:JsonProperty("service_time")
    @set:JsonProperty("service_time")
    var serviceTime = 0

    /**
     * The getter returns a new empty list in place of null, so readers never see null, though the
     * backing field can still hold null.
     */
    @get:JsonProperty("available_additional_service_time_reasons")
    @set:JsonProperty("available_additional_service_time_reasons")
    var delayReasons: List<DelayReason>? = null
        get() = if (field == null) ArrayList() else field

    @get:JsonProperty("require_signature")
    @set:JsonProperty("require_signature")
    var isRequireSignature = false

    @get:JsonProperty("pickups_require_signature")
    @set:JsonProperty("pickups_require_signature")
    var isRequirePickupSignature = false

    @get:JsonProperty("pickups_require_photo_proof")
    @set:JsonProperty("pickups_require_photo_proof")
    var isRequirePickupPhotoProof = false

    /**
     * Defaults to true, unlike the other flags, when the JSON omits it.
     */
    @get:JsonProperty("require_real_service_time")
    @set:JsonProperty("require_real_service_time")
    var isRequireServiceTime = true

    @get:JsonProperty("jobs")
    @set:JsonProperty("jobs")
    var jobs: MutableList<Job>? = null

    @get:JsonProperty("done")
    @set:JsonProperty("done")
    var isDone = false

    @get:JsonProperty("current")
    @set:JsonProperty("current")
    var isCurrent = false

    /**
     * Only the getter is bound to the JSON key here; Jackson writes the field through
     * setChangeStatus below.
     */
    @get:JsonProperty("change")
    var change: String? = null

    @JsonProperty("change")
    fun setChangeStatus(status: String?) {
        change = status
    }

    @get:JsonProperty("applicable_events")
    @set:JsonProperty("applicable_events")
    var applicableEvents: MutableList<ApplicableEvent>? = null

    /**
     * When no options came from JSON, the getter builds a new default list on each read. It holds
     * 5 to 60 in steps of 5 (twelve values), then 60 plus multiples of 30 up to 120, which adds 90
     * and 120. The getter therefore never returns null.
     */
    @get:JsonProperty("service_time_options")
    @set:JsonProperty("service_time_options")
    var serviceTimeOptions: ArrayList<Int>? = null
        get() {
            if (field != null) {
                return field
            }
            val options = Lists.newArrayList<Int>()
            var i = 1
            while (i * SERVICE_TIME_SMALL_STEP <= SERVICE_TIME_SMALL_MAX_VALUE) {
                options.add(i * SERVICE_TIME_SMALL_STEP)
                i++
            }
            i = 1
            while (i * SERVICE_TIME_LARGE_STEP + SERVICE_TIME_SMALL_MAX_VALUE <= SERVICE_TIME_LARGE_MAX_VALUE) {
                options.add(i * SERVICE_TIME_LARGE_STEP + SERVICE_TIME_SMALL_MAX_VALUE)
                i++
            }
            return options
        }

    @get:JsonProperty("safe_place_options")
    @set:JsonProperty("safe_place_options")
    var safePlaceOptions: ArrayList<String>? = null

    @get:JsonProperty("can_not_be_served_before")
    @set:JsonProperty("can_not_be_served_before")
    var notServedBefore: ZonedDateTime? = null

    @get:JsonProperty("mandatory_delivered_to_process")
    @set:JsonProperty("mandatory_delivered_to_process")
    var isMandatoryDeliveredToProcess: Boolean? = null

    @get:JsonProperty("allow_one_click_selection")
    @set:JsonProperty("allow_one_click_selection")
    var isAllowOneClickSelection: Boolean? = null

    @get:JsonProperty("report_only_in_time_window")
    @set:JsonProperty("report_only_in_time_window")
    var isReportOnlyInTimeWindow: Boolean? = null

    @get:JsonProperty("applicable_delivered_to_options")
    @set:JsonProperty("applicable_delivered_to_options")
    var applicableDeliveredToOptions: ApplicableDeliveredToOptions? = null

    @get:JsonProperty("information")
    @set:JsonProperty("information")
    var information: MutableList<Information>? = null

    var doneJobs: Set<String>? = null

    // flag - is Stop created when not network available
    var createdOfflineReturnStop: Boolean = false

    /**
     * Null parts appear as the text null, because Kotlin string concatenation renders null that
     * way.
     */
    val displayAddress: String
        get() = addressLine + ", " + postalCode + ", " + city

    val startFormatted: String
        get() = TimeFormatHelper.getTimeFromDate(start, false)

    val endFormatted: String
        get() = TimeFormatHelper.getTimeFromDate(end, false)

    /**
     * Formats with the flag set to true, while the public formatted properties pass false; only
     * the offline stop time window uses it.
     */
    private fun getTimeFromDate(date: ZonedDateTime): String {
        return TimeFormatHelper.getTimeFromDate(date, true)
    }

    fun hasChanged(): Boolean {
        return CHANGE_UPDATED == change
    }

    val isNew: Boolean
        get() = CHANGE_CREATED == change

    /**
     * True only while notServedBefore lies after the current time in the device's default zone; a
     * missing value counts as serveable.
     */
    val isNotServeable: Boolean
        get() = notServedBefore?.isAfter(ZonedDateTime.now(ZoneId.systemDefault())) ?: false

    val notServedBeforeFormatted: String
        get() = TimeFormatHelper.getTimeFromDate(notServedBefore, false)

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    /**
     * Equality and hashCode both use only uuid and name, so two stops with the same pair are equal
     * whatever their jobs or state, and the two methods must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is StopOld) {
            return false
        }
        return uuid == other.uuid && name == other.name
    }

    override fun hashCode(): Int {
        return Objects.hashCode(uuid, name)
    }

    /**
     * A stop counts as a return stop when its first job is neither custom nor pickup and some
     * package in a not-delivered state has hand_over as its first action. Packages with no actions
     * are skipped, and the loop stops at the first match.
     */
    val isReturnStop: Boolean
        get() {
            if (jobs == null || jobs!!.isEmpty()) {
                return false
            }
            if (jobs!![0].isCustom || jobs!![0].isPickup) { // first job is custom or pickup so it's not return stop
                return false
            }
            val allPackages: MutableList<Package> = ArrayList()
            for (job in jobs!!) {
                allPackages.addAll(job.packages)
            }
            var result = false
            for (p in allPackages) {
                if (p.actions == null || p.actions!!.isEmpty()) {
                    continue
                }
                result = if (p.isStateNotDelivered) p.actions!![0] == "hand_over" else false
                if (result) {
                    break
                }
            }
            return result
        }

    /**
     * Requires jobs to be non-null; an empty job list returns true because no job fails the check.
     */
    fun areAllJobsFailed(): Boolean {
        for (j in jobs!!) {
            if (!j.isFailed) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the first job whose order identifier and type both match, using Guava's null-safe
     * equality, so null arguments match jobs whose fields are null; the result is absent when
     * nothing matches.
     */
    fun getJob(orderIdentifier: String?, type: String?): Optional<Job> {
        return Iterables.tryFind(jobs!!) { j ->
            (Objects.equal(
                j!!.orderIdentifier,
                orderIdentifier
            )
                    ) && (Objects.equal(j.type, type))
        }
    }

    /**
     * Collects every package identifier across all jobs and removes those in scannedPackages.
     * Example: identifiers A, B and C with B scanned yield two Package objects that carry only A
     * and C. An unscanned identifier listed twice yields two entries.
     */
    fun getAllNotScannedPackages(scannedPackages: List<String>): MutableList<Package?> {
        val packageList: MutableList<Package> = ArrayList()
        for (j in jobs!!) {
            packageList.addAll(j.packages)
        }
        val allPackageIdentifiers = packageList.map { obj -> obj.identifier }
        val missedPackageIdentifiers = allPackageIdentifiers.minus(scannedPackages.toSet())

        val missedPackages: MutableList<Package?> = ArrayList()
        for (packageIdentifier in missedPackageIdentifiers) {
            val minimalistPackage = Package()
            minimalistPackage.identifier = packageIdentifier
            missedPackages.add(minimalistPackage)
        }
        return missedPackages
    }

    /**
     * Builds one new stop per failed delivery job, carrying only the packages whose canHaveAction
     * is true. Identifiers of non-delivery jobs are skipped, and an identifier with no matching
     * job throws at the !!.
     */
    fun getOfflineStopsAfterFail(failedJobUuids: List<String>, dataStore: UserDataStore): MutableList<StopOld> {
        val offlineStops: MutableList<StopOld> = ArrayList()
        // Grows across iterations, so each new stop's delay reasons list the uuids of every
        // delivery job handled so far, not just its own.
        val doneSuccessfullyJobs: MutableList<Job> = ArrayList()

        for ((index, jobUuid) in failedJobUuids.withIndex()) {
            val newJobs: MutableList<Job> = ArrayList()
            val job = jobs!!.find { it.uuid == jobUuid }!!
            if (job.isDelivery) {
                doneSuccessfullyJobs.add(job)

                val packageList = job.packages
                    .filter { p -> p!!.canHaveAction }
                    .map { it.identifier }

                val newJob = job.copyJob(packageList)
                newJob.type = "delivery"
                newJob.state = "created"
                newJob.isOfflineStop = true
                // Millisecond time plus the position in failedJobUuids; skipped non-delivery
                // entries leave gaps in the suffix.
                newJob.uuid = "${Date().time}-$index"

                newJobs.add(newJob)

                val newStop = StopOld()
                newStop.uuid = UUID.randomUUID().toString()
                newStop.addressLine = newJob.pickupAddress!!.addressLine
                newStop.postalCode = newJob.pickupAddress!!.postalCode
                newStop.city = newJob.pickupAddress!!.city
                // Computed from all jobs of this stop, so every stop built in this call gets the
                // same value.
                newStop.serviceTime = calculateServiceTime()
                newStop.delayReasons = getDelayReasonsOfflineMode(doneSuccessfullyJobs, dataStore)
                newStop.isRequireSignature = this.isRequireSignature
                newStop.isRequirePickupSignature = false
                newStop.isRequirePickupPhotoProof = false
                newStop.isRequireServiceTime = this.isRequireServiceTime
                newStop.isDone = false
                newStop.applicableEvents = null
                // The getter never returns null, so this branch always runs. Options not above the
                // service time are dropped and the service time is put first. With serviceTime 12
                // and the default list this gives 12, 15, 20, ..., 60, 90, 120.
                if (this.serviceTimeOptions != null) {
                    newStop.serviceTimeOptions = ArrayList()
                    newStop.serviceTimeOptions!!.addAll(this.serviceTimeOptions!!)
                    newStop.serviceTimeOptions!!.removeAll { item -> item <= newStop.serviceTime }
                    newStop.serviceTimeOptions!!.add(0, newStop.serviceTime)
                }
                newStop.safePlaceOptions = safePlaceOptions
                newStop.isMandatoryDeliveredToProcess = this.isMandatoryDeliveredToProcess
                newStop.isAllowOneClickSelection = this.isAllowOneClickSelection
                newStop.isReportOnlyInTimeWindow = this.isReportOnlyInTimeWindow
                newStop.applicableDeliveredToOptions = this.applicableDeliveredToOptions
                newStop.jobs = newJobs
                // Named after the pickup address of this stop's first job, not the job being
                // copied.
                newStop.name = jobs!!.first().pickupAddress!!.name
                newStop.start = ZonedDateTime.now()
                // The window runs from now to the same time on the next day; commas are stripped
                // from the end label only.
                newStop.end = newStop.start!!.plusDays(1)
                newStop.timeWindow = getTimeFromDate(newStop.start!!) + " - " + getTimeFromDate(newStop.end!!).replace(",", "")
                newStop.notServedBefore = notServedBefore
                // Information is carried over only when its first entry has the
                // returnable_packaging_return type.
                if (this.information?.firstOrNull()?.type == "returnable_packaging_return") {
                    newStop.information = this.information
                }
                offlineStops.add(newStop)
            }
        }
        return offlineStops
    }

    /**
     * Same construction as getOfflineStopsAfterFail, but driven by finished jobs. Each delivery
     * job keeps only the packages reported with action not_hand_over, and a JobDone with null
     * packages throws.
     */
    fun getOfflineStops(doneJobList: List<JobDone>, dataStore: UserDataStore): MutableList<StopOld> {
        val offlineStops: MutableList<StopOld> = ArrayList()
        val doneSuccessfullyJobs: MutableList<Job> = ArrayList()

        for ((jobIndex, jobDone) in doneJobList.withIndex()) {
            val newJobs: MutableList<Job> = ArrayList()
            val job = jobs!!.find { it.uuid == jobDone.uuid }!!
            if (job.isDelivery) {
                doneSuccessfullyJobs.add(job)

                val packageList = jobDone.packages!!
                    .filter { p -> p!!.action == "not_hand_over" }
                    .map { it.identifier }
                val newJob = job.copyJob(packageList)
                newJob.type = "delivery"
                newJob.state = "created"
                newJob.isOfflineStop = true
                newJob.uuid = "${Date().time}-$jobIndex"

                newJobs.add(newJob)

                val newStop = StopOld()
                newStop.uuid = UUID.randomUUID().toString()
                newStop.addressLine = newJob.pickupAddress!!.addressLine
                newStop.postalCode = newJob.pickupAddress!!.postalCode
                newStop.city = newJob.pickupAddress!!.city
                newStop.serviceTime = calculateServiceTime()
                newStop.delayReasons = getDelayReasonsOfflineMode(doneSuccessfullyJobs, dataStore)
                newStop.isRequireSignature = this.isRequireSignature
                newStop.isRequirePickupSignature = false
                newStop.isRequirePickupPhotoProof = false
                newStop.isRequireServiceTime = this.isRequireServiceTime
                newStop.isDone = false
                newStop.applicableEvents = null
                if (this.serviceTimeOptions != null) {
                    newStop.serviceTimeOptions = ArrayList()
                    newStop.serviceTimeOptions!!.addAll(this.serviceTimeOptions!!)
                    newStop.serviceTimeOptions!!.removeAll { item -> item <= newStop.serviceTime }
                    newStop.serviceTimeOptions!!.add(0, newStop.serviceTime)
                }
                newStop.safePlaceOptions = safePlaceOptions
                newStop.isMandatoryDeliveredToProcess = this.isMandatoryDeliveredToProcess
                newStop.isAllowOneClickSelection = this.isAllowOneClickSelection
                newStop.isReportOnlyInTimeWindow = this.isReportOnlyInTimeWindow
                newStop.applicableDeliveredToOptions = this.applicableDeliveredToOptions
                newStop.jobs = newJobs
                newStop.name = jobs!!.first().pickupAddress!!.name
                newStop.start = ZonedDateTime.now()
                newStop.end = newStop.start!!.plusDays(1)
                newStop.timeWindow = getTimeFromDate(newStop.start!!) + " - " + getTimeFromDate(newStop.end!!).replace(",", "")
                newStop.notServedBefore = notServedBefore
                if (this.information?.firstOrNull()?.type == "returnable_packaging_return") {
                    newStop.information = this.information
                }
                offlineStops.add(newStop)
            }
        }
        return offlineStops
    }

    // returns Stop duration with real completed job and delays
    // includes service time based on locations, additional service time and last parcel unloading time
    //
    // parcel unloading time = max basic delay from all completed jobs
    // basic delays are based on number of not delivered packages on completing time of job
    private fun calculateServiceTime(): Int {
        // Keeps both delivery and pickup jobs; the state of the job itself is not checked.
        val completedDeliveryJobs = jobs!!.filter { job -> job.isDelivery || job.isPickup }
        val deliveriesBasicDelays = ArrayList<Int>()
        for (job in completedDeliveryJobs) {
            val packageList = job.packages
            // Packages in the picked_up, pending or not_delivered state count as still on board
            // for the delay lookup.
            val notDeliveredPackages = packageList.filter { p ->
                (p.state == "picked_up")
                        || (p.state == "pending")
                        || (p.state == "not_delivered")
            }
            val countOfNotDeliveredPackages = notDeliveredPackages.count()
            // Maps a package-count threshold to a delay, sorted with keys descending. Walking it
            // backwards below visits keys in ascending order, and every threshold at or below the
            // count adds its delay.
            val basicDelays = (job.returnData?.serviceTimes ?: LinkedHashMap<Int, Int>())
                .toSortedMap { second, first -> first.compareTo(second) }
            // walk the keys from the last (smallest) to the first (largest)
            val keysIterator = ArrayList(basicDelays.keys).listIterator(basicDelays.size)
            while (keysIterator.hasPrevious()) {
                val i = keysIterator.previous()
                if (countOfNotDeliveredPackages >= i) {
                    deliveriesBasicDelays.add(basicDelays[i]!!)
                }
            }
        }
        // Example: one job with thresholds 1→2, 5→4 and 10→7 and six packages on board adds delays
        // 2 and 4. With location times 3 and 5 and additional times 1 and 2, the result is 5 + 3 +
        // 4 = 12.
        val deliveriesServiceTimes = completedDeliveryJobs.map { it.returnData?.locationServiceTime ?: 0 }
        val deliveriesAdditionalServiceTimes = completedDeliveryJobs.map { it.returnData?.additionalServiceTime ?: 0 }
        val maxServiceTime = deliveriesServiceTimes.maxOrNull()
        // reduce throws on an empty list, so at least one delivery or pickup job is required here.
        val totalAdditionalServiceTime = deliveriesAdditionalServiceTimes.reduce { acc, i -> acc + i }
        val maxBasicDelay = deliveriesBasicDelays.maxOrNull()

        return (maxServiceTime ?: 0) + totalAdditionalServiceTime + (maxBasicDelay ?: 0)
    }

    /**
     * Builds one DelayReason per organization reason stored in the SaaS support data, each tagged
     * with the uuids of all given jobs. Returns an empty list when no data or reasons are stored.
     * Every job must have a non-null uuid.
     */
    private fun getDelayReasonsOfflineMode(jobList: MutableList<Job>, dataStore: UserDataStore): List<DelayReason> {
        val delayReasons: MutableList<DelayReason> = ArrayList()
        val jobUuids = jobList.map { p -> p.uuid!! }

        val savedSaasSupportData: SaasSupport? = dataStore.getSaasSupportData()
        if (savedSaasSupportData != null && savedSaasSupportData.organizationReturnAdditionalServiceTimeReasons != null) {
            for (option in savedSaasSupportData.organizationReturnAdditionalServiceTimeReasons!!) {
                val delayReason = DelayReason()
                delayReason.type = option
                delayReason.jobUuids = jobUuids
                delayReasons.add(delayReason)
            }
        }

        return delayReasons.toList()
    }

}

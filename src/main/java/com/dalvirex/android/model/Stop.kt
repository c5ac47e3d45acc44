/*
 * Stop holds one stop's address, time window, coordinates, jobs, event options and completion
 * flags, and makes it Parcelable by hand. writeToParcel writes every constructor field in a fixed
 * order. Creator.createFromParcel reads them back in that same order and passes them to the
 * constructor by position. Nullable lists and nullable Booleans are written with a leading
 * presence int, so each side must agree on the flag, the size and then the values. The CREATOR
 * field in the companion object is how the Android Parcel framework finds the Creator.
 */
package com.dalvirex.android.model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZonedDateTime

data class Stop(
    val uuid: String?,
    val name: String?,
    val addressLine: String?,
    val postalCode: String?,
    val city: String?,
    val startsAt: ZonedDateTime?,
    val endsAt: ZonedDateTime?,
    val lat: Double,
    val lng: Double,
    val complete: Boolean,
    val timeWindow: String?,
    val jobs: List<Job>?,
    val delayReasons: List<DelayReason>?,
    val serviceTimeOptions: List<Int>?,
    val notServedBefore: ZonedDateTime?,
    val safePlaceOptions: List<String>?,
    val mandatoryDeliveredToProcess: Boolean?,
    val reportOnlyInTimeWindow: Boolean?,
    var isDone: Boolean,
    var isCurrent: Boolean,
    var change: String?,
    val applicableEvents: List<ApplicableEvent>?,
    val serviceTime: Int,
    val isRequireServiceTime: Boolean,
    val isRequireSignature: Boolean,
    val isRequirePickupSignature: Boolean,
    val applicableDeliveredToOptions: ApplicableDeliveredToOptions?,
    val allowOneClickSelection: Boolean?,
    val information: List<Information>?,
) : Parcelable {

    /**
     * This is declared in the body, not the constructor, so the data class equals, hashCode, copy
     * and toString ignore it. writeToParcel never writes it either, so a Stop rebuilt from a
     * parcel starts with null here.
     */
    var doneJobs: Set<String>? = null

    /**
     * Scans jobs and returns true as soon as one job's type is exactly "custom". A null or empty
     * jobs list gives false, as does a list of only "pickup" and "delivery" jobs.
     */
    fun checkIfStopHasCustomJob(): Boolean {
        jobs?.let { jobs ->
            for (job in jobs) {
                if (job.type == "custom") {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in Creator.createFromParcel. A field added, removed
     * or moved on one side shifts every later read and garbles the rest of the Stop.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(addressLine)
        parcel.writeString(postalCode)
        parcel.writeString(city)
        // A null ZonedDateTime can be written this way, and the nullable cast on the read side
        // accepts the null that comes back.
        parcel.writeSerializable(startsAt)
        parcel.writeSerializable(endsAt)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        // Booleans travel as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (complete) 1 else 0)
        parcel.writeString(timeWindow)

        // Nullable collections are prefixed with a presence flag, then their size
        if (jobs == null) {
            // For example, a null list writes just 0, while two jobs write 1, 2 and then the two
            // serialized jobs.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(jobs.size)

            for (job in jobs) {
                parcel.writeSerializable(job)
            }
        }

        if (delayReasons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(delayReasons.size)

            for (delayReason in delayReasons) {
                // DelayReason writes itself with its own writeToParcel rather than as a
                // Serializable, so the reader must use DelayReason.CREATOR to consume exactly
                // these bytes.
                delayReason.writeToParcel(parcel, flags)
            }
        }

        if (serviceTimeOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceTimeOptions.size)

            for (option in serviceTimeOptions) {
                parcel.writeInt(option)
            }
        }

        parcel.writeSerializable(notServedBefore)
        // This needs no presence flag because writeStringList encodes a null list itself, and
        // createStringArrayList on the read side turns that back into null.
        parcel.writeStringList(safePlaceOptions)

        // A nullable Boolean takes two ints when present and one when null. For example, false
        // writes 1, 0 and null writes 0.
        if (mandatoryDeliveredToProcess == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (mandatoryDeliveredToProcess) 1 else 0)
        }

        if (reportOnlyInTimeWindow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (reportOnlyInTimeWindow) 1 else 0)
        }

        parcel.writeInt(if (isDone) 1 else 0)
        parcel.writeInt(if (isCurrent) 1 else 0)
        parcel.writeString(change)

        if (applicableEvents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(applicableEvents.size)

            for (applicableEvent in applicableEvents) {
                parcel.writeSerializable(applicableEvent)
            }
        }

        parcel.writeInt(serviceTime)
        parcel.writeInt(if (isRequireServiceTime) 1 else 0)
        parcel.writeInt(if (isRequireSignature) 1 else 0)
        parcel.writeInt(if (isRequirePickupSignature) 1 else 0)
        // This goes through writeSerializable with no presence flag, and the reader casts the
        // result to a nullable type.
        parcel.writeSerializable(applicableDeliveredToOptions)

        if (allowOneClickSelection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowOneClickSelection) 1 else 0)
        }

        if (information == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(information.size)

            for (infoItem in information) {
                parcel.writeSerializable(infoItem)
            }
        }
    }

    /**
     * Each read below mirrors one write in writeToParcel, consuming the same kind and number of
     * values in the same order.
     */
    class Creator : Parcelable.Creator<Stop> {
        override fun createFromParcel(source: Parcel): Stop {
            val uuid = source.readString()
            val name = source.readString()
            val addressLine = source.readString()
            val postalCode = source.readString()
            val city = source.readString()
            val startsAt = source.readSerializable() as ZonedDateTime?
            val endsAt = source.readSerializable() as ZonedDateTime?
            val lat = source.readDouble()
            val lng = source.readDouble()
            val complete = source.readInt() != 0
            val timeWindow = source.readString()
            // A 0 flag gives null. Any other flag is followed by a size, so an empty list comes
            // back as an empty list rather than null.
            val jobs = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()

                val jobs = mutableListOf<Job>()

                for (i in 0 until size) {
                    val job = source.readSerializable() as Job

                    jobs.add(job)
                }

                jobs
            }

            val delayReasons = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()

                val delayReasons = mutableListOf<DelayReason>()

                for (i in 0 until size) {
                    // Each call consumes one DelayReason's own encoding, leaving the parcel
                    // positioned at the next element.
                    val delayReason = DelayReason.CREATOR.createFromParcel(source)

                    delayReasons.add(delayReason!!)
                }

                delayReasons
            }

            val serviceTimeOptions = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()

                val serviceTimeOptions = mutableListOf<Int>()

                for (i in 0 until size) {
                    // Each option is a plain int, read in the order the options were written.
                    serviceTimeOptions.add(source.readInt())
                }

                serviceTimeOptions
            }

            val notServedBefore = source.readSerializable() as ZonedDateTime?

            val safePlaceOptions = source.createStringArrayList()

            val mandatoryDeliveredToProcess = if (source.readInt() == 0) {
                null
            } else {
                // The second int holds the value, and only non-zero means true.
                source.readInt() != 0
            }

            val reportOnlyInTimeWindow = if (source.readInt() == 0) {
                null
            } else {
                source.readInt() != 0
            }

            val isDone = source.readInt() != 0
            val isCurrent = source.readInt() != 0
            val change = source.readString()

            val applicableEvents = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()

                val applicableEvents = mutableListOf<ApplicableEvent>()

                for (i in 0 until size) {
                    val applicableEvent = source.readSerializable() as ApplicableEvent

                    applicableEvents.add(applicableEvent)
                }

                applicableEvents
            }

            val serviceTime = source.readInt()
            val isRequireServiceTime = source.readInt() != 0
            val isRequireSignature = source.readInt() != 0
            val isRequirePickupSignature = source.readInt() != 0

            val applicableDeliveredToOptions = source.readSerializable() as ApplicableDeliveredToOptions?

            val allowOneClickSelection = if (source.readInt() == 0) {
                null
            } else {
                source.readInt() != 0
            }

            // The test is written the other way round from the lists above, but a non-zero flag
            // still means the size and items follow.
            val information = if (source.readInt() != 0) {
                val size = source.readInt()

                val information = mutableListOf<Information>()

                for (i in 0 until size) {
                    val infoItem = source.readSerializable() as Information

                    information.add(infoItem)
                }

                information
            } else {
                null
            }

            // The arguments are positional, so their order must match the constructor's parameter
            // list exactly. doneJobs is not passed, so it stays null.
            return Stop(
                uuid,
                name,
                addressLine,
                postalCode,
                city,
                startsAt,
                endsAt,
                lat,
                lng,
                complete,
                timeWindow,
                jobs,
                delayReasons,
                serviceTimeOptions,
                notServedBefore,
                safePlaceOptions,
                mandatoryDeliveredToProcess,
                reportOnlyInTimeWindow,
                isDone,
                isCurrent,
                change,
                applicableEvents,
                serviceTime,
                isRequireServiceTime,
                isRequireSignature,
                isRequirePickupSignature,
                applicableDeliveredToOptions,
                allowOneClickSelection,
                information,
            )
        }

        /**
         * Arrays start full of nulls, and the framework fills them with Stops it creates one by
         * one.
         */
        override fun newArray(size: Int): Array<Stop?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stop> = Creator()
    }
}

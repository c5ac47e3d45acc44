/*
 * Gson deserializer that rebuilds a ZonedDateTime from a nested object. dateTime.date holds year,
 * month and day, dateTime.time holds hour, minute, second and nano, and zone.totalSeconds holds
 * the offset. Only a fixed offset is read, never a region id.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import java.lang.reflect.Type

class ZonedDateTimeDeserializer : JsonDeserializer<ZonedDateTime> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        jsonDeserializationContext: JsonDeserializationContext?,
    ): ZonedDateTime {
        val jsonObject = json.asJsonObject
        val dateTime = jsonObject.getAsJsonObject("dateTime")
        val date = dateTime.getAsJsonObject("date")
        // A missing date or time field gives null here, and reading it then throws.
        val year = date["year"].asInt
        val month = date["month"].asInt
        val day = date["day"].asInt
        val time = dateTime.getAsJsonObject("time")
        val hour = time["hour"].asInt
        val minute = time["minute"].asInt
        val second = time["second"].asInt
        val nanoOfSecond = time["nano"].asInt
        val zone = jsonObject.getAsJsonObject("zone")
        // A missing totalSeconds means offset 0. The id carries a UTC prefix: 3600 gives offset
        // +01:00 and zone id UTC+01:00.
        val zoneId = ZoneId.ofOffset(
            "UTC",
            ZoneOffset.ofTotalSeconds(
                if (zone["totalSeconds"] != null) zone["totalSeconds"].asInt else 0
            )
        )
        // ZonedDateTime.of rejects out-of-range parts, such as month 13, with a DateTimeException.
        return ZonedDateTime.of(year, month, day, hour, minute, second, nanoOfSecond, zoneId)
    }
}

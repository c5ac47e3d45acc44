package com.dalvirex.android.store

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.dalvirex.android.model.TourOld
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Key under which saveTours writes the JSON list and getTours reads it back.
 */
private const val KEY_TOURS = "tours"

/**
 * Local store of [TourOld] list.
 */
class TourListLocalRepositoryImpl(private val sharedPreferences: SharedPreferences): TourListLocalRepository {

    var tourList: List<TourOld> = ArrayList<TourOld>()

    /**
     * Save given tours list to memory and disk
     *
     * @param tours new tours list
     */
    override fun saveTours(tours: List<TourOld>) {
        // Stored as plain Gson JSON; getTours must parse ZonedDateTime fields from this same
        // reflective layout.
        val serializedTourList = Gson().toJson(tours)
        val editor = sharedPreferences.edit()
        editor.putString(KEY_TOURS, serializedTourList)
        // commit() writes synchronously, so the disk copy is in place before the in-memory list
        // changes.
        editor.commit()

        tourList = tours
    }

    /**
     * Get list of tours from local storage.
     * Load data from disk if memory is empty.
     *
     * @return tours stored in local storage, otherwise empty list
     */
    override fun getTours(): List<TourOld> {
        // An empty in-memory list sends the read to disk, so a saved empty list is re-read on
        // every call.
        return when (tourList.isEmpty()) {
            true -> {
                val serializedTourList = sharedPreferences.getString(KEY_TOURS, null)
                if (serializedTourList != null) {
                    // Reads ZonedDateTime in the nested form plain Gson writes it: dateTime.date,
                    // dateTime.time and offset.totalSeconds. Only the offset survives; e.g.
                    // totalSeconds 3600 gives zone "UTC+01:00", not a region name.
                    val gson = GsonBuilder()
                            .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, type, jsonDeserializationContext ->
                                val jsonObject = json.asJsonObject
                                val dateTime = jsonObject.getAsJsonObject("dateTime")
                                val date = dateTime.getAsJsonObject("date")
                                var year = date.get("year").asInt
                                var month = date.get("month").asInt
                                var day = date.get("day").asInt
                                val time = dateTime.getAsJsonObject("time")
                                var hour = time.get("hour").asInt
                                var minute = time.get("minute").asInt
                                var second = time.get("second").asInt
                                var nano = time.get("nano").asInt
                                val offset = jsonObject.getAsJsonObject("offset")
                                // With no totalSeconds the offset is 0, i.e. plain UTC.
                                val offsetTotalSeconds = if (offset.get("totalSeconds") != null) offset.get("totalSeconds").asInt else 0
                                ZonedDateTime.of(year, month, day, hour, minute, second, nano, ZoneId.ofOffset("UTC", ZoneOffset.ofTotalSeconds(offsetTotalSeconds)))
                            })
                            .create()

                    // The parsed list is returned but not kept in tourList, so the next call
                    // parses again.
                    gson.fromJson(serializedTourList, Array<TourOld>::class.java).asList()
                } else
                    tourList
            }
            else -> tourList
        }
    }

    /**
     * Clear tours from both memory and disk
     */
    override fun clearTours() {
        tourList = ArrayList<TourOld>()
        val editor = sharedPreferences.edit()
        editor.remove(KEY_TOURS)
        // apply() writes asynchronously; memory is cleared at once, disk shortly after.
        editor.apply()
    }
}

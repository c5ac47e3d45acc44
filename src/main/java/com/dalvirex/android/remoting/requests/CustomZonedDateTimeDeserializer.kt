/*
 * Parses ZonedDateTime values for the shared ObjectMapper from ISO offset date-time text. Text
 * that fails to parse is logged with its raw value and yields null, so one bad date does not fail
 * the whole deserialization.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class CustomZonedDateTimeDeserializer @JvmOverloads constructor(clazz: Class<*>? = null) : StdDeserializer<ZonedDateTime>(clazz) {
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): ZonedDateTime? {
        var result: ZonedDateTime?
        try {
            val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
            result = ZonedDateTime.parse(jsonParser.text, formatter)
        } catch (exception: Exception) {
            Timber.e(exception, "Error during parsing date: ${jsonParser.text}")
            result = null
        }
        return result
    }
}

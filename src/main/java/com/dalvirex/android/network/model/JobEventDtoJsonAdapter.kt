/*
 * Reads and writes a job event JSON object as a JobEventDto, where only type is required and id,
 * job_id, retry_at and recorded_at may be missing or null. Timestamps go to the ZonedDateTime
 * adapter that the Moshi instance supplies at construction, so their text format is whatever that
 * adapter defines.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.ZonedDateTime

public class JobEventDtoJsonAdapter(moshi: Moshi) : JsonAdapter<JobEventDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "job_id", "type",
      "retry_at", "recorded_at")

  /**
   * This adapter is used for both id and job_id, and it is boxed so that a JSON null decodes to
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "retryAt")

  /**
   * 33 = 21 for "GeneratedJsonAdapter(" + 11 for "JobEventDto" + 1 for ")".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("JobEventDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): JobEventDto {
    var id: Int? = null
    var jobId: Int? = null
    var type: String? = null
    var retryAt: ZonedDateTime? = null
    var recordedAt: ZonedDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> jobId = nullableIntAdapter.fromJson(reader)
        // type is the only non-null field: an explicit null fails here, and a missing key fails
        // after endObject.
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        // retry_at and recorded_at share one adapter, and a null or missing value leaves the field
        // null.
        3 -> retryAt = nullableZonedDateTimeAdapter.fromJson(reader)
        4 -> recordedAt = nullableZonedDateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JobEventDto(
        id = id,
        jobId = jobId,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        retryAt = retryAt,
        recordedAt = recordedAt
    )
  }

  /**
   * Writes all five keys in the order of options, and null ids and timestamps are passed to their
   * nullable adapters rather than skipped here.
   */
  public override fun toJson(writer: JsonWriter, value_: JobEventDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, value_.jobId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("retry_at")
    nullableZonedDateTimeAdapter.toJson(writer, value_.retryAt)
    writer.name("recorded_at")
    nullableZonedDateTimeAdapter.toJson(writer, value_.recordedAt)
    writer.endObject()
  }
}

/*
 * Converts between DelayReasonDto and a JSON object with the keys type and job_ids using Moshi.
 * Both keys are required. A null value throws during the loop, and a key that never appears throws
 * when the DTO is built after endObject. Unknown keys are skipped, so extra fields do not stop
 * parsing.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DelayReasonDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DelayReasonDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("type", "job_ids")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The element type is the boxed Integer because a Java List cannot hold primitives. The delegate
   * parses a JSON array such as [3, 7] into a List<Int>.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "jobIds")

  /**
   * The capacity of 36 is 21 for the prefix, 14 for DelayReasonDto and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DelayReasonDto").append(')') }

  override fun fromJson(reader: JsonReader): DelayReasonDto {
    var type: String? = null
    var jobIds: List<Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          jobIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobIds",
              "job_ids", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DelayReasonDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        jobIds = jobIds ?: throw Util.missingProperty("jobIds", "job_ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DelayReasonDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("job_ids")
    listOfIntAdapter.toJson(writer, value_.jobIds)
    writer.endObject()
  }
}

/*
 * Converts between a JSON object and ExternalTourDto using Moshi. Every property is optional: a
 * missing key or a JSON null leaves it null. An empty object {} therefore yields a DTO with all
 * three fields null, and nothing here throws for absent data. toJson writes all three keys back
 * under their JSON names.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ExternalTourDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalTourDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("name", "tour_position",
      "packages_external_id")

  /**
   * One nullable string delegate serves both name and tour_position, so the position is typed as a
   * string rather than a number.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * This delegate parses packages_external_id, for example ["A1","B2"], into externalIdsList. The
   * last argument is the property name, not the JSON key.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "externalIdsList")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ExternalTourDto").append(')') }

  override fun fromJson(reader: JsonReader): ExternalTourDto {
    var name: String? = null
    var position: String? = null
    var externalIdsList: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> position = nullableStringAdapter.fromJson(reader)
        2 -> externalIdsList = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalTourDto(
        name = name,
        position = position,
        externalIdsList = externalIdsList
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExternalTourDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("tour_position")
    nullableStringAdapter.toJson(writer, value_.position)
    writer.name("packages_external_id")
    nullableListOfStringAdapter.toJson(writer, value_.externalIdsList)
    writer.endObject()
  }
}

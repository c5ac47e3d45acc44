/*
 * Converts between a JSON object and ApplicableEventJobDto using Moshi. fromJson matches each key
 * against the options table by index and hands its value to the matching delegate adapter. It
 * builds the DTO once the object closes, and toJson writes the same four keys back in a fixed
 * order. Only uuid is mandatory; id and the two flags stay null when they are absent or null in
 * the input.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicableEventJobDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicableEventJobDto>() {

  /**
   * Order matters here because selectName returns the position in this list. Index 2 is
   * photo_proof, which fills photoProofNeeded, and index 3 is sign, which fills signNeeded.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "id", "photo_proof",
      "sign")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "photoProofNeeded")

  /**
   * The capacity of 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ApplicableEventJobDto").append(')') }

  override fun fromJson(reader: JsonReader): ApplicableEventJobDto {
    var uuid: String? = null
    var id: Long? = null
    var photoProofNeeded: Boolean? = null
    var signNeeded: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for uuid fails here, while a missing uuid fails later through
          // missingProperty.
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
        }
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        1 -> id = nullableLongAdapter.fromJson(reader)
        2 -> photoProofNeeded = nullableBooleanAdapter.fromJson(reader)
        3 -> signNeeded = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApplicableEventJobDto(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        id = id,
        photoProofNeeded = photoProofNeeded,
        signNeeded = signNeeded
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApplicableEventJobDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("photo_proof")
    nullableBooleanAdapter.toJson(writer, value_.photoProofNeeded)
    writer.name("sign")
    nullableBooleanAdapter.toJson(writer, value_.signNeeded)
    writer.endObject()
  }
}

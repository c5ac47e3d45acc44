/*
 * Maps a job JSON object to a JobDto and back, including nested packages, pickup and delivery
 * addresses, and events, which go to adapters that Moshi supplies for those types. fromJson
 * collects each known key into a nullable local and skips unknown keys. After endObject it
 * requires only require_signature, require_real_service_time, state and type, so every other field
 * may be absent or null. toJson writes all twelve keys in the same fixed order.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class JobDtoJsonAdapter(moshi: Moshi) : JsonAdapter<JobDto>() {
  /**
   * The position in this list is the case number in the when of fromJson, so reordering keys here
   * without renumbering the branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "require_signature",
      "require_real_service_time", "state", "type", "packages", "order_identifier", "hazard_index",
      "distance", "pickup", "delivery", "events")

  /**
   * This adapter is shared by id and hazard_index, and the boxed Int type lets a JSON null decode
   * to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "requireSignature")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "state")

  /**
   * The list type is built with Types.newParameterizedType so that Moshi resolves an element
   * adapter for PackageDto, and a null list decodes to null.
   */
  private val nullableListOfPackageDtoAdapter: JsonAdapter<List<PackageDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageDto::class.java), emptySet(),
      "packages")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderIdentifier")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "distance")

  /**
   * One adapter serves both pickup and delivery, since both are AddressDto.
   */
  private val nullableAddressDtoAdapter: JsonAdapter<AddressDto?> =
      moshi.adapter(AddressDto::class.java, emptySet(), "pickup")

  private val nullableListOfJobEventDtoAdapter: JsonAdapter<List<JobEventDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobEventDto::class.java),
      emptySet(), "events")

  /**
   * 28 = 21 for "GeneratedJsonAdapter(" + 6 for "JobDto" + 1 for ")".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("JobDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): JobDto {
    var id: Int? = null
    var requireSignature: Boolean? = null
    var requireRealServiceTime: Boolean? = null
    var state: String? = null
    var type: String? = null
    var packages: List<PackageDto>? = null
    var orderIdentifier: String? = null
    var hazardIndex: Int? = null
    var distance: Float? = null
    var pickup: AddressDto? = null
    var delivery: AddressDto? = null
    var events: List<JobEventDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Nullable fields accept a JSON null and simply keep null, and a later duplicate key
        // overwrites an earlier value.
        0 -> id = nullableIntAdapter.fromJson(reader)
        // The two booleans, state and type reject a JSON null here with unexpectedNull, which
        // names both the Kotlin property and the JSON key.
        1 -> requireSignature = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requireSignature", "require_signature", reader)

        2 -> requireRealServiceTime = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requireRealServiceTime", "require_real_service_time",
            reader)

        3 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)

        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        5 -> packages = nullableListOfPackageDtoAdapter.fromJson(reader)
        6 -> orderIdentifier = nullableStringAdapter.fromJson(reader)
        7 -> hazardIndex = nullableIntAdapter.fromJson(reader)
        8 -> distance = nullableFloatAdapter.fromJson(reader)
        9 -> pickup = nullableAddressDtoAdapter.fromJson(reader)
        10 -> delivery = nullableAddressDtoAdapter.fromJson(reader)
        11 -> events = nullableListOfJobEventDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys throw missingProperty here, so a payload with state but no type fails
    // only after the whole object has been read.
    return JobDto(
        id = id,
        requireSignature = requireSignature ?: throw Util.missingProperty("requireSignature",
            "require_signature", reader),
        requireRealServiceTime = requireRealServiceTime ?:
            throw Util.missingProperty("requireRealServiceTime", "require_real_service_time", reader),

        state = state ?: throw Util.missingProperty("state", "state", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        packages = packages,
        orderIdentifier = orderIdentifier,
        hazardIndex = hazardIndex,
        distance = distance,
        pickup = pickup,
        delivery = delivery,
        events = events
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JobDto?) {
    // This throws for a null DTO, so callers that may pass null must use the nullSafe() wrapper of
    // this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Nullable fields go through nullable adapters, which write a JSON null, and whether the key
    // then appears depends on the serializeNulls setting of the writer.
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("require_signature")
    booleanAdapter.toJson(writer, value_.requireSignature)
    writer.name("require_real_service_time")
    booleanAdapter.toJson(writer, value_.requireRealServiceTime)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("packages")
    nullableListOfPackageDtoAdapter.toJson(writer, value_.packages)
    writer.name("order_identifier")
    nullableStringAdapter.toJson(writer, value_.orderIdentifier)
    writer.name("hazard_index")
    nullableIntAdapter.toJson(writer, value_.hazardIndex)
    writer.name("distance")
    nullableFloatAdapter.toJson(writer, value_.distance)
    writer.name("pickup")
    nullableAddressDtoAdapter.toJson(writer, value_.pickup)
    writer.name("delivery")
    nullableAddressDtoAdapter.toJson(writer, value_.delivery)
    writer.name("events")
    nullableListOfJobEventDtoAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}

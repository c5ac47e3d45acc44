/*
 * Converts between a JSON object and CourierPerformanceDto using Moshi, reading snake_case keys
 * such as number_of_tours and hit_rate into camelCase properties. All five properties are
 * required. fromJson throws when a key arrives with a null value and, after the object closes,
 * when a key never appeared. The three ratio fields share one RankingRatioDto adapter, which
 * parses each nested object.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CourierPerformanceDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CourierPerformanceDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("label", "number_of_tours",
      "deliveries", "pickups", "hit_rate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "numberOfTours")

  private val rankingRatioDtoAdapter: JsonAdapter<RankingRatioDto> =
      moshi.adapter(RankingRatioDto::class.java, emptySet(), "deliveries")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CourierPerformanceDto").append(')') }

  override fun fromJson(reader: JsonReader): CourierPerformanceDto {
    // These locals start as null so that, after the loop, a null means the key never appeared. The
    // required-key checks at construction depend on this.
    var label: String? = null
    var numberOfTours: Int? = null
    var deliveries: RankingRatioDto? = null
    var pickups: RankingRatioDto? = null
    var hitRate: RankingRatioDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
        }
        1 -> {
          numberOfTours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfTours",
              "number_of_tours", reader)
        }
        2 -> {
          // deliveries, pickups and hit_rate are each parsed as a whole nested object by the
          // shared delegate, so an error inside one of them surfaces from that delegate.
          deliveries = rankingRatioDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "deliveries", "deliveries", reader)
        }
        3 -> {
          pickups = rankingRatioDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pickups",
              "pickups", reader)
        }
        4 -> {
          hitRate = rankingRatioDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hitRate",
              "hit_rate", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each ?: catches a key that was never seen. missingProperty reports both the Kotlin name and
    // the JSON name, for example hitRate and hit_rate.
    return CourierPerformanceDto(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        numberOfTours = numberOfTours ?: throw Util.missingProperty("numberOfTours",
            "number_of_tours", reader),
        deliveries = deliveries ?: throw Util.missingProperty("deliveries", "deliveries", reader),
        pickups = pickups ?: throw Util.missingProperty("pickups", "pickups", reader),
        hitRate = hitRate ?: throw Util.missingProperty("hitRate", "hit_rate", reader)
    )
  }

  /**
   * Throws instead of writing null. Callers that may pass a null DTO wrap this adapter with
   * nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: CourierPerformanceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    // Keys are written in the same order as the options table, using the JSON spellings rather
    // than the property names.
    writer.name("number_of_tours")
    intAdapter.toJson(writer, value_.numberOfTours)
    writer.name("deliveries")
    rankingRatioDtoAdapter.toJson(writer, value_.deliveries)
    writer.name("pickups")
    rankingRatioDtoAdapter.toJson(writer, value_.pickups)
    writer.name("hit_rate")
    rankingRatioDtoAdapter.toJson(writer, value_.hitRate)
    writer.endObject()
  }
}

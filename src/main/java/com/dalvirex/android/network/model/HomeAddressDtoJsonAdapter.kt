/*
 * Converts between a JSON object with the keys home_address, home_address_lat and home_address_lng
 * and a HomeAddressDto whose address, lat and lng are all required. fromJson holds each matched
 * value in a local and builds the DTO only after the object closes. toJson writes the three keys
 * back in a fixed order.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HomeAddressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HomeAddressDto>() {
  /**
   * The position of each key sets the index that selectName returns: 0 is address, 1 is lat and 2
   * is lng, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("home_address",
      "home_address_lat", "home_address_lng")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  /**
   * A capacity of 36 is the exact length: 21 characters for "GeneratedJsonAdapter(", 14 for
   * "HomeAddressDto" and 1 for ")".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HomeAddressDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): HomeAddressDto {
    var address: String? = null
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "home_address", reader)

        1 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat",
            "home_address_lat", reader)

        2 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng",
            "home_address_lng", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty here, while an
    // explicit JSON null was already rejected inside the loop.
    return HomeAddressDto(
        address = address ?: throw Util.missingProperty("address", "home_address", reader),
        lat = lat ?: throw Util.missingProperty("lat", "home_address_lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "home_address_lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HomeAddressDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("home_address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("home_address_lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("home_address_lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}

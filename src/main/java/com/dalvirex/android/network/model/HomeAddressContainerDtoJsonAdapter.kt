/*
 * Converts between HomeAddressContainerDto and a JSON object holding a single optional
 * home_address key using Moshi. The nested object goes to the HomeAddressDto delegate. An absent
 * or null home_address gives a container whose homeAddress is null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HomeAddressContainerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeAddressContainerDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("home_address")

  private val nullableHomeAddressDtoAdapter: JsonAdapter<HomeAddressDto?> =
      moshi.adapter(HomeAddressDto::class.java, emptySet(), "homeAddress")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("HomeAddressContainerDto").append(')') }

  override fun fromJson(reader: JsonReader): HomeAddressContainerDto {
    // If home_address appears more than once, the last value read is kept.
    var homeAddress: HomeAddressDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> homeAddress = nullableHomeAddressDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HomeAddressContainerDto(
        homeAddress = homeAddress
    )
  }

  /**
   * A null container throws, but a null homeAddress inside it is passed to the nullable delegate
   * like any other value.
   */
  override fun toJson(writer: JsonWriter, value_: HomeAddressContainerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("home_address")
    nullableHomeAddressDtoAdapter.toJson(writer, value_.homeAddress)
    writer.endObject()
  }
}

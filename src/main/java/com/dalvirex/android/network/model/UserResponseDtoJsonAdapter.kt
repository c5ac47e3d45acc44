/*
 * Maps a JSON object with the keys profile_picture_url and name onto UserResponseDto's avatarUrl
 * and userName, and writes them back under the same keys. Both are required strings served by one
 * shared adapter. fromJson rejects a JSON null for either key inside the loop, rejects a missing
 * key after it, and skips any other key.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserResponseDto>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("profile_picture_url", "name")
    /**
     * The "avatarUrl" argument only labels the lookup for Moshi's diagnostics; the same adapter
     * also reads and writes name.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    /**
     * 37 is the exact length of GeneratedJsonAdapter(UserResponseDto).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UserResponseDto {
        var avatarUrl: String? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"profile_picture_url":null,"name":"A"} throws here for avatarUrl
                // before name is read.
                0 -> avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl", "profile_picture_url", reader)
                1 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserResponseDto(
                avatarUrl = avatarUrl ?: throw Util.missingProperty("avatarUrl", "profile_picture_url", reader),
                userName = userName ?: throw Util.missingProperty("userName", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("profile_picture_url")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.userName)
        writer.endObject()
    }
}

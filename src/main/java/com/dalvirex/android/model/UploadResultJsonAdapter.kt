/*
 * Reads and writes UploadResult as a JSON object with the single key "upload", passing the nested
 * object to an Upload adapter taken from the Moshi instance at construction. Reading skips unknown
 * keys and fails when "upload" is null or absent. Writing rejects a null value and emits only that
 * one key.
 */
package com.dalvirex.android.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Binds model UploadResult to JSON.
 */
class UploadResultJsonAdapter(moshi: Moshi) : JsonAdapter<UploadResult>() {
    /**
     * With these options, selectName returns 0 for "upload" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("upload")
    private val uploadAdapter: JsonAdapter<UploadResult.Upload> =
        moshi.adapter<UploadResult.Upload>(UploadResult.Upload::class.java, emptySet(), "upload")

    override fun fromJson(reader: JsonReader): UploadResult {
        // This stays null until the key is read. If the key appears twice, the later value
        // replaces the earlier one.
        var upload: UploadResult.Upload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> upload = uploadAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("upload", "upload", reader)
                -1 -> {
                    // The name and its value are both skipped, so the reader stays on the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input {} reaches this line with upload still null, so missingProperty is thrown.
        return UploadResult(upload ?: throw Util.missingProperty("upload", "upload", reader))
    }

    override fun toJson(writer: JsonWriter, value: UploadResult?) {
        if (value == null) {
            // Nullable values must go through a nullSafe() wrapper, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload")
        uploadAdapter.toJson(writer, value.upload)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 34 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 12
        // for "UploadResult" and 1 for ")".
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("UploadResult")
            .append(')').toString()
    }
}

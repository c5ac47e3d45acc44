/*
 * Converts an UploadResult.Upload to and from JSON with Moshi, following a read-then-validate
 * pattern. Keys are matched by index against a name table, values are collected into locals, and
 * the required ones are checked once the object ends. The attachments list and the single
 * attachment are delegated to Moshi's adapter for UploadResult.Attachment, so parsing one upload
 * also parses every attachment object it contains.
 */
package com.dalvirex.android.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadResult_UploadJsonAdapter(moshi: Moshi) :
        JsonAdapter<UploadResult.Upload>() {

    /**
     * Indexes here match the when branches in fromJson: token is 0, expires_at 1, attachments 2
     * and attachment 3.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("token",
                    "expires_at",
                    "attachments",
                    "attachment")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "expiresAt")

    /**
     * Unlike thumbnails in Attachment, this list must not be null: a JSON null or a missing
     * attachments key makes fromJson throw, while an empty array is accepted.
     */
    private val listOfAttachmentAdapter: JsonAdapter<List<UploadResult.Attachment>> =
            moshi.adapter<List<UploadResult.Attachment>>(
                    Types.newParameterizedType(List::class.java, UploadResult.Attachment::class.java),
            emptySet(), "attachments")

    private val nullableAttachmentAdapter: JsonAdapter<UploadResult.Attachment?> =
            moshi.adapter<UploadResult.Attachment?>(UploadResult.Attachment::class.java, emptySet(),
                    "attachment")

    /**
     * Capacity 41 is 21 characters of prefix, 19 for UploadResult.Upload and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UploadResult.Upload").append(')')
    }

    /**
     * token and attachment accept both a JSON null and an absent key, leaving them null.
     * expires_at is kept as a raw string, with no parsing of its contents.
     */
    override fun fromJson(reader: JsonReader): UploadResult.Upload {
        var token: String? = null
        var expiresAt: String? = null
        var attachments: List<UploadResult.Attachment>? = null
        var attachment: UploadResult.Attachment? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    token = nullableStringAdapter.fromJson(reader)
                1 ->
                    expiresAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                2 ->
                    attachments = listOfAttachmentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("attachments", "attachments", reader)
                3 ->
                    attachment = nullableAttachmentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skip calls are needed because selectName does not consume an unmatched
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadResult.Upload(
                token = token,
                expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader),
                attachments = attachments ?: throw Util.missingProperty("attachments", "attachments", reader),
                attachment = attachment
        )
    }

    /**
     * Throws on a null Upload. All four keys are written in table order, and a null token or
     * attachment is left to the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value_: UploadResult.Upload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("expires_at")
        stringAdapter.toJson(writer, value_.expiresAt)
        writer.name("attachments")
        listOfAttachmentAdapter.toJson(writer, value_.attachments)
        writer.name("attachment")
        nullableAttachmentAdapter.toJson(writer, value_.attachment)
        writer.endObject()
    }
}

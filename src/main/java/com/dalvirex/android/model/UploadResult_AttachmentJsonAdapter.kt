/*
 * Converts an UploadResult.Attachment to and from a JSON object using Moshi, mapping keys such as
 * file_name onto Kotlin properties. Reading matches each key against a fixed name table, passes
 * its value to a delegate adapter obtained from Moshi at construction, and stores the result in a
 * local variable. Only after the object closes are the required fields checked and the Attachment
 * built. Writing emits every key in one fixed order. Thumbnails hold further Attachment objects,
 * so reads and writes can recurse.
 */
package com.dalvirex.android.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadResult_AttachmentJsonAdapter(moshi: Moshi) :
        JsonAdapter<UploadResult.Attachment>() {

    /**
     * The position of each name is the index selectName returns in fromJson: url is 0 and
     * thumbnails is 10. Reordering or inserting a name therefore means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("url",
                    "id",
                    "file_name",
                    "content_url",
                    "mapped_content_url",
                    "content_type",
                    "size",
                    "width",
                    "height",
                    "inline",
                    "thumbnails")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "id")

    /**
     * Keyed on the boxed Integer class so its result may be null; width and height both use it,
     * and neither is null-checked.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "inline")

    /**
     * Asks Moshi for a list of the very type this class handles, which lets thumbnails hold
     * Attachment objects nested to any depth.
     */
    private val nullableListOfAttachmentAdapter: JsonAdapter<List<UploadResult.Attachment>?> =
            moshi.adapter<List<UploadResult.Attachment>?>(
                    Types.newParameterizedType(List::class.java, UploadResult.Attachment::class.java),
            emptySet(), "thumbnails")

    /**
     * The capacity 45 equals the result's length: 21 characters of prefix, 23 for
     * UploadResult.Attachment and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UploadResult.Attachment").append(')')
    }

    /**
     * Expects the reader at the start of an object. A key seen twice keeps its later value, since
     * each branch simply reassigns its local. An absent key leaves its local null, and the
     * constructor call below checks for that.
     */
    override fun fromJson(reader: JsonReader): UploadResult.Attachment {
        var url: String? = null
        var id: Long? = null
        var fileName: String? = null
        var contentUrl: String? = null
        var mappedContentUrl: String? = null
        var contentType: String? = null
        var size: Long? = null
        var width: Int? = null
        var height: Int? = null
        var inline: Boolean? = null
        var thumbnails: List<UploadResult.Attachment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once, and the error names both the
                // Kotlin property and the JSON key.
                0 ->
                    url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                1 ->
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                2 ->
                    fileName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fileName", "file_name", reader)
                3 ->
                    contentUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentUrl", "content_url", reader)
                4 ->
                    mappedContentUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mappedContentUrl", "mapped_content_url",
                                reader)
                5 ->
                    contentType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                6 ->
                    size = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)
                7 ->
                    width = nullableIntAdapter.fromJson(reader)
                8 ->
                    height = nullableIntAdapter.fromJson(reader)
                9 ->
                    inline = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("inline_", "inline", reader)
                10 ->
                    thumbnails = nullableListOfAttachmentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both calls are needed.
                    // skipName consumes the name and skipValue discards its whole value, nested
                    // content included, before the next key is read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null means its key never appeared. For example, an object
        // lacking only size fails at size after every other field has been read.
        return UploadResult.Attachment(
                url = url ?: throw Util.missingProperty("url", "url", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                fileName = fileName ?: throw Util.missingProperty("fileName", "file_name", reader),
                contentUrl = contentUrl ?: throw Util.missingProperty("contentUrl", "content_url", reader),
                mappedContentUrl = mappedContentUrl ?: throw Util.missingProperty("mappedContentUrl",
                        "mapped_content_url", reader),
                contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                width = width,
                height = height,
                inline = inline ?: throw Util.missingProperty("inline_", "inline", reader),
                thumbnails = thumbnails
        )
    }

    /**
     * Rejects a null value rather than writing JSON null. Keys follow the options order. Null
     * width, height or thumbnails are still passed on, so whether they appear depends on the
     * writer's null settings.
     */
    override fun toJson(writer: JsonWriter, value_: UploadResult.Attachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("file_name")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("content_url")
        stringAdapter.toJson(writer, value_.contentUrl)
        writer.name("mapped_content_url")
        stringAdapter.toJson(writer, value_.mappedContentUrl)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("inline")
        booleanAdapter.toJson(writer, value_.inline)
        writer.name("thumbnails")
        nullableListOfAttachmentAdapter.toJson(writer, value_.thumbnails)
        writer.endObject()
    }
}

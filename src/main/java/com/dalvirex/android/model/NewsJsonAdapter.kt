/*
 * Reads and writes News objects with Moshi, handing count to an Int adapter and results to a
 * List<Article> adapter taken from the same Moshi instance. fromJson gathers both fields into
 * nullable locals while scanning the object and builds News only after endObject; toJson writes
 * both keys in fixed order.
 */
package com.dalvirex.android.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dalvirex.android.local.Article

class NewsJsonAdapter(moshi: Moshi) : JsonAdapter<News>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("count", "results")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  private val listOfArticleAdapter: JsonAdapter<List<Article>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Article::class.java), emptySet(),
      "results")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("News").append(')') }

  override fun fromJson(reader: JsonReader): News {
    var count: Int? = null
    var results: List<Article>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is count and 1 is results, as in options; -1 means any other key, which is
      // skipped. A repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        1 -> results = listOfArticleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
            "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty, while an
    // explicit JSON null was already rejected by unexpectedNull.
    return News(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: News?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("results")
    listOfArticleAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}

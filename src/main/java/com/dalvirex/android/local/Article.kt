/*
 * Defines an article row in the Room table articles, its Moshi JSON field names, and a DiffUtil
 * callback for list updates; the id is both the primary key and the diff identity.
 */
package com.dalvirex.android.local

import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Entity(tableName = "articles")
@JsonClass(generateAdapter = true)
class Article(

    @PrimaryKey
    @Json(name = "id")
    val id: Long,

    @ColumnInfo(name = "created_at")
    @Json(name = "created_at")
    val createdAt: Date,

    @Json(name = "title")
    val title: String,

    @Json(name = "body")
    val body: String
) {
    class DiffCallback : DiffUtil.ItemCallback<Article>() {

        /**
         * Identity is the id alone, so an edited article with the same id is treated as the same
         * item and rebound rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Article, newItem: Article) = oldItem.id == newItem.id

        /**
         * Compares id, creation time, title and body, so edits with the same id count as changes.
         */
        override fun areContentsTheSame(oldItem: Article, newItem: Article) =
            oldItem.id == newItem.id && oldItem.createdAt == newItem.createdAt &&
                oldItem.title == newItem.title && oldItem.body == newItem.body
    }
}

/*
 * Room entity for one row of the request table, describing an HTTP request by its email, method,
 * URL, body, time and two flags.
 */
package com.dalvirex.android.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class Request(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val email: String,
    val method: String,
    val url: String,
    var body: String,
    val timestamp: Date,
    val mandatory: Boolean,
    val authInBody: Boolean
)

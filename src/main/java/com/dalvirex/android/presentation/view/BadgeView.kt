/*
 * Shows a numeric badge that stays hidden until a positive number arrives. setBadge accepts an
 * update only when its timestamp is newer than the last accepted one, and logs and drops older
 * updates. needsUpdate reports whether the last accepted update has gone stale.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvirex.android.R
import com.dalvirex.android.tool.Logger
import java.util.Locale

class BadgeView (context: Context) : LinearLayout(context) {

    /**
     * Starts at 0, so the first update with any positive timestamp is accepted.
     */
    private var timeStamp: Long = 0L
    var badgeNumber: Int = 0
        private set
    private var badgeText: TextView? = null

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_badge, this)
        badgeText = findViewById(R.id.view_badge_text)
        visibility = GONE
    }

    fun setBadge(newBadgeNumber: Int, newTimeStamp: Long) {
        // Equal timestamps count as older. For example, a second update stamped 1000 after one
        // stamped 1000 is ignored.
        if (newTimeStamp > timeStamp) {
            Logger.d("Got NEW badgenumber: $newBadgeNumber with timestamp: $newTimeStamp")
            timeStamp = newTimeStamp
            badgeNumber = newBadgeNumber
            updateVisibility()
            // The number is formatted with the default locale, so its digits follow the device's
            // number format.
            badgeText!!.text = String.format(Locale.getDefault(), "%d", newBadgeNumber)
        } else {
            Logger.d("Got OLDER badgenumber: $newBadgeNumber with timestamp: $newTimeStamp")
        }
    }

    fun updateVisibility() {
        visibility = if (badgeNumber > 0) VISIBLE else GONE
    }

    // True once the last badge update is more than five minutes old
    fun needsUpdate(): Boolean {
        return System.currentTimeMillis() - timeStamp > 300000L
    }
}

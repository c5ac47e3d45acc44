/*
 * A horizontal row that shows one job event as a single line of styled text. The line holds the
 * order identifier, the recorded time in grey, a readable title for the event type and, when the
 * event has a retry time, a grey failed-attempt note with that time. setEvent builds an HTML
 * string and HtmlCompat turns it into styled text. getTitle maps known type codes to string
 * resources and picks different address and doorbell texts for one specific host. Any other code
 * gets a title derived from the raw code.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dalvirex.android.R
import com.dalvirex.android.model.JobEvent
import com.dalvirex.android.tool.TimeFormatHelper

class JobEventView : LinearLayout {

    /**
     * Set once in init; setEvent relies on it being found in the inflated layout.
     */
    private var eventDescription: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_job_event, this)
        orientation = HORIZONTAL
        eventDescription = findViewById(R.id.job_event_description)
    }

    /**
     * Sets job event data
     *
     * @param event event to set data from
     */
    fun setEvent(event: JobEvent, host: String?) {
        val time: String = TimeFormatHelper.getTimeFromDate(event.recordedAt, true)
        // Only events with a retry time get the fourth, grey part naming when the retry happens.
        if (event.retryAt != null) {
            // The comma after the time sits inside the grey span, so the separator is grey as
            // well. The result reads like "A12, <time>, Title, <retry note>".
            val description = String.format(
                "%s, %s %s, %s",
                event.orderIdentifier,
                "<font color=#888888>$time,</font>",
                getTitle(event, host ?: ""),
                "<font color=#888888>${context.getString(R.string.job_event_failed_attempt_with_retry, TimeFormatHelper.getTimeFromDate(event.retryAt, true))}</font>"
            )
            eventDescription!!.text =
                HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            // Without a retry time, only the identifier, the grey time and the title are joined.
            val description = String.format(
                "%s, %s %s",
                event.orderIdentifier,
                "<font color=#888888>$time,</font>",
                getTitle(event, host ?: ""),
            )
            eventDescription!!.text =
                HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun getTitle(event: JobEvent, host: String): String {
        // Type codes are matched exactly, so any other spelling or casing falls through to the
        // generic branch.
        return when (event.type) {
            "recipient_was_not_at_home" -> context.getString(R.string.reason_recipient_not_at_home)
            "package_was_not_accepted" -> context.getString(R.string.reason_not_accepted)
            "package_was_delivered_too_late" -> context.getString(R.string.reason_delivered_too_late)
            "package_is_damaged" -> context.getString(R.string.reason_damaged)
            "package_was_not_ordered" -> context.getString(R.string.reason_not_ordered)
            "sender_wants_to_cancel" -> context.getString(R.string.reason_sender_wants_to_cancel)
            "sender_was_not_at_home" -> context.getString(R.string.reason_sender_was_not_at_home)
            "package_was_not_ready" -> context.getString(R.string.reason_package_was_not_ready)
            "abort_delivery" -> context.getString(R.string.reason_abort_delivery)
            "no_attempt_due_to_being_late" -> context.getString(R.string.reason_being_late)
            "address_not_found" -> {
                // Only this exact host gets the variant text; every other host, including one that
                // was null, gets the standard text.
                if (host == "z.delivery.example") {
                    context.getString(R.string.reason_address_not_found_zal)
                } else {
                    context.getString(R.string.reason_address_not_found)
                }
            }
            "name_not_found_on_doorbell" -> {
                if (host == "z.delivery.example") {
                    context.getString(R.string.reason_doorbell_not_found_zal)
                } else {
                    context.getString(R.string.reason_doorbell_not_found)
                }
            }
            "failed_due_to_business_closed" -> context.getString(R.string.reason_business_closed)
            "wrong_package_size" -> context.getString(R.string.reason_wrong_package_size)
            "not_enough_money_for_payment" -> context.getString(R.string.reason_not_enough_money_for_payment)
            "no_access_to_building" -> context.getString(R.string.reason_no_access_to_building)
            else -> {
                // Underscores become spaces and only the first character is uppercased. For
                // example, "package_lost" becomes "Package lost".
                val string = event.type!!.replace("_".toRegex(), " ")
                string[0].uppercaseChar() +
                        string.substring(1)
            }
        }
    }
}

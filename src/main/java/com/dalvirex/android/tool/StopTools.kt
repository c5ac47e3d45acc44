/*
 * Turns stop data into display text, map navigation and list-item styling. getStopTimeWindowString
 * reduces a list of stops to one span and formats it through TimeFormatHelper. navigateToStop
 * tries a geo URI first, then a web map URL, then shows a toast. getCurrentStop picks the first
 * stop flagged current. stopFormatter writes one stop's fields, state-based background, colors and
 * icons into views supplied by the caller. No state is kept between calls.
 */
package com.dalvirex.android.tool

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvirex.android.R
import com.dalvirex.android.extension.appendLabel
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.model.StopOld
import org.threeten.bp.ZonedDateTime
import java.util.Locale

object StopTools {
  fun getStopTimeWindowString(stops: List<StopOld>?): String? {
    if (stops == null || stops.isEmpty()) return null
    var min: ZonedDateTime? = null
    var max: ZonedDateTime? = null
    for (stop in stops) {
      // min ends as the earliest start and max as the latest end across all stops; for 08:00–09:00
      // and 10:00–11:30 on one day the result is "08:00 - 11:30, " plus that date.
      if (min == null || min.isAfter(stop.start)) {
        min = stop.start
      }
      if (max == null || max.isBefore(stop.end)) {
        max = stop.end
      }
    }
    return if (min != null && max != null) {
      // The start carries its date only when the span crosses midnight, while the end always
      // carries it.
      TimeFormatHelper.getTimeFromDate(min, !TimeFormatHelper.isSameDay(min, max)) + " - " +
              TimeFormatHelper.getTimeFromDate(max, true)
    } else {
      null
    }
  }

  fun navigateToStop(context: Context, stop: StopOld?, vehicle: Vehicle) {
    if (stop == null) return
    // Locale.ENGLISH keeps a decimal point in each number, since a locale comma would blur the
    // lat,lng separator.
    val sbUri = StringBuilder(String.format(Locale.ENGLISH, "geo:%f,%f?q=", stop.lat, stop.lng))
    sbUri.appendLabel(stop, '+')
    // Only a kind of exactly "bike" gets mode b; every other kind, including unknown ones, gets d.
    sbUri.append(if (vehicle.kind == "bike") "&mode=b" else "&mode=d")
    try {
      context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sbUri.toString())))
    } catch (e: ActivityNotFoundException) {
      // if no app handles the geo URI we fall back to the browser
      val sbUrl = StringBuilder("http://maps.google.com/maps?q=loc:")
      // This fallback URL is tried only when no installed app accepts the geo URI.
      sbUrl.append(String.format(Locale.ENGLISH, "%f,%f", stop.lat, stop.lng)).append("+")
      sbUrl.appendLabel(stop, ' ')
      try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sbUrl.toString())))
      } catch (e1: ActivityNotFoundException) {
        // Reached only when neither the geo URI nor the web URL has a handler.
        Toast.makeText(context, R.string.error_application_not_found, Toast.LENGTH_LONG).show()
      }
    }
  }

  /**
   * Returns the first stop with isCurrent set, or null for a null list, an empty list or no
   * current stop.
   */
  fun getCurrentStop(stops: List<StopOld>?): StopOld? {
    if (stops == null) {
      return null
    }
    for (stop in stops) {
      if (stop.isCurrent) {
        return stop
      }
    }
    return null
  }

  /**
   * Nullable views (point, arrow, infoContainer, infoText) are skipped when null. When
   * showServiceTime is true, the visibility of serviceTime is left as it was.
   */
  fun stopFormatter(context: Context, stop: StopOld, box: View,
                    name: TextView, address: TextView, timeWindow: TextView,
                    startTime: TextView, endTime: TextView,
                    serviceTime: TextView, showServiceTime: Boolean = true, point: ImageView?,
                    arrow: ImageView?, notServedBefore: TextView,
                    infoContainer: ConstraintLayout?, infoText: TextView?) {
    address.text = stop.displayAddress

    val timeWindowText = stop.timeWindow
    timeWindow.visibility = if (timeWindowText != null) View.VISIBLE else View.GONE
    timeWindow.text = timeWindowText

    startTime.text = stop.startFormatted
    endTime.text = stop.endFormatted
    if (!showServiceTime) {
      serviceTime.visibility = View.GONE
    }
    serviceTime.text = context.getString(R.string.stop_box_service_time, stop.serviceTime)

    if (point != null) {
      // A current stop always gets the normal point; otherwise a changed or new stop gets the
      // white point.
      if ((!stop.hasChanged() && !stop.isNew) || stop.isCurrent) {
        point.setImageResource(R.drawable.stop_list_point)
      } else {
        point.setImageResource(R.drawable.stoppoint_white)
      }
      point.isSelected = stop.isCurrent
      point.isEnabled = !stop.isDone
    }

    // Precedence is done, then new, then current, then the rest; done splits on all jobs failed,
    // and current or plain splits on hasChanged.
    if (stop.isDone) {
      if (stop.areAllJobsFailed()) {
        box.setBackgroundResource(R.drawable.stop_box_failed)
      } else {
        box.setBackgroundResource(R.drawable.stop_box_done)
      }
    } else if (stop.isNew) {
      box.setBackgroundResource(R.drawable.stop_box_new)
    } else if (stop.isCurrent) {
      if (stop.hasChanged()) {
        box.setBackgroundResource(R.drawable.stop_box_current_update)
      } else {
        box.setBackgroundResource(R.drawable.stop_box_current)
      }
    } else {
      if (stop.hasChanged()) {
        box.setBackgroundResource(R.drawable.stop_box_update)
      } else {
        box.setBackgroundResource(R.drawable.stop_box)
      }
    }

    // New stops use the inverse color and icon set throughout the rest of this method.
    val colorRes = if (stop.isNew) R.color.stop_box_new_textcolor else R.color.stop_box_textcolor

    val textColors = ContextCompat.getColorStateList(box.context, colorRes)

    address.setTextColor(textColors)
    name.text = stop.name
    name.setTextColor(textColors)
    timeWindow.setTextColor(textColors)
    startTime.setTextColor(textColors)
    endTime.setTextColor(textColors)
    serviceTime.setTextColor(textColors)

    timeWindow.setCompoundDrawablesWithIntrinsicBounds(
            if (stop.isNew) R.drawable.icon_timewindow_inverse else R.drawable.icon_timewindow,
            0, 0, 0)
    startTime.setCompoundDrawablesWithIntrinsicBounds(
            if (stop.isNew) R.drawable.icon_start_inverse else R.drawable.icon_start,
            0, 0, 0)
    endTime.setCompoundDrawablesWithIntrinsicBounds(
            if (stop.isNew) R.drawable.icon_end_inverse else R.drawable.icon_end,
            0, 0, 0)
    serviceTime.setCompoundDrawablesWithIntrinsicBounds(
            if (stop.isNew) R.drawable.icon_servicetime_inverse else R.drawable.icon_servicetime,
            0, 0, 0)

    arrow?.setImageResource(if (stop.isNew) R.drawable.arrow_inverse else R.drawable.arrow)

    if (infoText != null && !stop.information.isNullOrEmpty()) {

      // Only the first information entry decides the label; the other entries are ignored.
      val infoTyp = stop.information?.first()?.type

      if (infoTyp == "returnable_packaging_pickup") {
        infoText.text = context.getString(R.string.stoplist_handling_label_pickup)
      } else if (infoTyp == "returnable_packaging_return") {
        infoText.text = context.getString(R.string.stoplist_handling_label_return)
      } else {
        infoText.text = null
      }

      // Any type other than the two packaging types clears the text, so the container is hidden.
      infoContainer?.visibility = if (infoText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    } else {
      infoContainer?.visibility = View.GONE
    }

    // The formatted not-served-before time is shown only for stops that cannot be served yet.
    if (stop.isNotServeable) {
      notServedBefore.text = stop.notServedBeforeFormatted
      notServedBefore.visibility = View.VISIBLE
    } else {
      notServedBefore.visibility = View.GONE
    }
  }
}

/*
 * Gives typed access to the item_stop_old layout: a LinearLayout root, eleven children found by
 * ID, and the root itself exposed as stopContainer. inflate creates the tree unattached, adds it
 * to the parent when asked, and passes the root to bind. bind checks each ID in a fixed sequence
 * and returns a holder only when all of them resolve. Otherwise it throws, naming the first ID not
 * found.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemStopOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every TextView and ImageView field is a lookup result that bind has checked for null before
   * construction.
   */
  @NonNull
  public final TextView stopAddress;

  @NonNull
  public final ImageView stopArrow;

  /**
   * RelativeLayout child, so its own children can be placed relative to one another.
   */
  @NonNull
  public final RelativeLayout stopBox;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an ID search.
   */
  @NonNull
  public final LinearLayout stopContainer;

  @NonNull
  public final TextView stopDeliveries;

  @NonNull
  public final TextView stopEndTime;

  @NonNull
  public final TextView stopName;

  /**
   * Named by the stop_notservedbeforetime ID exactly as bind looks it up.
   */
  @NonNull
  public final TextView stopNotservedbeforetime;

  @NonNull
  public final TextView stopPickups;

  @NonNull
  public final ImageView stopPoint;

  @NonNull
  public final TextView stopServicetime;

  @NonNull
  public final TextView stopStartTime;

  @NonNull
  public final TextView stopTimewindow;

  /**
   * Private; only bind constructs it, once all lookups have returned non-null views.
   */
  private ItemStopOldBinding(@NonNull LinearLayout rootView, @NonNull TextView stopAddress,
      @NonNull ImageView stopArrow, @NonNull RelativeLayout stopBox,
      @NonNull LinearLayout stopContainer, @NonNull TextView stopDeliveries,
      @NonNull TextView stopEndTime, @NonNull TextView stopName,
      @NonNull TextView stopNotservedbeforetime, @NonNull TextView stopPickups,
      @NonNull ImageView stopPoint, @NonNull TextView stopServicetime,
      @NonNull TextView stopStartTime, @NonNull TextView stopTimewindow) {
    this.rootView = rootView;
    this.stopAddress = stopAddress;
    this.stopArrow = stopArrow;
    this.stopBox = stopBox;
    this.stopContainer = stopContainer;
    this.stopDeliveries = stopDeliveries;
    this.stopEndTime = stopEndTime;
    this.stopName = stopName;
    this.stopNotservedbeforetime = stopNotservedbeforetime;
    this.stopPickups = stopPickups;
    this.stopPoint = stopPoint;
    this.stopServicetime = stopServicetime;
    this.stopStartTime = stopStartTime;
    this.stopTimewindow = stopTimewindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStopOldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params for the root cannot come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStopOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its return value is always the LinearLayout root that
    // bind expects.
    View root = inflater.inflate(R.layout.item_stop_old, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStopOldBinding bind(@NonNull View rootView) {
    // Rewritten before each lookup, so its value at a break is the ID that was not found.
    int id;
    missingId: {
      id = R.id.stop_address;
      TextView stopAddress = ViewBindings.findChildViewById(rootView, id);
      if (stopAddress == null) {
        break missingId;
      }

      id = R.id.stop_arrow;
      ImageView stopArrow = ViewBindings.findChildViewById(rootView, id);
      if (stopArrow == null) {
        break missingId;
      }

      id = R.id.stop_box;
      RelativeLayout stopBox = ViewBindings.findChildViewById(rootView, id);
      if (stopBox == null) {
        break missingId;
      }

      // This step touches neither id nor a lookup, so it cannot cause the missing-view exception.
      // It throws ClassCastException if the root is not a LinearLayout.
      LinearLayout stopContainer = (LinearLayout) rootView;

      id = R.id.stop_deliveries;
      TextView stopDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (stopDeliveries == null) {
        break missingId;
      }

      id = R.id.stop_end_time;
      TextView stopEndTime = ViewBindings.findChildViewById(rootView, id);
      if (stopEndTime == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      // For example, if stop_notservedbeforetime and stop_timewindow are both absent, the search
      // stops here and only stop_notservedbeforetime is reported.
      id = R.id.stop_notservedbeforetime;
      TextView stopNotservedbeforetime = ViewBindings.findChildViewById(rootView, id);
      if (stopNotservedbeforetime == null) {
        break missingId;
      }

      id = R.id.stop_pickups;
      TextView stopPickups = ViewBindings.findChildViewById(rootView, id);
      if (stopPickups == null) {
        break missingId;
      }

      id = R.id.stop_point;
      ImageView stopPoint = ViewBindings.findChildViewById(rootView, id);
      if (stopPoint == null) {
        break missingId;
      }

      id = R.id.stop_servicetime;
      TextView stopServicetime = ViewBindings.findChildViewById(rootView, id);
      if (stopServicetime == null) {
        break missingId;
      }

      id = R.id.stop_start_time;
      TextView stopStartTime = ViewBindings.findChildViewById(rootView, id);
      if (stopStartTime == null) {
        break missingId;
      }

      id = R.id.stop_timewindow;
      TextView stopTimewindow = ViewBindings.findChildViewById(rootView, id);
      if (stopTimewindow == null) {
        break missingId;
      }

      // The root is cast once more, so the rootView and stopContainer arguments are one and the
      // same view.
      return new ItemStopOldBinding((LinearLayout) rootView, stopAddress, stopArrow, stopBox,
          stopContainer, stopDeliveries, stopEndTime, stopName, stopNotservedbeforetime,
          stopPickups, stopPoint, stopServicetime, stopStartTime, stopTimewindow);
    }
    // The resource name of the last ID searched, in package:type/entry form, completes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

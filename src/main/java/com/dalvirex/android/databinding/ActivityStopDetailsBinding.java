/*
 * Binds the activity_stop_details layout to typed fields, so callers reach its views without
 * repeated lookups. inflate builds the view tree from that layout and hands its root to bind. bind
 * finds each required view by id, wraps the two included dialog subtrees in their own binding
 * objects, and passes everything to the private constructor. Because bind throws on the first
 * absent view, any instance it returns holds a non-null reference in each field. getRoot returns
 * the RelativeLayout that bind received, which is the view to give to setContentView or add to a
 * parent.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

/**
 * Holds view references only and keeps no other state; all fields are final, so an instance stays
 * tied to the tree it was bound to, and a new tree needs a new inflate or bind.
 */
public final class ActivityStopDetailsBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the incoming view to RelativeLayout, so a layout with
   * another root type fails with ClassCastException when the instance is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a plain view: DialogAggregationPickerBinding.bind is applied to the view found under
   * aggregation_count_dialog, and its result is kept here, so the views inside that included
   * subtree are reached through this object's own fields.
   */
  @NonNull
  public final DialogAggregationPickerBinding aggregationCountDialog;

  /**
   * Built the same way from the view under aggregation_scan_reset_dialog, through
   * DialogAggregationScanResetAskBinding.bind.
   */
  @NonNull
  public final DialogAggregationScanResetAskBinding aggregationScanResetDialog;

  @NonNull
  public final ConstraintLayout clStopHandlingInfoContainer;

  @NonNull
  public final ConstraintLayout clStopHandlingInfoTopContainer;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoValue1;

  @NonNull
  public final TextView infoValue2;

  @NonNull
  public final TextView infoValue3;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final TextView stopAddress;

  @NonNull
  public final LinearLayout stopBox;

  @NonNull
  public final Button stopDoneButton;

  @NonNull
  public final FrameLayout stopDoneContainer;

  @NonNull
  public final TextView stopEndTime;

  @NonNull
  public final LinearLayout stopEventsContainer;

  @NonNull
  public final LinearLayout stopFailedAttempt;

  @NonNull
  public final TextView stopFailedAttemptLabel;

  @NonNull
  public final LinearLayout stopJobContainer;

  /**
   * LoadingPanel is an app view class; the lookup's generic result is cast to it on assignment, so
   * a view of another class under stop_loading throws ClassCastException in bind.
   */
  @NonNull
  public final LoadingPanel stopLoading;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView stopNotservedbeforetime;

  @NonNull
  public final ImageView stopPoint;

  @NonNull
  public final TextView stopSelectAllPackages;

  @NonNull
  public final FrameLayout stopSelectAllPackagesContainer;

  @NonNull
  public final TextView stopSelectNonePackages;

  /**
   * stopServiceTime, stopServiceTimeValue and stopServicetime come from three distinct ids
   * (stop_service_time, stop_service_time_value, stop_servicetime), so take care to pick the right
   * one.
   */
  @NonNull
  public final LinearLayout stopServiceTime;

  @NonNull
  public final TextView stopServiceTimeValue;

  @NonNull
  public final TextView stopServicetime;

  @NonNull
  public final TextView stopStartTime;

  @NonNull
  public final TextView stopTimewindow;

  @NonNull
  public final ScrollView svStopDetails;

  private ActivityStopDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull DialogAggregationPickerBinding aggregationCountDialog,
      @NonNull DialogAggregationScanResetAskBinding aggregationScanResetDialog,
      @NonNull ConstraintLayout clStopHandlingInfoContainer,
      @NonNull ConstraintLayout clStopHandlingInfoTopContainer, @NonNull TextView infoLabel,
      @NonNull TextView infoTitle, @NonNull TextView infoValue1, @NonNull TextView infoValue2,
      @NonNull TextView infoValue3, @NonNull ImageView ivInfoIcon, @NonNull TextView stopAddress,
      @NonNull LinearLayout stopBox, @NonNull Button stopDoneButton,
      @NonNull FrameLayout stopDoneContainer, @NonNull TextView stopEndTime,
      @NonNull LinearLayout stopEventsContainer, @NonNull LinearLayout stopFailedAttempt,
      @NonNull TextView stopFailedAttemptLabel, @NonNull LinearLayout stopJobContainer,
      @NonNull LoadingPanel stopLoading, @NonNull TextView stopName,
      @NonNull TextView stopNotservedbeforetime, @NonNull ImageView stopPoint,
      @NonNull TextView stopSelectAllPackages,
      @NonNull FrameLayout stopSelectAllPackagesContainer,
      @NonNull TextView stopSelectNonePackages, @NonNull LinearLayout stopServiceTime,
      @NonNull TextView stopServiceTimeValue, @NonNull TextView stopServicetime,
      @NonNull TextView stopStartTime, @NonNull TextView stopTimewindow,
      @NonNull ScrollView svStopDetails) {
    this.rootView = rootView;
    this.aggregationCountDialog = aggregationCountDialog;
    this.aggregationScanResetDialog = aggregationScanResetDialog;
    this.clStopHandlingInfoContainer = clStopHandlingInfoContainer;
    this.clStopHandlingInfoTopContainer = clStopHandlingInfoTopContainer;
    this.infoLabel = infoLabel;
    this.infoTitle = infoTitle;
    this.infoValue1 = infoValue1;
    this.infoValue2 = infoValue2;
    this.infoValue3 = infoValue3;
    this.ivInfoIcon = ivInfoIcon;
    this.stopAddress = stopAddress;
    this.stopBox = stopBox;
    this.stopDoneButton = stopDoneButton;
    this.stopDoneContainer = stopDoneContainer;
    this.stopEndTime = stopEndTime;
    this.stopEventsContainer = stopEventsContainer;
    this.stopFailedAttempt = stopFailedAttempt;
    this.stopFailedAttemptLabel = stopFailedAttemptLabel;
    this.stopJobContainer = stopJobContainer;
    this.stopLoading = stopLoading;
    this.stopName = stopName;
    this.stopNotservedbeforetime = stopNotservedbeforetime;
    this.stopPoint = stopPoint;
    this.stopSelectAllPackages = stopSelectAllPackages;
    this.stopSelectAllPackagesContainer = stopSelectAllPackagesContainer;
    this.stopSelectNonePackages = stopSelectNonePackages;
    this.stopServiceTime = stopServiceTime;
    this.stopServiceTimeValue = stopServiceTimeValue;
    this.stopServicetime = stopServicetime;
    this.stopStartTime = stopStartTime;
    this.stopTimewindow = stopTimewindow;
    this.svStopDetails = svStopDetails;
  }

  /**
   * Returns the same object that was passed to bind; after the one-argument inflate it is attached
   * nowhere until the caller places it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and nothing is attached.
   */
  @NonNull
  public static ActivityStopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, because attaching there would make it return the
   * parent instead of this layout's root, which bind needs; the parent still supplies layout
   * params.
   */
  @NonNull
  public static ActivityStopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stop_details, parent, false);
    // Only taken when attaching; parent must then be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing tree with these ids, not only one made by inflate. Lookups run in field
   * order, so when several views are absent only the first is reported: with both stop_name and
   * stop_point gone, the message names stop_name.
   */
  @NonNull
  public static ActivityStopDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one leaves the block and its id is reported.
    int id;
    // The labelled block lets each failed check jump to the shared error code below with one
    // break, leaving id set to the last id tried.
    missingId: {
      id = R.id.aggregation_count_dialog;
      View aggregationCountDialog = ViewBindings.findChildViewById(rootView, id);
      if (aggregationCountDialog == null) {
        break missingId;
      }
      // The found view goes to the included layout's own binding, and that binding object, not the
      // raw view, is what the constructor receives.
      DialogAggregationPickerBinding binding_aggregationCountDialog = DialogAggregationPickerBinding.bind(aggregationCountDialog);

      id = R.id.aggregation_scan_reset_dialog;
      View aggregationScanResetDialog = ViewBindings.findChildViewById(rootView, id);
      if (aggregationScanResetDialog == null) {
        break missingId;
      }
      DialogAggregationScanResetAskBinding binding_aggregationScanResetDialog = DialogAggregationScanResetAskBinding.bind(aggregationScanResetDialog);

      id = R.id.clStopHandlingInfoContainer;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this id throws ClassCastException here instead of taking the
      // missing-view path.
      ConstraintLayout clStopHandlingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clStopHandlingInfoContainer == null) {
        break missingId;
      }

      id = R.id.clStopHandlingInfoTopContainer;
      ConstraintLayout clStopHandlingInfoTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (clStopHandlingInfoTopContainer == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infoValue1;
      TextView infoValue1 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue1 == null) {
        break missingId;
      }

      id = R.id.infoValue2;
      TextView infoValue2 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue2 == null) {
        break missingId;
      }

      id = R.id.infoValue3;
      TextView infoValue3 = ViewBindings.findChildViewById(rootView, id);
      if (infoValue3 == null) {
        break missingId;
      }

      id = R.id.ivInfoIcon;
      ImageView ivInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.stop_address;
      TextView stopAddress = ViewBindings.findChildViewById(rootView, id);
      if (stopAddress == null) {
        break missingId;
      }

      id = R.id.stop_box;
      LinearLayout stopBox = ViewBindings.findChildViewById(rootView, id);
      if (stopBox == null) {
        break missingId;
      }

      id = R.id.stop_done_button;
      Button stopDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (stopDoneButton == null) {
        break missingId;
      }

      id = R.id.stop_done_container;
      FrameLayout stopDoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopDoneContainer == null) {
        break missingId;
      }

      id = R.id.stop_end_time;
      TextView stopEndTime = ViewBindings.findChildViewById(rootView, id);
      if (stopEndTime == null) {
        break missingId;
      }

      id = R.id.stop_events_container;
      LinearLayout stopEventsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopEventsContainer == null) {
        break missingId;
      }

      id = R.id.stop_failed_attempt;
      LinearLayout stopFailedAttempt = ViewBindings.findChildViewById(rootView, id);
      if (stopFailedAttempt == null) {
        break missingId;
      }

      id = R.id.stop_failed_attempt_label;
      TextView stopFailedAttemptLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopFailedAttemptLabel == null) {
        break missingId;
      }

      id = R.id.stop_job_container;
      LinearLayout stopJobContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopJobContainer == null) {
        break missingId;
      }

      id = R.id.stop_loading;
      LoadingPanel stopLoading = ViewBindings.findChildViewById(rootView, id);
      if (stopLoading == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stop_notservedbeforetime;
      TextView stopNotservedbeforetime = ViewBindings.findChildViewById(rootView, id);
      if (stopNotservedbeforetime == null) {
        break missingId;
      }

      id = R.id.stop_point;
      ImageView stopPoint = ViewBindings.findChildViewById(rootView, id);
      if (stopPoint == null) {
        break missingId;
      }

      id = R.id.stop_select_all_packages;
      TextView stopSelectAllPackages = ViewBindings.findChildViewById(rootView, id);
      if (stopSelectAllPackages == null) {
        break missingId;
      }

      id = R.id.stop_select_all_packages_container;
      FrameLayout stopSelectAllPackagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopSelectAllPackagesContainer == null) {
        break missingId;
      }

      id = R.id.stop_select_none_packages;
      TextView stopSelectNonePackages = ViewBindings.findChildViewById(rootView, id);
      if (stopSelectNonePackages == null) {
        break missingId;
      }

      id = R.id.stop_service_time;
      LinearLayout stopServiceTime = ViewBindings.findChildViewById(rootView, id);
      if (stopServiceTime == null) {
        break missingId;
      }

      id = R.id.stop_service_time_value;
      TextView stopServiceTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (stopServiceTimeValue == null) {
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

      id = R.id.sv_stop_details;
      ScrollView svStopDetails = ViewBindings.findChildViewById(rootView, id);
      if (svStopDetails == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass, so a wrong root type
      // surfaces as ClassCastException, while a missing child surfaces as the NullPointerException
      // below.
      return new ActivityStopDetailsBinding((RelativeLayout) rootView, binding_aggregationCountDialog,
          binding_aggregationScanResetDialog, clStopHandlingInfoContainer,
          clStopHandlingInfoTopContainer, infoLabel, infoTitle, infoValue1, infoValue2, infoValue3,
          ivInfoIcon, stopAddress, stopBox, stopDoneButton, stopDoneContainer, stopEndTime,
          stopEventsContainer, stopFailedAttempt, stopFailedAttemptLabel, stopJobContainer,
          stopLoading, stopName, stopNotservedbeforetime, stopPoint, stopSelectAllPackages,
          stopSelectAllPackagesContainer, stopSelectNonePackages, stopServiceTime,
          stopServiceTimeValue, stopServicetime, stopStartTime, stopTimewindow, svStopDetails);
    }
    // Reached only through break, with id holding the lookup that failed. getResourceName gives
    // the qualified name; for example, a missing stop_box yields "Missing required view with ID:
    // com.dalvirex.android:id/stop_box".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

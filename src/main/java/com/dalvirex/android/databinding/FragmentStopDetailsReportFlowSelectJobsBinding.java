/*
 * Gives typed access to the job-selection layout: a RecyclerView, a frame and text view for select
 * or deselect, and two labels, under a ConstraintLayout root. inflate builds the view tree and
 * passes it to bind; bind resolves each of the five children by ID in field order and throws
 * naming the first one it cannot find, otherwise returning a binding whose child fields are all
 * non-null. The class only holds references and attaches no listeners or adapters.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class FragmentStopDetailsReportFlowSelectJobsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSelectDeselectJob;

  @NonNull
  public final RecyclerView rvSelectJobsSelect;

  @NonNull
  public final TextView tvSelectDeselectJob;

  @NonNull
  public final TextView tvSelectJobsReportLabel;

  @NonNull
  public final TextView tvSelectJobsSelectLabel;

  /**
   * Private; every instance comes from bind after all five lookups succeed.
   */
  private FragmentStopDetailsReportFlowSelectJobsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSelectDeselectJob, @NonNull RecyclerView rvSelectJobsSelect,
      @NonNull TextView tvSelectDeselectJob, @NonNull TextView tvSelectJobsReportLabel,
      @NonNull TextView tvSelectJobsSelectLabel) {
    this.rootView = rootView;
    this.flSelectDeselectJob = flSelectDeselectJob;
    this.rvSelectJobsSelect = rvSelectJobsSelect;
    this.tvSelectDeselectJob = tvSelectDeselectJob;
    this.tvSelectJobsReportLabel = tvSelectJobsReportLabel;
    this.tvSelectJobsSelectLabel = tvSelectJobsSelectLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectJobsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectJobsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent, if given, contributes only layout
    // parameters; attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stop_details_report_flow_select_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectJobsBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // Order decides which ID is reported: with fl_select_deselect_job and rv_select_jobs_select
    // present but tv_select_deselect_job absent, the exception names tv_select_deselect_job even
    // if later views are also missing.
    missingId: {
      id = R.id.fl_select_deselect_job;
      FrameLayout flSelectDeselectJob = ViewBindings.findChildViewById(rootView, id);
      if (flSelectDeselectJob == null) {
        break missingId;
      }

      id = R.id.rv_select_jobs_select;
      RecyclerView rvSelectJobsSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectJobsSelect == null) {
        break missingId;
      }

      id = R.id.tv_select_deselect_job;
      TextView tvSelectDeselectJob = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDeselectJob == null) {
        break missingId;
      }

      id = R.id.tv_select_jobs_report_label;
      TextView tvSelectJobsReportLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectJobsReportLabel == null) {
        break missingId;
      }

      id = R.id.tv_select_jobs_select_label;
      TextView tvSelectJobsSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectJobsSelectLabel == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast requires a ConstraintLayout root.
      return new FragmentStopDetailsReportFlowSelectJobsBinding((ConstraintLayout) rootView,
          flSelectDeselectJob, rvSelectJobsSelect, tvSelectDeselectJob, tvSelectJobsReportLabel,
          tvSelectJobsSelectLabel);
    }
    // getResourceName turns the numeric ID into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fail-reason selection layout: a RecyclerView and its label inside a
 * ConstraintLayout root. The inflate overloads create the view tree and pass it to bind, which
 * finds both children by ID and throws naming the first absent one, so a returned binding has no
 * null child field. No adapter or layout manager is set on the list here.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class FragmentStopDetailsReportFlowSelectFailReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFailReasonSelect;

  @NonNull
  public final TextView tvServiceFailReasonSelectLabel;

  private FragmentStopDetailsReportFlowSelectFailReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFailReasonSelect, @NonNull TextView tvServiceFailReasonSelectLabel) {
    this.rootView = rootView;
    this.rvFailReasonSelect = rvFailReasonSelect;
    this.tvServiceFailReasonSelectLabel = tvServiceFailReasonSelectLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectFailReasonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectFailReasonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, addView below attaches it and parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_stop_details_report_flow_select_fail_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowSelectFailReasonBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // If rv_fail_reason_select is missing, the break leaves id on it and the label lookup never
    // runs.
    missingId: {
      id = R.id.rv_fail_reason_select;
      RecyclerView rvFailReasonSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvFailReasonSelect == null) {
        break missingId;
      }

      id = R.id.tv_service_fail_reason_select_label;
      TextView tvServiceFailReasonSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFailReasonSelectLabel == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout top view; another root type throws ClassCastException
      // here.
      return new FragmentStopDetailsReportFlowSelectFailReasonBinding((ConstraintLayout) rootView,
          rvFailReasonSelect, tvServiceFailReasonSelectLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with its resolved resource name rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the delay-reason selection layout: a ConstraintLayout root with a RecyclerView list and a
 * TextView label. inflate loads fragment_stop_details_finish_flow_select_delay_reason and
 * delegates to bind. bind requires both views and throws NullPointerException with the resource
 * name of the first one it cannot find.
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

public final class FragmentStopDetailsFinishFlowSelectDelayReasonBinding implements ViewBinding {
  /**
   * Private; callers get it from getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDelayReasonSelect;

  @NonNull
  public final TextView tvServiceDelayReasonSelectLabel;

  private FragmentStopDetailsFinishFlowSelectDelayReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDelayReasonSelect,
      @NonNull TextView tvServiceDelayReasonSelectLabel) {
    this.rootView = rootView;
    this.rvDelayReasonSelect = rvDelayReasonSelect;
    this.tvServiceDelayReasonSelectLabel = tvServiceDelayReasonSelectLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectDelayReasonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates on its own: with no parent, the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectDelayReasonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the inflater itself is never
    // asked to attach.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_select_delay_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectDelayReasonBinding bind(@NonNull View rootView) {
    int id;
    // The list is looked up before the label, so if both are missing the error names
    // rv_delay_reason_select.
    missingId: {
      id = R.id.rv_delay_reason_select;
      RecyclerView rvDelayReasonSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvDelayReasonSelect == null) {
        break missingId;
      }

      id = R.id.tv_service_delay_reason_select_label;
      TextView tvServiceDelayReasonSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDelayReasonSelectLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentStopDetailsFinishFlowSelectDelayReasonBinding((ConstraintLayout) rootView,
          rvDelayReasonSelect, tvServiceDelayReasonSelectLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

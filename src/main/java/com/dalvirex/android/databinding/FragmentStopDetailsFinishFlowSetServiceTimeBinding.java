/*
 * Gives typed access to a layout made of a number picker and its text label under a
 * ConstraintLayout root. Both inflate overloads produce the view tree and hand it to bind, which
 * looks up each child by ID, throws on the first one absent and otherwise builds the instance
 * through the private constructor, so a returned binding has both child fields non-null. getRoot
 * hands back the same root view bind received, ready to serve as a fragment's content view.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class FragmentStopDetailsFinishFlowSetServiceTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker npServiceTime;

  @NonNull
  public final TextView tvServiceTimePickerLabel;

  private FragmentStopDetailsFinishFlowSetServiceTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker npServiceTime, @NonNull TextView tvServiceTimePickerLabel) {
    this.rootView = rootView;
    this.npServiceTime = npServiceTime;
    this.tvServiceTimePickerLabel = tvServiceTimePickerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSetServiceTimeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSetServiceTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; a given parent still supplies layout
    // parameters, and attaching happens through addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_set_service_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSetServiceTimeBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // A break leaves id on the view that failed: with the picker found and the label absent, the
    // message names tv_service_time_picker_label.
    missingId: {
      id = R.id.np_service_time;
      NumberPicker npServiceTime = ViewBindings.findChildViewById(rootView, id);
      if (npServiceTime == null) {
        break missingId;
      }

      id = R.id.tv_service_time_picker_label;
      TextView tvServiceTimePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTimePickerLabel == null) {
        break missingId;
      }

      return new FragmentStopDetailsFinishFlowSetServiceTimeBinding((ConstraintLayout) rootView,
          npServiceTime, tvServiceTimePickerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

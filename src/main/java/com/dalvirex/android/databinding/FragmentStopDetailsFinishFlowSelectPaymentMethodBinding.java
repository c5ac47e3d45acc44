/*
 * Holds the views of the payment-method selection layout under a ConstraintLayout root: four
 * TextViews, a RecyclerView and a plain separator View. Either inflate overload builds
 * fragment_stop_details_finish_flow_select_payment_method and passes the root to bind, and bind
 * alone serves a root inflated elsewhere. bind looks up six ids in declaration order and
 * constructs the binding only if all of them resolve. Otherwise it throws NullPointerException
 * carrying the name of the first unresolved id. Every field is final, so an instance keeps the
 * views it was built with.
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

public final class FragmentStopDetailsFinishFlowSelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view with id iv_pv_payment_value must be a TextView or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final TextView ivPvPaymentValue;

  @NonNull
  public final RecyclerView rvPaymentMethodSelect;

  @NonNull
  public final TextView tvPaymentMethodSelectLabel;

  @NonNull
  public final TextView tvPaymentSelectLabel;

  @NonNull
  public final TextView tvPvPaymentStatus;

  /**
   * Typed as plain View, so any view class under v_payment_separator satisfies bind.
   */
  @NonNull
  public final View vPaymentSeparator;

  private FragmentStopDetailsFinishFlowSelectPaymentMethodBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView ivPvPaymentValue,
      @NonNull RecyclerView rvPaymentMethodSelect, @NonNull TextView tvPaymentMethodSelectLabel,
      @NonNull TextView tvPaymentSelectLabel, @NonNull TextView tvPvPaymentStatus,
      @NonNull View vPaymentSeparator) {
    this.rootView = rootView;
    this.ivPvPaymentValue = ivPvPaymentValue;
    this.rvPaymentMethodSelect = rvPaymentMethodSelect;
    this.tvPaymentMethodSelectLabel = tvPaymentMethodSelectLabel;
    this.tvPaymentSelectLabel = tvPaymentSelectLabel;
    this.tvPvPaymentStatus = tvPvPaymentStatus;
    this.vPaymentSeparator = vPaymentSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectPaymentMethodBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectPaymentMethodBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true, parent is required and
    // receives the root through addView.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_select_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectPaymentMethodBinding bind(
      @NonNull View rootView) {
    int id;
    // Example: if only tv_pv_payment_status is absent, the first four lookups succeed and id
    // becomes R.id.tv_pv_payment_status. The break then skips the separator lookup, and the
    // message names that id.
    missingId: {
      id = R.id.iv_pv_payment_value;
      TextView ivPvPaymentValue = ViewBindings.findChildViewById(rootView, id);
      if (ivPvPaymentValue == null) {
        break missingId;
      }

      id = R.id.rv_payment_method_select;
      RecyclerView rvPaymentMethodSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethodSelect == null) {
        break missingId;
      }

      id = R.id.tv_payment_method_select_label;
      TextView tvPaymentMethodSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodSelectLabel == null) {
        break missingId;
      }

      id = R.id.tv_payment_select_label;
      TextView tvPaymentSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentSelectLabel == null) {
        break missingId;
      }

      id = R.id.tv_pv_payment_status;
      TextView tvPvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.v_payment_separator;
      View vPaymentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vPaymentSeparator == null) {
        break missingId;
      }

      // All six views resolved; the ConstraintLayout cast is the last point where bind can fail.
      return new FragmentStopDetailsFinishFlowSelectPaymentMethodBinding(
          (ConstraintLayout) rootView, ivPvPaymentValue, rvPaymentMethodSelect,
          tvPaymentMethodSelectLabel, tvPaymentSelectLabel, tvPvPaymentStatus, vPaymentSeparator);
    }
    // The id is turned into its full resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

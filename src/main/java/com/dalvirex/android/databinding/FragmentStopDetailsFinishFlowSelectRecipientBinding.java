/*
 * Binds the recipient selection layout: a ConstraintLayout holding a payment status icon and text,
 * a payment value TextView, a RecyclerView, a label and a separator View. The inflate overloads
 * load fragment_stop_details_finish_flow_select_recipient and finish in bind. bind resolves the
 * six ids in order and returns an instance only when each one is found. Otherwise bind throws
 * NullPointerException whose message carries the resource name of the first id that did not
 * resolve.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class FragmentStopDetailsFinishFlowSelectRecipientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPaymentStatus;

  /**
   * Declared as TextView, so bind requires the view under iv_payment_value to be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView ivPaymentValue;

  @NonNull
  public final RecyclerView rvRecipientSelect;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvRecipientSelectLabel;

  /**
   * A plain View type, so whatever view class carries v_payment_separator is accepted.
   */
  @NonNull
  public final View vPaymentSeparator;

  private FragmentStopDetailsFinishFlowSelectRecipientBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView ivPaymentStatus,
      @NonNull TextView ivPaymentValue, @NonNull RecyclerView rvRecipientSelect,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvRecipientSelectLabel,
      @NonNull View vPaymentSeparator) {
    this.rootView = rootView;
    this.ivPaymentStatus = ivPaymentStatus;
    this.ivPaymentValue = ivPaymentValue;
    this.rvRecipientSelect = rvRecipientSelect;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvRecipientSelectLabel = tvRecipientSelectLabel;
    this.vPaymentSeparator = vPaymentSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectRecipientBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach; attaching must stay off because there is no parent to add
    // the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectRecipientBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root, while the
    // actual add is left to the check below.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_select_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSelectRecipientBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id so the shared failure path reports the right view. For
    // example, with rv_recipient_select missing, ivPaymentStatus and ivPaymentValue are found,
    // then the break exits with id equal to R.id.rv_recipient_select.
    missingId: {
      id = R.id.iv_payment_status;
      ImageView ivPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentStatus == null) {
        break missingId;
      }

      id = R.id.iv_payment_value;
      TextView ivPaymentValue = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentValue == null) {
        break missingId;
      }

      id = R.id.rv_recipient_select;
      RecyclerView rvRecipientSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvRecipientSelect == null) {
        break missingId;
      }

      id = R.id.tv_payment_status;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tv_recipient_select_label;
      TextView tvRecipientSelectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientSelectLabel == null) {
        break missingId;
      }

      id = R.id.v_payment_separator;
      View vPaymentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vPaymentSeparator == null) {
        break missingId;
      }

      // Reachable only when none of the six lookups broke out. The root cast throws if the
      // layout's root is not a ConstraintLayout.
      return new FragmentStopDetailsFinishFlowSelectRecipientBinding((ConstraintLayout) rootView,
          ivPaymentStatus, ivPaymentValue, rvRecipientSelect, tvPaymentStatus, tvRecipientSelectLabel,
          vPaymentSeparator);
    }
    // The message joins a fixed prefix with the full resource name, so the failing id is readable
    // in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

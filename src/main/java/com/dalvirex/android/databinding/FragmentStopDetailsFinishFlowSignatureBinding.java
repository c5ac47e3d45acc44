/*
 * Gives typed access to the signature step's layout, its buttons, name field, containers and
 * labels, under a ConstraintLayout root. The inflate overloads inflate the layout resource and
 * pass the result to bind; bind searches the root for each required ID in a fixed order and either
 * constructs the binding or throws naming the first view it could not find. Fields are final and
 * set once, so a binding stays tied to the view tree it was built from, and a new tree needs a new
 * bind call.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class FragmentStopDetailsFinishFlowSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClearSignature;

  @NonNull
  public final AppCompatButton btnMakePhotoSignature;

  @NonNull
  public final EditText etSignatureByName;

  /**
   * Held as found; nothing in this class places content in the frame.
   */
  @NonNull
  public final FrameLayout flSignatureContainer;

  @NonNull
  public final LinearLayout llSignatureDivider;

  @NonNull
  public final LinearLayout llSignatureInfo;

  @NonNull
  public final LinearLayout signatureBtnContainer;

  @NonNull
  public final TextView tvSignatureBackpanel;

  @NonNull
  public final TextView tvSignatureLabel;

  /**
   * Private, so bind is the one way to get an instance and each argument has already passed its
   * null check there.
   */
  private FragmentStopDetailsFinishFlowSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClearSignature, @NonNull AppCompatButton btnMakePhotoSignature,
      @NonNull EditText etSignatureByName, @NonNull FrameLayout flSignatureContainer,
      @NonNull LinearLayout llSignatureDivider, @NonNull LinearLayout llSignatureInfo,
      @NonNull LinearLayout signatureBtnContainer, @NonNull TextView tvSignatureBackpanel,
      @NonNull TextView tvSignatureLabel) {
    this.rootView = rootView;
    this.btnClearSignature = btnClearSignature;
    this.btnMakePhotoSignature = btnMakePhotoSignature;
    this.etSignatureByName = etSignatureByName;
    this.flSignatureContainer = flSignatureContainer;
    this.llSignatureDivider = llSignatureDivider;
    this.llSignatureInfo = llSignatureInfo;
    this.signatureBtnContainer = signatureBtnContainer;
    this.tvSignatureBackpanel = tvSignatureBackpanel;
    this.tvSignatureLabel = tvSignatureLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSignatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSignatureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent, if any, only shapes layout parameters, and
    // addView below does the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowSignatureBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // Lookups run in field order and stop at the first null: if both buttons are found but
    // et_signature_by_name is not, id holds that ID on leaving the block and the six later lookups
    // never run.
    missingId: {
      id = R.id.btn_clear_signature;
      AppCompatButton btnClearSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSignature == null) {
        break missingId;
      }

      id = R.id.btn_make_photo_signature;
      AppCompatButton btnMakePhotoSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePhotoSignature == null) {
        break missingId;
      }

      id = R.id.et_signature_by_name;
      EditText etSignatureByName = ViewBindings.findChildViewById(rootView, id);
      if (etSignatureByName == null) {
        break missingId;
      }

      id = R.id.fl_signature_container;
      FrameLayout flSignatureContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSignatureContainer == null) {
        break missingId;
      }

      id = R.id.ll_signature_divider;
      LinearLayout llSignatureDivider = ViewBindings.findChildViewById(rootView, id);
      if (llSignatureDivider == null) {
        break missingId;
      }

      id = R.id.ll_signature_info;
      LinearLayout llSignatureInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSignatureInfo == null) {
        break missingId;
      }

      id = R.id.signatureBtnContainer;
      LinearLayout signatureBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (signatureBtnContainer == null) {
        break missingId;
      }

      id = R.id.tv_signature_backpanel;
      TextView tvSignatureBackpanel = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureBackpanel == null) {
        break missingId;
      }

      id = R.id.tv_signature_label;
      TextView tvSignatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureLabel == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, not with the missing-view message.
      return new FragmentStopDetailsFinishFlowSignatureBinding((ConstraintLayout) rootView,
          btnClearSignature, btnMakePhotoSignature, etSignatureByName, flSignatureContainer,
          llSignatureDivider, llSignatureInfo, signatureBtnContainer, tvSignatureBackpanel,
          tvSignatureLabel);
    }
    // Reached only through a break; getResourceName expands the numeric ID to its
    // package:type/entry form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

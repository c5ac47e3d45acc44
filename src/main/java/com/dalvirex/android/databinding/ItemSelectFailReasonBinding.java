/*
 * Maps the item_select_fail_reason layout onto six typed child fields under a FrameLayout root.
 * The inflate overloads create the view tree without attaching it, attach it by hand if asked, and
 * then go through bind. bind looks up every required child in a fixed sequence. It either returns
 * a fully populated holder or throws, naming the first ID it could not find, so a holder never has
 * a null field.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemSelectFailReasonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clFailReasonContainer;

  @NonNull
  public final ImageView ivFailProtoProof;

  /**
   * Declared as an ImageButton, not an ImageView, matching the type that bind assigns from the
   * lookup.
   */
  @NonNull
  public final ImageButton ivFailSelectImage;

  /**
   * Plain View, so only View methods are available on the separator without a cast.
   */
  @NonNull
  public final View ivFailSeparator;

  @NonNull
  public final ImageView ivFailSignature;

  @NonNull
  public final TextView tvFailName;

  /**
   * Reached only from bind, after all six lookups have succeeded.
   */
  private ItemSelectFailReasonBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clFailReasonContainer, @NonNull ImageView ivFailProtoProof,
      @NonNull ImageButton ivFailSelectImage, @NonNull View ivFailSeparator,
      @NonNull ImageView ivFailSignature, @NonNull TextView tvFailName) {
    this.rootView = rootView;
    this.clFailReasonContainer = clFailReasonContainer;
    this.ivFailProtoProof = ivFailProtoProof;
    this.ivFailSelectImage = ivFailSelectImage;
    this.ivFailSeparator = ivFailSeparator;
    this.ivFailSignature = ivFailSignature;
    this.tvFailName = tvFailName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFailReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent and does not attach it, so layout params come only from the
    // inflater's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFailReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root and not the parent.
    // Attaching, if wanted, is done on the next lines.
    View root = inflater.inflate(R.layout.item_select_fail_reason, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this call, so a parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFailReasonBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the failure path below can report which ID was missing.
    int id;
    missingId: {
      id = R.id.cl_fail_reason_container;
      ConstraintLayout clFailReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFailReasonContainer == null) {
        break missingId;
      }

      id = R.id.iv_fail_proto_proof;
      ImageView ivFailProtoProof = ViewBindings.findChildViewById(rootView, id);
      if (ivFailProtoProof == null) {
        break missingId;
      }

      id = R.id.iv_fail_select_image;
      ImageButton ivFailSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFailSelectImage == null) {
        break missingId;
      }

      id = R.id.iv_fail_separator;
      View ivFailSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivFailSeparator == null) {
        break missingId;
      }

      id = R.id.iv_fail_signature;
      ImageView ivFailSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivFailSignature == null) {
        break missingId;
      }

      id = R.id.tv_fail_name;
      TextView tvFailName = ViewBindings.findChildViewById(rootView, id);
      if (tvFailName == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's top-level view
      // is some other type.
      return new ItemSelectFailReasonBinding((FrameLayout) rootView, clFailReasonContainer,
          ivFailProtoProof, ivFailSelectImage, ivFailSeparator, ivFailSignature, tvFailName);
    }
    // For example, when iv_fail_signature is the first missing view, the earlier four lookups pass
    // and id is left at R.id.iv_fail_signature. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_select_recipient layout, a FrameLayout root with ten required descendants, to
 * typed final fields. inflate builds an unattached tree, optionally adds it to the given parent,
 * and then calls bind. bind walks the IDs in one fixed sequence and throws on the first one that
 * is absent. Any holder it returns therefore has every field set, and the holder's view references
 * stay fixed after construction.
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

import com.google.android.material.textfield.TextInputEditText;
import com.dalvirex.android.R;

public final class ItemSelectRecipientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clRecipientContainer;

  /**
   * Separate FrameLayout around the value field, so it can be laid out or hidden independently of
   * the input itself.
   */
  @NonNull
  public final FrameLayout flRecipientValueContainer;

  @NonNull
  public final ImageButton ibRecipientSelectImage;

  /**
   * Plain ImageView, unlike ibRecipientSelectImage, so it has no button behaviour of its own from
   * its type.
   */
  @NonNull
  public final ImageView ivRecipientProtoProof;

  /**
   * Typed as View, so any view class under that ID satisfies the lookup.
   */
  @NonNull
  public final View ivRecipientSeparator;

  @NonNull
  public final ImageView ivRecipientSignature;

  /**
   * Material TextInputEditText, so text input goes through the EditText API that it extends.
   */
  @NonNull
  public final TextInputEditText tieRecipientValue;

  @NonNull
  public final TextView tvRecipientChangeInfo;

  @NonNull
  public final TextView tvRecipientName;

  @NonNull
  public final TextView tvRecipientType;

  /**
   * Private; bind is the only caller and passes each view only after its null check has succeeded.
   */
  private ItemSelectRecipientBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clRecipientContainer,
      @NonNull FrameLayout flRecipientValueContainer, @NonNull ImageButton ibRecipientSelectImage,
      @NonNull ImageView ivRecipientProtoProof, @NonNull View ivRecipientSeparator,
      @NonNull ImageView ivRecipientSignature, @NonNull TextInputEditText tieRecipientValue,
      @NonNull TextView tvRecipientChangeInfo, @NonNull TextView tvRecipientName,
      @NonNull TextView tvRecipientType) {
    this.rootView = rootView;
    this.clRecipientContainer = clRecipientContainer;
    this.flRecipientValueContainer = flRecipientValueContainer;
    this.ibRecipientSelectImage = ibRecipientSelectImage;
    this.ivRecipientProtoProof = ivRecipientProtoProof;
    this.ivRecipientSeparator = ivRecipientSeparator;
    this.ivRecipientSignature = ivRecipientSignature;
    this.tieRecipientValue = tieRecipientValue;
    this.tvRecipientChangeInfo = tvRecipientChangeInfo;
    this.tvRecipientName = tvRecipientName;
    this.tvRecipientType = tvRecipientType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root receives no params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the inflater returns the layout root. This keeps bind
    // working on the right view regardless of attachToParent.
    View root = inflater.inflate(R.layout.item_select_recipient, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectRecipientBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being searched; the code after the labelled block relies on it to
    // name the missing view.
    int id;
    missingId: {
      // The lookup sequence decides which view is reported. When several are absent, only the
      // earliest one checked is named.
      id = R.id.cl_recipient_container;
      ConstraintLayout clRecipientContainer = ViewBindings.findChildViewById(rootView, id);
      if (clRecipientContainer == null) {
        break missingId;
      }

      id = R.id.fl_recipient_value_container;
      FrameLayout flRecipientValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRecipientValueContainer == null) {
        break missingId;
      }

      id = R.id.ib_recipient_select_image;
      ImageButton ibRecipientSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ibRecipientSelectImage == null) {
        break missingId;
      }

      id = R.id.iv_recipient_proto_proof;
      ImageView ivRecipientProtoProof = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientProtoProof == null) {
        break missingId;
      }

      id = R.id.iv_recipient_separator;
      View ivRecipientSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientSeparator == null) {
        break missingId;
      }

      id = R.id.iv_recipient_signature;
      ImageView ivRecipientSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientSignature == null) {
        break missingId;
      }

      // For example, if both tie_recipient_value and tv_recipient_type are missing, binding stops
      // here and tie_recipient_value is the one reported.
      id = R.id.tie_recipient_value;
      TextInputEditText tieRecipientValue = ViewBindings.findChildViewById(rootView, id);
      if (tieRecipientValue == null) {
        break missingId;
      }

      id = R.id.tv_recipient_change_info;
      TextView tvRecipientChangeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientChangeInfo == null) {
        break missingId;
      }

      id = R.id.tv_recipient_name;
      TextView tvRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientName == null) {
        break missingId;
      }

      id = R.id.tv_recipient_type;
      TextView tvRecipientType = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout, even when every child
      // exists.
      return new ItemSelectRecipientBinding((FrameLayout) rootView, clRecipientContainer,
          flRecipientValueContainer, ibRecipientSelectImage, ivRecipientProtoProof,
          ivRecipientSeparator, ivRecipientSignature, tieRecipientValue, tvRecipientChangeInfo,
          tvRecipientName, tvRecipientType);
    }
    // getResourceName returns the ID in package:type/entry form, which is appended to the message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_request_review layout to six typed views under a FrameLayout root: two images,
 * a title text, a message text and two AppCompatButtons. bind is called on this layout's own root
 * and also by ActivityTourBinding.bind on the view included as request_review_dialog. A missing
 * child here therefore aborts binding of the whole tour screen with this class's
 * NullPointerException.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class DialogRequestReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivReviewCloseIcon;

  @NonNull
  public final ImageView ivReviewIcon;

  /**
   * The decline and show actions are AppCompatButton, so the layout must use that type or a
   * subclass at these ids.
   */
  @NonNull
  public final AppCompatButton tvReviewDecline;

  @NonNull
  public final TextView tvReviewMessage;

  @NonNull
  public final AppCompatButton tvReviewShow;

  @NonNull
  public final TextView tvReviewTitle;

  private DialogRequestReviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivReviewCloseIcon, @NonNull ImageView ivReviewIcon,
      @NonNull AppCompatButton tvReviewDecline, @NonNull TextView tvReviewMessage,
      @NonNull AppCompatButton tvReviewShow, @NonNull TextView tvReviewTitle) {
    this.rootView = rootView;
    this.ivReviewCloseIcon = ivReviewCloseIcon;
    this.ivReviewIcon = ivReviewIcon;
    this.tvReviewDecline = tvReviewDecline;
    this.tvReviewMessage = tvReviewMessage;
    this.tvReviewShow = tvReviewShow;
    this.tvReviewTitle = tvReviewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflater does not build the root element's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, never by the inflater, so bind sees the same root
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.dialog_request_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Six lookups in field order; the first null ends the block and skips the rest.
    missingId: {
      id = R.id.iv_review_close_icon;
      ImageView ivReviewCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_review_icon;
      ImageView ivReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewIcon == null) {
        break missingId;
      }

      id = R.id.tv_review_decline;
      AppCompatButton tvReviewDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewDecline == null) {
        break missingId;
      }

      id = R.id.tv_review_message;
      TextView tvReviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewMessage == null) {
        break missingId;
      }

      id = R.id.tv_review_show;
      AppCompatButton tvReviewShow = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewShow == null) {
        break missingId;
      }

      id = R.id.tv_review_title;
      TextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the view passed in, including one reached
      // through an include, is a FrameLayout.
      return new DialogRequestReviewBinding((FrameLayout) rootView, ivReviewCloseIcon, ivReviewIcon,
          tvReviewDecline, tvReviewMessage, tvReviewShow, tvReviewTitle);
    }
    // getResourceName turns the failed id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five views of the dialog_request_survey layout, so callers can
 * reach them without looking each one up again. Callers either pass an already inflated view to
 * bind, or call an inflate overload, which inflates the layout and hands the root to bind. bind
 * checks each required view in turn and builds the instance only when all of them are present. If
 * one is absent, it throws, naming the first missing id. Every field is final and set once in the
 * private constructor.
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

public final class DialogRequestSurveyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivReviewIcon;

  @NonNull
  public final TextView tvReviewMessage;

  @NonNull
  public final TextView tvReviewTitle;

  @NonNull
  public final AppCompatButton tvSurveyDecline;

  @NonNull
  public final AppCompatButton tvSurveyShow;

  private DialogRequestSurveyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivReviewIcon,
      @NonNull TextView tvReviewMessage, @NonNull TextView tvReviewTitle,
      @NonNull AppCompatButton tvSurveyDecline, @NonNull AppCompatButton tvSurveyShow) {
    this.rootView = rootView;
    this.ivReviewIcon = ivReviewIcon;
    this.tvReviewMessage = tvReviewMessage;
    this.tvReviewTitle = tvReviewTitle;
    this.tvSurveyDecline = tvSurveyDecline;
    this.tvSurveyShow = tvSurveyShow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is added by addView below, while
    // parent is still passed so its layout params apply. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_request_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestSurveyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup so it names the view that was not found. For example, if tv_review_title is
    // absent, id holds R.id.tv_review_title and the two buttons are never looked up.
    missingId: {
      id = R.id.iv_review_icon;
      ImageView ivReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewIcon == null) {
        break missingId;
      }

      id = R.id.tv_review_message;
      TextView tvReviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewMessage == null) {
        break missingId;
      }

      id = R.id.tv_review_title;
      TextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_survey_decline;
      AppCompatButton tvSurveyDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvSurveyDecline == null) {
        break missingId;
      }

      id = R.id.tv_survey_show;
      AppCompatButton tvSurveyShow = ViewBindings.findChildViewById(rootView, id);
      if (tvSurveyShow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogRequestSurveyBinding((FrameLayout) rootView, ivReviewIcon, tvReviewMessage,
          tvReviewTitle, tvSurveyDecline, tvSurveyShow);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the message screen layout: a button, an icon, and title and content text views under a
 * ConstraintLayout root. The inflate overloads build the tree and delegate to bind. bind looks up
 * the four children in a fixed order and either returns a fully populated binding or throws,
 * naming the first absent view. Callers then fill the views through the public fields and reach
 * the container through getRoot.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ActivityMessageActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView messageTitle;

  /**
   * Private, so only bind creates instances, and it does so only after all four lookups returned
   * views.
   */
  private ActivityMessageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button messageButton, @NonNull TextView messageContent,
      @NonNull ImageView messageIcon, @NonNull TextView messageTitle) {
    this.rootView = rootView;
    this.messageButton = messageButton;
    this.messageContent = messageContent;
    this.messageIcon = messageIcon;
    this.messageTitle = messageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root then has default layout parameters and no parent until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but attaching is left to the check
    // below. That check needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names the
      // earliest. With messageIcon and messageTitle both absent, messageIcon is reported.
      id = R.id.messageButton;
      Button messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.messageContent;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      // If the id refers to a view that is not an ImageView, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type is seen only once all four children exist.
      return new ActivityMessageActivityBinding((ConstraintLayout) rootView, messageButton,
          messageContent, messageIcon, messageTitle);
    }
    // The id left by the failed step is converted to its resource name, giving a readable message
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the badge layout, whose root FrameLayout is exposed both through getRoot and as flBadge,
 * together with a plus ImageView and a TextView. The inflate overloads delegate to bind, which
 * resolves the two children by id and throws, naming the first missing id, if either cannot be
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind gets it by casting the root, not by an id lookup, so it can
   * never be the view reported missing.
   */
  @NonNull
  public final FrameLayout flBadge;

  @NonNull
  public final ImageView viewBadgePlus;

  @NonNull
  public final TextView viewBadgeText;

  private ViewBadgeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBadge,
      @NonNull ImageView viewBadgePlus, @NonNull TextView viewBadgeText) {
    this.rootView = rootView;
    this.flBadge = flBadge;
    this.viewBadgePlus = viewBadgePlus;
    this.viewBadgeText = viewBadgeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing child is reported.
      FrameLayout flBadge = (FrameLayout) rootView;
      id = R.id.view_badge_plus;
      ImageView viewBadgePlus = ViewBindings.findChildViewById(rootView, id);
      if (viewBadgePlus == null) {
        break missingId;
      }

      // Checked only after the plus image is found; with both views absent, the error names
      // view_badge_plus.
      id = R.id.view_badge_text;
      TextView viewBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (viewBadgeText == null) {
        break missingId;
      }

      return new ViewBadgeBinding((FrameLayout) rootView, flBadge, viewBadgePlus, viewBadgeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

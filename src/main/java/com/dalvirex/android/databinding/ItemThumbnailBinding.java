/*
 * Binds the item_thumbnail layout, a ConstraintLayout root with two required ImageViews. The
 * inflate overloads build an unattached tree, attach it only when asked, and then call bind. bind
 * looks up both IDs in order and either returns the holder or throws, naming the first missing ID.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnailDeleteIcon;

  @NonNull
  public final ImageView thumbnailIcon;

  private ItemThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView thumbnailDeleteIcon, @NonNull ImageView thumbnailIcon) {
    this.rootView = rootView;
    this.thumbnailDeleteIcon = thumbnailDeleteIcon;
    this.thumbnailIcon = thumbnailIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the ConstraintLayout root, not the parent, is handed to bind.
    View root = inflater.inflate(R.layout.item_thumbnail, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so the failure path can name it.
    int id;
    missingId: {
      // These IDs are camelCase, unlike the snake_case IDs used by other layouts.
      id = R.id.thumbnailDeleteIcon;
      ImageView thumbnailDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailDeleteIcon == null) {
        break missingId;
      }

      id = R.id.thumbnailIcon;
      ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemThumbnailBinding((ConstraintLayout) rootView, thumbnailDeleteIcon,
          thumbnailIcon);
    }
    // For example, if thumbnailIcon alone is missing, id is left at R.id.thumbnailIcon and that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the photo and delete-action image views of the view_photo_list_item
 * layout, whose root is a ConstraintLayout. Unlike the package bindings, inflate creates a new
 * root view and attaches it to a parent only on request.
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

public final class ViewPhotoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteAction;

  @NonNull
  public final ImageView photo;

  private ViewPhotoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteAction, @NonNull ImageView photo) {
    this.rootView = rootView;
    this.deleteAction = deleteAction;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, if given, only supplies layout params. Attachment
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_photo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.deleteAction;
      ImageView deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root that is not a ConstraintLayout fails with a
      // ClassCastException only once both ids have been found.
      return new ViewPhotoListItemBinding((ConstraintLayout) rootView, deleteAction, photo);
    }
    // For example, the name ends in :id/photo when deleteAction was found but photo was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

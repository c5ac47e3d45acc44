/*
 * Gives typed access to a tour placeholder layout whose ConstraintLayout root holds two TextViews.
 * Both inflate variants end in bind, which finds each required child by id in a fixed order and
 * builds the holder only when both exist; otherwise it throws an exception naming the first id it
 * could not find.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class TourPlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tourPlaceholderHeaderTimeWindow;

  @NonNull
  public final TextView tourPlaceholderHeaderTitle;

  private TourPlaceholderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tourPlaceholderHeaderTimeWindow,
      @NonNull TextView tourPlaceholderHeaderTitle) {
    this.rootView = rootView;
    this.tourPlaceholderHeaderTimeWindow = tourPlaceholderHeaderTimeWindow;
    this.tourPlaceholderHeaderTitle = tourPlaceholderHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tour_placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourPlaceholderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tourPlaceholderHeaderTimeWindow;
      TextView tourPlaceholderHeaderTimeWindow = ViewBindings.findChildViewById(rootView, id);
      if (tourPlaceholderHeaderTimeWindow == null) {
        break missingId;
      }

      // If the time window view is present but the title is not, the block is left with id holding
      // R.id.tourPlaceholderHeaderTitle.
      id = R.id.tourPlaceholderHeaderTitle;
      TextView tourPlaceholderHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tourPlaceholderHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new TourPlaceholderItemBinding((ConstraintLayout) rootView,
          tourPlaceholderHeaderTimeWindow, tourPlaceholderHeaderTitle);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

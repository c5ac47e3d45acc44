/*
 * Wraps the map screen layout so callers reach its text view and loading panel through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes it
 * to bind, which resolves both children once and stores them in the final fields. A tree inflated
 * elsewhere can go straight to bind. getRoot returns the top container, which is what a caller
 * adds to a hierarchy or sets as content.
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
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mapInput;

  @NonNull
  public final LoadingPanel mapLoading;

  private ActivityMapBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mapInput,
      @NonNull LoadingPanel mapLoading) {
    this.rootView = rootView;
    this.mapInput = mapInput;
    this.mapLoading = mapLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // while attaching stays under this method's control. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first id is checked first, so with both views absent the message names mapInput.
      id = R.id.mapInput;
      TextView mapInput = ViewBindings.findChildViewById(rootView, id);
      if (mapInput == null) {
        break missingId;
      }

      id = R.id.mapLoading;
      LoadingPanel mapLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapLoading == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // root of the wrong type raises ClassCastException.
      return new ActivityMapBinding((ConstraintLayout) rootView, mapInput, mapLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the tour_header_view layout and keeps typed references to its seven child
 * views: six text views for title, distance, stops, time window, working time and position, plus a
 * map button image. Both inflate paths pass the ConstraintLayout root to bind, which looks up each
 * child in a fixed order and builds the holder only after all succeed. The fields are final, so a
 * binding holds the same view objects for its whole lifetime.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class TourHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tourHeaderDistance;

  @NonNull
  public final ImageView tourHeaderMapButton;

  @NonNull
  public final TextView tourHeaderStops;

  @NonNull
  public final TextView tourHeaderTimeWindow;

  @NonNull
  public final TextView tourHeaderTitle;

  @NonNull
  public final TextView tourHeaderWorkingTime;

  @NonNull
  public final TextView tourPosition;

  private TourHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tourHeaderDistance, @NonNull ImageView tourHeaderMapButton,
      @NonNull TextView tourHeaderStops, @NonNull TextView tourHeaderTimeWindow,
      @NonNull TextView tourHeaderTitle, @NonNull TextView tourHeaderWorkingTime,
      @NonNull TextView tourPosition) {
    this.rootView = rootView;
    this.tourHeaderDistance = tourHeaderDistance;
    this.tourHeaderMapButton = tourHeaderMapButton;
    this.tourHeaderStops = tourHeaderStops;
    this.tourHeaderTimeWindow = tourHeaderTimeWindow;
    this.tourHeaderTitle = tourHeaderTitle;
    this.tourHeaderWorkingTime = tourHeaderWorkingTime;
    this.tourPosition = tourPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent; getRoot() has to be added to a hierarchy separately before it
    // is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is left to addView, so bind always receives
    // the inflated root and not the parent, whatever attachToParent is.
    View root = inflater.inflate(R.layout.tour_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id holding that view's ID, and later views are not
    // checked. If tourHeaderStops and tourPosition are both missing, only tourHeaderStops is
    // named.
    missingId: {
      id = R.id.tourHeaderDistance;
      TextView tourHeaderDistance = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderDistance == null) {
        break missingId;
      }

      id = R.id.tourHeaderMapButton;
      // tourHeaderMapButton is the only child read as an ImageView, so a view of another type
      // under this ID throws ClassCastException at this assignment.
      ImageView tourHeaderMapButton = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderMapButton == null) {
        break missingId;
      }

      id = R.id.tourHeaderStops;
      TextView tourHeaderStops = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderStops == null) {
        break missingId;
      }

      id = R.id.tourHeaderTimeWindow;
      TextView tourHeaderTimeWindow = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderTimeWindow == null) {
        break missingId;
      }

      id = R.id.tourHeaderTitle;
      TextView tourHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tourHeaderWorkingTime;
      TextView tourHeaderWorkingTime = ViewBindings.findChildViewById(rootView, id);
      if (tourHeaderWorkingTime == null) {
        break missingId;
      }

      id = R.id.tourPosition;
      TextView tourPosition = ViewBindings.findChildViewById(rootView, id);
      if (tourPosition == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a wrong root type is only detected once all seven
      // children have been found.
      return new TourHeaderViewBinding((ConstraintLayout) rootView, tourHeaderDistance,
          tourHeaderMapButton, tourHeaderStops, tourHeaderTimeWindow, tourHeaderTitle,
          tourHeaderWorkingTime, tourPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

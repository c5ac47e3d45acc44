/*
 * Inflates or wraps the tour_item_stop_view layout and keeps typed references to the views of one
 * stop entry: name, address, pickup and delivery texts, several time texts, an info container with
 * icon and text, a point image, a box view, guidelines, and vertical top and bottom line views.
 * bind resolves each child by ID in declaration order and uses the root itself as the itemLayout
 * field, so getRoot() and itemLayout return the same ConstraintLayout. The holder is built only
 * when every lookup succeeds; otherwise the first missing ID is reported in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class TourItemStopViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  /**
   * box is typed only as View, so any view class under ID box is accepted.
   */
  @NonNull
  public final View box;

  @NonNull
  public final ConstraintLayout clInfoContainer;

  @NonNull
  public final TextView deliveries;

  @NonNull
  public final Guideline guideLineHorizontal;

  @NonNull
  public final Guideline guideLineLeft;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView pickups;

  @NonNull
  public final ImageView point;

  @NonNull
  public final TextView timeNotServedBefore;

  @NonNull
  public final TextView timeend;

  @NonNull
  public final TextView timeservice;

  @NonNull
  public final TextView timestart;

  @NonNull
  public final TextView timewindow;

  @NonNull
  public final View verticalBottomLine;

  @NonNull
  public final View verticalTopLine;

  private TourItemStopViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull View box, @NonNull ConstraintLayout clInfoContainer, @NonNull TextView deliveries,
      @NonNull Guideline guideLineHorizontal, @NonNull Guideline guideLineLeft,
      @NonNull TextView infoText, @NonNull ConstraintLayout itemLayout,
      @NonNull ImageView ivInfoIcon, @NonNull TextView name, @NonNull TextView pickups,
      @NonNull ImageView point, @NonNull TextView timeNotServedBefore, @NonNull TextView timeend,
      @NonNull TextView timeservice, @NonNull TextView timestart, @NonNull TextView timewindow,
      @NonNull View verticalBottomLine, @NonNull View verticalTopLine) {
    this.rootView = rootView;
    this.address = address;
    this.box = box;
    this.clInfoContainer = clInfoContainer;
    this.deliveries = deliveries;
    this.guideLineHorizontal = guideLineHorizontal;
    this.guideLineLeft = guideLineLeft;
    this.infoText = infoText;
    this.itemLayout = itemLayout;
    this.ivInfoIcon = ivInfoIcon;
    this.name = name;
    this.pickups = pickups;
    this.point = point;
    this.timeNotServedBefore = timeNotServedBefore;
    this.timeend = timeend;
    this.timeservice = timeservice;
    this.timestart = timestart;
    this.timewindow = timewindow;
    this.verticalBottomLine = verticalBottomLine;
    this.verticalTopLine = verticalTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourItemStopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // In this detached overload, the stop view is inflated without a parent and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourItemStopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the inflater builds layout params from parent without
    // adding the view. addView attaches it below only on request, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.tour_item_stop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TourItemStopViewBinding bind(@NonNull View rootView) {
    int id;
    // Eighteen lookups follow in declaration order. Any null jumps past the constructor with id
    // still naming that view, so only the first absent view is reported.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.box;
      View box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.clInfoContainer;
      // clInfoContainer is found by ID and cast to ConstraintLayout, so a view of another type
      // under this ID throws ClassCastException.
      ConstraintLayout clInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInfoContainer == null) {
        break missingId;
      }

      id = R.id.deliveries;
      TextView deliveries = ViewBindings.findChildViewById(rootView, id);
      if (deliveries == null) {
        break missingId;
      }

      id = R.id.guideLineHorizontal;
      // Guidelines still need their IDs present in the layout; otherwise bind fails as it does for
      // any other child.
      Guideline guideLineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideLineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideLineLeft;
      Guideline guideLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLineLeft == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root view itself is the item layout.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // By this point the root has already been cast. A root that is not a ConstraintLayout fails
      // with ClassCastException before any of the remaining IDs are checked, even if one of them
      // is missing.
      id = R.id.ivInfoIcon;
      ImageView ivInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pickups;
      TextView pickups = ViewBindings.findChildViewById(rootView, id);
      if (pickups == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      // If timeend and timewindow are both absent, the break happens at timeend and the message
      // names only timeend.
      id = R.id.timeNotServedBefore;
      TextView timeNotServedBefore = ViewBindings.findChildViewById(rootView, id);
      if (timeNotServedBefore == null) {
        break missingId;
      }

      id = R.id.timeend;
      TextView timeend = ViewBindings.findChildViewById(rootView, id);
      if (timeend == null) {
        break missingId;
      }

      id = R.id.timeservice;
      TextView timeservice = ViewBindings.findChildViewById(rootView, id);
      if (timeservice == null) {
        break missingId;
      }

      id = R.id.timestart;
      TextView timestart = ViewBindings.findChildViewById(rootView, id);
      if (timestart == null) {
        break missingId;
      }

      id = R.id.timewindow;
      TextView timewindow = ViewBindings.findChildViewById(rootView, id);
      if (timewindow == null) {
        break missingId;
      }

      id = R.id.verticalBottomLine;
      // verticalBottomLine and verticalTopLine are typed as plain View, so only their presence is
      // checked, not their class.
      View verticalBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalBottomLine == null) {
        break missingId;
      }

      id = R.id.verticalTopLine;
      View verticalTopLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalTopLine == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many parameters share the
      // TextView type, so a swap would still compile but bind the wrong views.
      return new TourItemStopViewBinding(itemLayout, address, box,
          clInfoContainer, deliveries, guideLineHorizontal, guideLineLeft, infoText, itemLayout,
          ivInfoIcon, name, pickups, point, timeNotServedBefore, timeend, timeservice, timestart,
          timewindow, verticalBottomLine, verticalTopLine);
    }
    // Reached only through a break. getResourceName turns id into package:type/entry form for the
    // message, for example <package>:id/timeend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

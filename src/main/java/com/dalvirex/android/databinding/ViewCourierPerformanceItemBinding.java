/*
 * Binds the courier performance item layout, a ConstraintLayout root with ten required children:
 * seven TextViews and three ImageViews. The inflate overloads route to bind, which looks up all
 * ten in a fixed order and stops at the first one it cannot find. It then throws with that id's
 * resource name. Only when all ten resolve does it build the holder, whose final fields stay tied
 * to the tree it was bound from.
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

public final class ViewCourierPerformanceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView performanceDeliveries;

  @NonNull
  public final TextView performanceDeliveriesNumber;

  @NonNull
  public final ImageView performanceDeliveriesPicture;

  @NonNull
  public final TextView performanceHeader;

  /**
   * The name is used as it stands; it matches R.id.performanceHitateNumber, which bind looks up
   * for this field.
   */
  @NonNull
  public final TextView performanceHitateNumber;

  @NonNull
  public final TextView performanceHitrate;

  @NonNull
  public final ImageView performanceHitratePicture;

  @NonNull
  public final TextView performancePickUp;

  @NonNull
  public final TextView performancePickUpNumber;

  @NonNull
  public final ImageView performancePickUpPicture;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewCourierPerformanceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView performanceDeliveries, @NonNull TextView performanceDeliveriesNumber,
      @NonNull ImageView performanceDeliveriesPicture, @NonNull TextView performanceHeader,
      @NonNull TextView performanceHitateNumber, @NonNull TextView performanceHitrate,
      @NonNull ImageView performanceHitratePicture, @NonNull TextView performancePickUp,
      @NonNull TextView performancePickUpNumber, @NonNull ImageView performancePickUpPicture) {
    this.rootView = rootView;
    this.performanceDeliveries = performanceDeliveries;
    this.performanceDeliveriesNumber = performanceDeliveriesNumber;
    this.performanceDeliveriesPicture = performanceDeliveriesPicture;
    this.performanceHeader = performanceHeader;
    this.performanceHitateNumber = performanceHitateNumber;
    this.performanceHitrate = performanceHitrate;
    this.performanceHitratePicture = performanceHitratePicture;
    this.performancePickUp = performancePickUp;
    this.performancePickUpNumber = performancePickUpNumber;
    this.performancePickUpPicture = performancePickUpPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received on every call.
    return rootView;
  }

  @NonNull
  public static ViewCourierPerformanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourierPerformanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while attaching is left to the check below, so attachToParent
    // true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.view_courier_performance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourierPerformanceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported: if both performanceDeliveries and
      // performanceHeader are missing, the error names performanceDeliveries because it is checked
      // first.
      id = R.id.performanceDeliveries;
      TextView performanceDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (performanceDeliveries == null) {
        break missingId;
      }

      id = R.id.performanceDeliveriesNumber;
      TextView performanceDeliveriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (performanceDeliveriesNumber == null) {
        break missingId;
      }

      id = R.id.performanceDeliveriesPicture;
      ImageView performanceDeliveriesPicture = ViewBindings.findChildViewById(rootView, id);
      if (performanceDeliveriesPicture == null) {
        break missingId;
      }

      id = R.id.performanceHeader;
      TextView performanceHeader = ViewBindings.findChildViewById(rootView, id);
      if (performanceHeader == null) {
        break missingId;
      }

      // Reassigning id before every lookup keeps it equal to the view being sought, so a break
      // here reports performanceHitateNumber.
      id = R.id.performanceHitateNumber;
      TextView performanceHitateNumber = ViewBindings.findChildViewById(rootView, id);
      if (performanceHitateNumber == null) {
        break missingId;
      }

      id = R.id.performanceHitrate;
      TextView performanceHitrate = ViewBindings.findChildViewById(rootView, id);
      if (performanceHitrate == null) {
        break missingId;
      }

      id = R.id.performanceHitratePicture;
      ImageView performanceHitratePicture = ViewBindings.findChildViewById(rootView, id);
      if (performanceHitratePicture == null) {
        break missingId;
      }

      id = R.id.performancePickUp;
      TextView performancePickUp = ViewBindings.findChildViewById(rootView, id);
      if (performancePickUp == null) {
        break missingId;
      }

      id = R.id.performancePickUpNumber;
      TextView performancePickUpNumber = ViewBindings.findChildViewById(rootView, id);
      if (performancePickUpNumber == null) {
        break missingId;
      }

      id = R.id.performancePickUpPicture;
      ImageView performancePickUpPicture = ViewBindings.findChildViewById(rootView, id);
      if (performancePickUpPicture == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ViewCourierPerformanceItemBinding((ConstraintLayout) rootView, performanceDeliveries,
          performanceDeliveriesNumber, performanceDeliveriesPicture, performanceHeader,
          performanceHitateNumber, performanceHitrate, performanceHitratePicture, performancePickUp,
          performancePickUpNumber, performancePickUpPicture);
    }
    // Runs only after a break, when id still holds the resource id of the failed lookup;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

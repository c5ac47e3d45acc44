/*
 * Exposes the item_select_job layout through typed fields, with a RelativeLayout as the root.
 * Inflation always produces an unattached tree, optionally adds it to the parent, and then
 * delegates to bind. bind resolves five children by ID in a fixed order. It takes the container
 * field straight from the root itself, so that field and getRoot return the same object. A missing
 * child ends binding with an exception that names its ID.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.RecipientView;

public final class ItemSelectJobBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flJobSelectionBorder;

  @NonNull
  public final ImageButton ibJobSelectImage;

  @NonNull
  public final LinearLayout llSelectJobPackageContainer;

  /**
   * Holds the same object as rootView, because bind assigns it from the root instead of searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout rlSelectJobContainer;

  @NonNull
  public final RelativeLayout rlSelectJobDataContainer;

  /**
   * The lookup result is assigned to RecipientView through an implicit generic cast. A view of
   * another class under this ID fails there with ClassCastException.
   */
  @NonNull
  public final RecipientView rvSelectJobAddress;

  private ItemSelectJobBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flJobSelectionBorder, @NonNull ImageButton ibJobSelectImage,
      @NonNull LinearLayout llSelectJobPackageContainer,
      @NonNull RelativeLayout rlSelectJobContainer,
      @NonNull RelativeLayout rlSelectJobDataContainer,
      @NonNull RecipientView rvSelectJobAddress) {
    this.rootView = rootView;
    this.flJobSelectionBorder = flJobSelectionBorder;
    this.ibJobSelectImage = ibJobSelectImage;
    this.llSelectJobPackageContainer = llSelectJobPackageContainer;
    this.rlSelectJobContainer = rlSelectJobContainer;
    this.rlSelectJobDataContainer = rlSelectJobDataContainer;
    this.rvSelectJobAddress = rvSelectJobAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so that bind gets the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_select_job, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectJobBinding bind(@NonNull View rootView) {
    // Always set to the ID being searched, so a break reports exactly the lookup that failed.
    int id;
    missingId: {
      id = R.id.fl_job_selection_border;
      FrameLayout flJobSelectionBorder = ViewBindings.findChildViewById(rootView, id);
      if (flJobSelectionBorder == null) {
        break missingId;
      }

      id = R.id.ib_job_select_image;
      ImageButton ibJobSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ibJobSelectImage == null) {
        break missingId;
      }

      id = R.id.ll_select_job_package_container;
      LinearLayout llSelectJobPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSelectJobPackageContainer == null) {
        break missingId;
      }

      // Needs no lookup and leaves id unchanged, so this step can never lead to the missing-view
      // path. It does throw ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlSelectJobContainer = (RelativeLayout) rootView;

      id = R.id.rl_select_job_data_container;
      RelativeLayout rlSelectJobDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectJobDataContainer == null) {
        break missingId;
      }

      id = R.id.rv_select_job_address;
      RecipientView rvSelectJobAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectJobAddress == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside rlSelectJobContainer, so both constructor
      // arguments refer to one view.
      return new ItemSelectJobBinding((RelativeLayout) rootView, flJobSelectionBorder,
          ibJobSelectImage, llSelectJobPackageContainer, rlSelectJobContainer,
          rlSelectJobDataContainer, rvSelectJobAddress);
    }
    // For example, if ll_select_job_package_container is missing, the two lookups before it pass
    // and id holds R.id.ll_select_job_package_container, whose resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

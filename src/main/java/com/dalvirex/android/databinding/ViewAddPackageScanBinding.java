/*
 * Holds the add-package-scan layout's root and its single ImageView. Both inflate paths go through
 * bind, which throws a NullPointerException naming the id if the image view cannot be found under
 * the root.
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

public final class ViewAddPackageScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddPackageScan;

  private ViewAddPackageScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddPackageScan) {
    this.rootView = rootView;
    this.ivAddPackageScan = ivAddPackageScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddPackageScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddPackageScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout params only; attaching happens next, and attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_add_package_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddPackageScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_add_package_scan;
      // findChildViewById yields null when no view with this id is found under the root, which
      // sends control to the error below.
      ImageView ivAddPackageScan = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPackageScan == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewAddPackageScanBinding((ConstraintLayout) rootView, ivAddPackageScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

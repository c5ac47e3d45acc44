/*
 * Gives typed access to the four text views of the view_package_mini layout. inflate adds that
 * layout's views into a caller's container and binds the container. bind accepts any view whose
 * descendants carry the four ids and throws if one is missing, so a binding never holds a partial
 * set.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewPackageMiniBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView packageHeight;

  @NonNull
  public final TextView packageLength;

  @NonNull
  public final TextView packageWeight;

  @NonNull
  public final TextView packageWidth;

  private ViewPackageMiniBinding(@NonNull View rootView, @NonNull TextView packageHeight,
      @NonNull TextView packageLength, @NonNull TextView packageWeight,
      @NonNull TextView packageWidth) {
    this.rootView = rootView;
    this.packageHeight = packageHeight;
    this.packageLength = packageLength;
    this.packageWeight = packageWeight;
    this.packageWidth = packageWidth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageMiniBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload always attaches the views to parent; there is no
    // way here to inflate them detached.
    inflater.inflate(R.layout.view_package_mini, parent);
    return bind(parent);
  }

  /**
   * Lookups run in the order height, length, weight, width, and only the first absent id reaches
   * the exception. A view found under one of these ids but of another class fails with a
   * ClassCastException instead.
   */
  @NonNull
  public static ViewPackageMiniBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.package_height;
      TextView packageHeight = ViewBindings.findChildViewById(rootView, id);
      if (packageHeight == null) {
        break missingId;
      }

      id = R.id.package_length;
      TextView packageLength = ViewBindings.findChildViewById(rootView, id);
      if (packageLength == null) {
        break missingId;
      }

      id = R.id.package_weight;
      TextView packageWeight = ViewBindings.findChildViewById(rootView, id);
      if (packageWeight == null) {
        break missingId;
      }

      id = R.id.package_width;
      TextView packageWidth = ViewBindings.findChildViewById(rootView, id);
      if (packageWidth == null) {
        break missingId;
      }

      return new ViewPackageMiniBinding(rootView, packageHeight, packageLength, packageWeight,
          packageWidth);
    }
    // Names the first absent view in lookup order. For example, it gives
    // "com.dalvirex.android:id/package_length" when package_height was found but package_length
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

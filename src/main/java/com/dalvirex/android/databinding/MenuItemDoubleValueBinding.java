/*
 * Inflates or wraps the menu_item_double_value layout and exposes its label and spec text views
 * under a FrameLayout root. bind resolves both children by ID before constructing the holder, so a
 * returned binding always has both fields set.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class MenuItemDoubleValueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView itemSpec;

  private MenuItemDoubleValueBinding(@NonNull FrameLayout rootView, @NonNull TextView itemLabel,
      @NonNull TextView itemSpec) {
    this.rootView = rootView;
    this.itemLabel = itemLabel;
    this.itemSpec = itemSpec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemDoubleValueBinding inflate(@NonNull LayoutInflater inflater) {
    // In this detached inflate, the root has no parent, gets no parent-derived layout params and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemDoubleValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_double_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemDoubleValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemLabel;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      // Reached only after itemLabel was found. If itemSpec is missing, the break leaves id equal
      // to R.id.itemSpec, so that is the name reported.
      id = R.id.itemSpec;
      TextView itemSpec = ViewBindings.findChildViewById(rootView, id);
      if (itemSpec == null) {
        break missingId;
      }

      // Casting here means a root that is not a FrameLayout fails with ClassCastException, even
      // when both children exist.
      return new MenuItemDoubleValueBinding((FrameLayout) rootView, itemLabel, itemSpec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

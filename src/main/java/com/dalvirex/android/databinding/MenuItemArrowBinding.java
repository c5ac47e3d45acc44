/*
 * Inflates or wraps the menu_item_arrow layout, whose FrameLayout root must contain an ImageView
 * with ID itemArrow. bind looks that view up once and stores it with the root, and throws a
 * NullPointerException naming itemArrow when it is absent.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class MenuItemArrowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemArrow;

  private MenuItemArrowBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemArrow) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here. The view is added to parent afterwards
    // only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.menu_item_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemArrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemArrow;
      ImageView itemArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemArrow == null) {
        break missingId;
      }

      return new MenuItemArrowBinding((FrameLayout) rootView, itemArrow);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with something like <package>:id/itemArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

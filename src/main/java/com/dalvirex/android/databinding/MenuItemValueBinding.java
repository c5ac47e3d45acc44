/*
 * Inflates or wraps the menu_item_value layout and holds its single itemValue text view beside the
 * FrameLayout root. The inflate overloads feed the inflated root to bind, which resolves the child
 * by ID or throws.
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

public final class MenuItemValueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemValue;

  private MenuItemValueBinding(@NonNull FrameLayout rootView, @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflater from adding the view while still using parent for layout
    // params. addView below attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup returns null when no view under rootView has this ID, which takes the break to
      // the error path.
      id = R.id.itemValue;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      return new MenuItemValueBinding((FrameLayout) rootView, itemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the menu_item_switch layout, whose root is itself a TrmzSwitchView, so the root and the
 * itemSwitch field refer to the same object. bind does no ID lookup; it only checks for null and
 * casts.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.TrmzSwitchView;

public final class MenuItemSwitchBinding implements ViewBinding {
  @NonNull
  private final TrmzSwitchView rootView;

  @NonNull
  public final TrmzSwitchView itemSwitch;

  private MenuItemSwitchBinding(@NonNull TrmzSwitchView rootView,
      @NonNull TrmzSwitchView itemSwitch) {
    this.rootView = rootView;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public TrmzSwitchView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemSwitchBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null argument is rejected here with message rootView.
    // Without this check, null would pass both casts and be stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast.
    TrmzSwitchView itemSwitch = (TrmzSwitchView) rootView;

    return new MenuItemSwitchBinding((TrmzSwitchView) rootView, itemSwitch);
  }
}

/*
 * Wraps the root FrameLayout of the fragment_dashboard_blank layout, which binds no child views.
 * Both inflate overloads end in bind, which only checks for null and casts.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvirex.android.R;

public final class FragmentDashboardBlankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDashboardBlankBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_blank, parent, false);
    // attachToParent true needs a non-null parent, because the root is added to it here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBlankBinding bind(@NonNull View rootView) {
    // This check makes a null root fail with the message rootView instead of at the cast. A root
    // that is not a FrameLayout still fails, with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDashboardBlankBinding((FrameLayout) rootView);
  }
}

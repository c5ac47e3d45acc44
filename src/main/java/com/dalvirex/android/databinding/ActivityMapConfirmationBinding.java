/*
 * Binds the map confirmation layout, exposing its loading panel and toolbar as typed fields under
 * a LinearLayout root. The inflate overloads create the tree from the layout resource and hand it
 * to bind. bind finds each required child once, in a fixed order, and builds the instance only
 * when all are present. A missing child raises an exception that names its resource.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class ActivityMapConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingPanel mapConfirmationLoading;

  @NonNull
  public final Toolbar mapConfirmationToolbar;

  /**
   * The constructor is private, so every instance comes from bind and each field holds a view that
   * bind actually found.
   */
  private ActivityMapConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingPanel mapConfirmationLoading, @NonNull Toolbar mapConfirmationToolbar) {
    this.rootView = rootView;
    this.mapConfirmationLoading = mapConfirmationLoading;
    this.mapConfirmationToolbar = mapConfirmationToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is not attached, so
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done below only on request, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_map_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mapConfirmationLoading;
      LoadingPanel mapConfirmationLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapConfirmationLoading == null) {
        break missingId;
      }

      id = R.id.mapConfirmationToolbar;
      Toolbar mapConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mapConfirmationToolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ActivityMapConfirmationBinding((LinearLayout) rootView, mapConfirmationLoading,
          mapConfirmationToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // identifies the view. For example, when only the toolbar is absent, it names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

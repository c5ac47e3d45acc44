/*
 * Binds the loading panel layout, a RelativeLayout root with seven required children: two
 * LinearLayout containers, two TextViews, two Buttons and a ProgressBar. The inflate overloads
 * hand the new tree to bind, which resolves the children in declaration order and either returns a
 * holder or throws naming the first id it could not find. The holder sets no visibility, text or
 * listeners; callers drive the views through the public fields.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewLoadingpanelBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout only after all children have been found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout viewLoadingContainerError;

  @NonNull
  public final LinearLayout viewLoadingContainerLoading;

  @NonNull
  public final TextView viewLoadingError;

  @NonNull
  public final Button viewLoadingErrorCancel;

  @NonNull
  public final Button viewLoadingErrorRetry;

  @NonNull
  public final ProgressBar viewLoadingProgressbar;

  @NonNull
  public final TextView viewLoadingText;

  private ViewLoadingpanelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout viewLoadingContainerError,
      @NonNull LinearLayout viewLoadingContainerLoading, @NonNull TextView viewLoadingError,
      @NonNull Button viewLoadingErrorCancel, @NonNull Button viewLoadingErrorRetry,
      @NonNull ProgressBar viewLoadingProgressbar, @NonNull TextView viewLoadingText) {
    this.rootView = rootView;
    this.viewLoadingContainerError = viewLoadingContainerError;
    this.viewLoadingContainerLoading = viewLoadingContainerLoading;
    this.viewLoadingError = viewLoadingError;
    this.viewLoadingErrorCancel = viewLoadingErrorCancel;
    this.viewLoadingErrorRetry = viewLoadingErrorRetry;
    this.viewLoadingProgressbar = viewLoadingProgressbar;
    this.viewLoadingText = viewLoadingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingpanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the panel is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingpanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params here; attaching happens below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_loadingpanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingpanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_loading_container_error;
      // Each lookup returns null when the id is not found under the root; the first null leaves
      // the block with id still set to that view's id.
      LinearLayout viewLoadingContainerError = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingContainerError == null) {
        break missingId;
      }

      id = R.id.view_loading_container_loading;
      LinearLayout viewLoadingContainerLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingContainerLoading == null) {
        break missingId;
      }

      id = R.id.view_loading_error;
      TextView viewLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingError == null) {
        break missingId;
      }

      // Both buttons are looked up as Button, so a view of another class under either id throws
      // ClassCastException at the assignment.
      id = R.id.view_loading_error_cancel;
      Button viewLoadingErrorCancel = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingErrorCancel == null) {
        break missingId;
      }

      id = R.id.view_loading_error_retry;
      Button viewLoadingErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingErrorRetry == null) {
        break missingId;
      }

      id = R.id.view_loading_progressbar;
      ProgressBar viewLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.view_loading_text;
      TextView viewLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingText == null) {
        break missingId;
      }

      // Reached only with all seven views found; the cast requires the layout root to be a
      // RelativeLayout.
      return new ViewLoadingpanelBinding((RelativeLayout) rootView, viewLoadingContainerError,
          viewLoadingContainerLoading, viewLoadingError, viewLoadingErrorCancel,
          viewLoadingErrorRetry, viewLoadingProgressbar, viewLoadingText);
    }
    // For example, if only view_loading_text is absent, the six earlier lookups pass and the
    // message names view_loading_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

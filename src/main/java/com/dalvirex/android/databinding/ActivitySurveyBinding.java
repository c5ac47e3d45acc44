/*
 * Binds the activity_survey layout to typed fields. inflate builds the view tree from the layout
 * and passes its root to bind. bind looks up the single WebView beneath the root and wraps the
 * root and the WebView in an immutable holder. getRoot hands back the FrameLayout root, so callers
 * can either inflate fresh views or bind a tree they already have.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView wwSurveyContainer;

  private ActivitySurveyBinding(@NonNull FrameLayout rootView, @NonNull WebView wwSurveyContainer) {
    this.rootView = rootView;
    this.wwSurveyContainer = wwSurveyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; the addView below does. If attachToParent is
    // true, parent must be non-null, or that addView throws.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.ww_survey_container;
      WebView wwSurveyContainer = ViewBindings.findChildViewById(rootView, id);
      if (wwSurveyContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivitySurveyBinding((FrameLayout) rootView, wwSurveyContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_tour layout, whose root is a DrawerLayout, to typed fields for its views and
 * for two included dialog layouts. bind checks each required id in turn under the root and hands
 * the two included views to their own binding classes. Only after that does it build the instance
 * through the private constructor, and inflate reaches the same path after inflating the layout. A
 * missing view ends binding with a NullPointerException naming the first absent id, so a partly
 * bound object is never returned.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class ActivityTourBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView ivTourIsEmpty;

  /**
   * Holds a nested binding for an included layout rather than a View; its getRoot is the view
   * found under request_review_dialog.
   */
  @NonNull
  public final DialogRequestReviewBinding requestReviewDialog;

  @NonNull
  public final DialogRequestSurveyBinding requestSurveyDialog;

  @NonNull
  public final ConstraintLayout tourContent;

  @NonNull
  public final TextView tourCourierEmail;

  /**
   * Same object as rootView, because bind takes the root itself instead of searching for it.
   */
  @NonNull
  public final DrawerLayout tourDrawer;

  @NonNull
  public final LoadingPanel tourLoader;

  @NonNull
  public final MaterialButton tourNavigationSupport;

  @NonNull
  public final NavigationView tourNavigationView;

  @NonNull
  public final RecyclerView tourRecyclerView;

  @NonNull
  public final Toolbar toursToolbar;

  @NonNull
  public final TextView tvTourIsEmpty;

  private ActivityTourBinding(@NonNull DrawerLayout rootView, @NonNull ImageView ivTourIsEmpty,
      @NonNull DialogRequestReviewBinding requestReviewDialog,
      @NonNull DialogRequestSurveyBinding requestSurveyDialog,
      @NonNull ConstraintLayout tourContent, @NonNull TextView tourCourierEmail,
      @NonNull DrawerLayout tourDrawer, @NonNull LoadingPanel tourLoader,
      @NonNull MaterialButton tourNavigationSupport, @NonNull NavigationView tourNavigationView,
      @NonNull RecyclerView tourRecyclerView, @NonNull Toolbar toursToolbar,
      @NonNull TextView tvTourIsEmpty) {
    this.rootView = rootView;
    this.ivTourIsEmpty = ivTourIsEmpty;
    this.requestReviewDialog = requestReviewDialog;
    this.requestSurveyDialog = requestSurveyDialog;
    this.tourContent = tourContent;
    this.tourCourierEmail = tourCourierEmail;
    this.tourDrawer = tourDrawer;
    this.tourLoader = tourLoader;
    this.tourNavigationSupport = tourNavigationSupport;
    this.tourNavigationView = tourNavigationView;
    this.tourRecyclerView = tourRecyclerView;
    this.toursToolbar = toursToolbar;
    this.tvTourIsEmpty = tvTourIsEmpty;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the inflater still uses it to build layout params for the root, even
   * though attaching is left to the explicit addView below. attachToParent true with a null parent
   * fails at that addView.
   */
  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups follow field order, so when several views are missing only the first in this order
    // is reported.
    missingId: {
      id = R.id.iv_tour_is_empty;
      ImageView ivTourIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivTourIsEmpty == null) {
        break missingId;
      }

      id = R.id.request_review_dialog;
      View requestReviewDialog = ViewBindings.findChildViewById(rootView, id);
      if (requestReviewDialog == null) {
        break missingId;
      }
      // The included view is bound right away. If one of its children is absent,
      // DialogRequestReviewBinding.bind throws its own NullPointerException naming the inner id,
      // before any later id here is checked.
      DialogRequestReviewBinding binding_requestReviewDialog = DialogRequestReviewBinding.bind(requestReviewDialog);

      id = R.id.request_survey_dialog;
      View requestSurveyDialog = ViewBindings.findChildViewById(rootView, id);
      if (requestSurveyDialog == null) {
        break missingId;
      }
      // Same step for the survey dialog include, delegated to DialogRequestSurveyBinding.
      DialogRequestSurveyBinding binding_requestSurveyDialog = DialogRequestSurveyBinding.bind(requestSurveyDialog);

      id = R.id.tourContent;
      ConstraintLayout tourContent = ViewBindings.findChildViewById(rootView, id);
      if (tourContent == null) {
        break missingId;
      }

      id = R.id.tourCourierEmail;
      TextView tourCourierEmail = ViewBindings.findChildViewById(rootView, id);
      if (tourCourierEmail == null) {
        break missingId;
      }

      // There is no lookup for the drawer: it is the root view itself. The cast throws
      // ClassCastException if the layout root is any other type.
      DrawerLayout tourDrawer = (DrawerLayout) rootView;

      id = R.id.tourLoader;
      LoadingPanel tourLoader = ViewBindings.findChildViewById(rootView, id);
      if (tourLoader == null) {
        break missingId;
      }

      id = R.id.tourNavigationSupport;
      MaterialButton tourNavigationSupport = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationSupport == null) {
        break missingId;
      }

      id = R.id.tourNavigationView;
      NavigationView tourNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationView == null) {
        break missingId;
      }

      id = R.id.tourRecyclerView;
      RecyclerView tourRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tourRecyclerView == null) {
        break missingId;
      }

      id = R.id.toursToolbar;
      Toolbar toursToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toursToolbar == null) {
        break missingId;
      }

      id = R.id.tv_tour_is_empty;
      TextView tvTourIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTourIsEmpty == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast once more for the private
      // rootView field.
      return new ActivityTourBinding((DrawerLayout) rootView, ivTourIsEmpty, binding_requestReviewDialog, binding_requestSurveyDialog, tourContent, tourCourierEmail, tourDrawer, tourLoader, tourNavigationSupport, tourNavigationView, tourRecyclerView, toursToolbar, tvTourIsEmpty);
    }
    // id still holds the last id tried, the one that failed; getResourceName turns it into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the proposed stop list layout. The layout holds a courier container with name and time
 * text views, a list view, a done button and a loading panel, all inside a RelativeLayout root.
 * Both inflate overloads end in bind, which resolves six children by id in a fixed order. It then
 * reuses the root itself as the stoplistContainer field. Because of that, getRoot and
 * stoplistContainer return the same object, and a change made through either one shows in the
 * other.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

public final class ActivityProposedStopListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout proposedStoplistCourierContainer;

  @NonNull
  public final TextView proposedStoplistCourierName;

  @NonNull
  public final TextView proposedStoplistCourierTime;

  @NonNull
  public final Button proposedStoplistDoneButton;

  @NonNull
  public final ListView proposedStoplistList;

  @NonNull
  public final LoadingPanel proposedStoplistLoading;

  /**
   * Not a child: bind fills it with the root view, so it is the same reference that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout stoplistContainer;

  /**
   * rootView and stoplistContainer receive the same reference from bind. The two fields are kept
   * separate only by type and name.
   */
  private ActivityProposedStopListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout proposedStoplistCourierContainer,
      @NonNull TextView proposedStoplistCourierName,
      @NonNull TextView proposedStoplistCourierTime, @NonNull Button proposedStoplistDoneButton,
      @NonNull ListView proposedStoplistList, @NonNull LoadingPanel proposedStoplistLoading,
      @NonNull RelativeLayout stoplistContainer) {
    this.rootView = rootView;
    this.proposedStoplistCourierContainer = proposedStoplistCourierContainer;
    this.proposedStoplistCourierName = proposedStoplistCourierName;
    this.proposedStoplistCourierTime = proposedStoplistCourierTime;
    this.proposedStoplistDoneButton = proposedStoplistDoneButton;
    this.proposedStoplistList = proposedStoplistList;
    this.proposedStoplistLoading = proposedStoplistLoading;
    this.stoplistContainer = stoplistContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProposedStopListBinding inflate(@NonNull LayoutInflater inflater) {
    // A call with no parent skips parent-derived layout parameters and never attaches, leaving
    // placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProposedStopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. The explicit addView below runs only when asked, and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_proposed_stop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProposedStopListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Six lookups run in this order, and the first failure decides the reported id. If the
      // courier name and the list are both missing, the courier name is named.
      id = R.id.proposed_stoplist_courier_container;
      LinearLayout proposedStoplistCourierContainer = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistCourierContainer == null) {
        break missingId;
      }

      id = R.id.proposed_stoplist_courier_name;
      TextView proposedStoplistCourierName = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistCourierName == null) {
        break missingId;
      }

      id = R.id.proposed_stoplist_courier_time;
      TextView proposedStoplistCourierTime = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistCourierTime == null) {
        break missingId;
      }

      id = R.id.proposed_stoplist_done_button;
      Button proposedStoplistDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistDoneButton == null) {
        break missingId;
      }

      id = R.id.proposed_stoplist_list;
      // A view with this id but of another class makes the assignment throw ClassCastException,
      // not the missing-view exception.
      ListView proposedStoplistList = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistList == null) {
        break missingId;
      }

      id = R.id.proposed_stoplist_loading;
      LoadingPanel proposedStoplistLoading = ViewBindings.findChildViewById(rootView, id);
      if (proposedStoplistLoading == null) {
        break missingId;
      }

      // findChildViewById searches below the root and skips the root itself, so this view is taken
      // by a cast instead. A root that is not a RelativeLayout throws ClassCastException here,
      // after all six lookups passed.
      RelativeLayout stoplistContainer = (RelativeLayout) rootView;

      return new ActivityProposedStopListBinding((RelativeLayout) rootView,
          proposedStoplistCourierContainer, proposedStoplistCourierName,
          proposedStoplistCourierTime, proposedStoplistDoneButton, proposedStoplistList,
          proposedStoplistLoading, stoplistContainer);
    }
    // getResourceName maps the stored id to its package:type/entry name for the exception message.
    // The id is always one of the six looked up above, because the cast above does not set it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

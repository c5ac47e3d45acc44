/*
 * Binds the activity_stop_list layout, whose root is a DrawerLayout, to typed fields. inflate
 * builds the tree and passes its root to bind, which looks up each child view by id, throws on the
 * first absent one, and hands the results to the private constructor, so each field of a returned
 * instance is non-null. The root view is reused as stoplistDrawer instead of being looked up, so
 * getRoot and that field return one object.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;
import com.dalvirex.android.presentation.view.SlidingMenuView;

public final class ActivityStopListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here as it passes for stoplistDrawer.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout stoplistContainer;

  @NonNull
  public final LinearLayout stoplistCourierContainer;

  @NonNull
  public final TextView stoplistCourierName;

  @NonNull
  public final TextView stoplistCourierTime;

  /**
   * Not found by id: bind assigns the root itself here, so this field always refers to whatever
   * view bind received.
   */
  @NonNull
  public final DrawerLayout stoplistDrawer;

  @NonNull
  public final ListView stoplistList;

  @NonNull
  public final LoadingPanel stoplistLoading;

  /**
   * SlidingMenuView and LoadingPanel are app view classes; the generic lookup casts to them on
   * assignment, so a view of another class under their ids throws ClassCastException in bind.
   */
  @NonNull
  public final SlidingMenuView stoplistSlidingmenu;

  private ActivityStopListBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout stoplistContainer,
      @NonNull LinearLayout stoplistCourierContainer, @NonNull TextView stoplistCourierName,
      @NonNull TextView stoplistCourierTime, @NonNull DrawerLayout stoplistDrawer,
      @NonNull ListView stoplistList, @NonNull LoadingPanel stoplistLoading,
      @NonNull SlidingMenuView stoplistSlidingmenu) {
    this.rootView = rootView;
    this.stoplistContainer = stoplistContainer;
    this.stoplistCourierContainer = stoplistCourierContainer;
    this.stoplistCourierName = stoplistCourierName;
    this.stoplistCourierTime = stoplistCourierTime;
    this.stoplistDrawer = stoplistDrawer;
    this.stoplistList = stoplistList;
    this.stoplistLoading = stoplistLoading;
    this.stoplistSlidingmenu = stoplistSlidingmenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, which keeps the returned view this layout's root for bind; with
   * attachToParent true, parent must be non-null for the addView call.
   */
  @NonNull
  public static ActivityStopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopListBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one leaves the block and its id is reported.
    int id;
    missingId: {
      id = R.id.stoplist_container;
      RelativeLayout stoplistContainer = ViewBindings.findChildViewById(rootView, id);
      if (stoplistContainer == null) {
        break missingId;
      }

      id = R.id.stoplist_courier_container;
      LinearLayout stoplistCourierContainer = ViewBindings.findChildViewById(rootView, id);
      if (stoplistCourierContainer == null) {
        break missingId;
      }

      id = R.id.stoplist_courier_name;
      TextView stoplistCourierName = ViewBindings.findChildViewById(rootView, id);
      if (stoplistCourierName == null) {
        break missingId;
      }

      id = R.id.stoplist_courier_time;
      TextView stoplistCourierTime = ViewBindings.findChildViewById(rootView, id);
      if (stoplistCourierTime == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children, not the root, so the drawer
      // is taken from rootView directly. This cast runs before the remaining lookups, so a root of
      // another type throws ClassCastException here even if later views are missing.
      DrawerLayout stoplistDrawer = (DrawerLayout) rootView;

      id = R.id.stoplist_list;
      ListView stoplistList = ViewBindings.findChildViewById(rootView, id);
      if (stoplistList == null) {
        break missingId;
      }

      id = R.id.stoplist_loading;
      LoadingPanel stoplistLoading = ViewBindings.findChildViewById(rootView, id);
      if (stoplistLoading == null) {
        break missingId;
      }

      id = R.id.stoplist_slidingmenu;
      SlidingMenuView stoplistSlidingmenu = ViewBindings.findChildViewById(rootView, id);
      if (stoplistSlidingmenu == null) {
        break missingId;
      }

      // Casts the same object again for the root field, so rootView and stoplistDrawer hold one
      // DrawerLayout.
      return new ActivityStopListBinding((DrawerLayout) rootView, stoplistContainer,
          stoplistCourierContainer, stoplistCourierName, stoplistCourierTime, stoplistDrawer,
          stoplistList, stoplistLoading, stoplistSlidingmenu);
    }
    // Reached only through break; for example, a missing stoplist_list yields "Missing required
    // view with ID: com.dalvirex.android:id/stoplist_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

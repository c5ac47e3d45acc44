/*
 * Gives typed access to the two views of the activity_available_stop_list layout, a list and a
 * loading panel, under a RelativeLayout root. inflate builds the tree and hands its root to bind.
 * bind looks up both ids and either builds the holder or throws NullPointerException naming the
 * missing one.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

@SuppressWarnings("unchecked")
public final class ActivityAvailableStopListBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final ListView availableStoplistList;

   @NonNull
   public final LoadingPanel availableStoplistLoading;

   private ActivityAvailableStopListBinding(@NonNull RelativeLayout rootView,
       @NonNull ListView availableStoplistList,
       @NonNull LoadingPanel availableStoplistLoading) {
     this.rootView = rootView;
     this.availableStoplistList = availableStoplistList;
     this.availableStoplistLoading = availableStoplistLoading;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityAvailableStopListBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAvailableStopListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // attachToParent is not passed through, so the returned view is the layout root even when a
     // parent is given. The optional addView below does the attaching, and it throws
     // NullPointerException if parent is null while attachToParent is true.
     View root = inflater.inflate(R.layout.activity_available_stop_list, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityAvailableStopListBinding bind(@NonNull View rootView) {
     // Leaves the block with the id of the first missing view.
     int id;
     // The list is checked before the loading panel, so if both are absent the message names
     // available_stoplist_list.
     missingId: {
       id = R.id.available_stoplist_list;
       ListView availableStoplistList = ViewBindings.findChildViewById(rootView, id);
       if (availableStoplistList == null) {
         break missingId;
       }

       id = R.id.available_stoplist_loading;
       LoadingPanel availableStoplistLoading = ViewBindings.findChildViewById(rootView, id);
       if (availableStoplistLoading == null) {
         break missingId;
       }

       // The cast throws ClassCastException if the root is not a RelativeLayout, even though both
       // children were found.
       return new ActivityAvailableStopListBinding((RelativeLayout) rootView, availableStoplistList,
           availableStoplistLoading);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

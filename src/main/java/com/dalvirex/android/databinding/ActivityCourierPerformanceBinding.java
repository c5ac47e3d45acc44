/*
 * Gives typed, non-null access to the views of the activity_courier_performance layout under a
 * LinearLayout root. These are a toolbar, a loading panel, a ConstraintLayout content area, a
 * RecyclerView, error and no-data texts, an info container, two expand texts and an expand icon.
 * inflate builds the tree and passes its root to bind. bind resolves the ten ids in a fixed order
 * and returns a holder only when all are present; otherwise it throws NullPointerException naming
 * the first missing id. Fields are final and public, so callers read them directly for the
 * holder's lifetime.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

@SuppressWarnings("unchecked")
public final class ActivityCourierPerformanceBinding implements ViewBinding {
   /**
    * getRoot exposes this with its LinearLayout type, which bind enforces by casting.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ConstraintLayout courierPerformanceContent;

   @NonNull
   public final TextView courierPerformanceError;

   @NonNull
   public final TextView courierPerformanceNoData;

   @NonNull
   public final RecyclerView courierPerformanceRecyclerView;

   /**
    * Fields for ids written with underscores take the camel-case form of that id, such as
    * iv_tv_courier_performance_expand_icon here. bind shows which id each field comes from.
    */
   @NonNull
   public final ImageView ivTvCourierPerformanceExpandIcon;

   @NonNull
   public final LinearLayout llInfoContainer;

   @NonNull
   public final LoadingPanel performanceLoader;

   @NonNull
   public final Toolbar performanceToolbar;

   @NonNull
   public final TextView tvCourierPerformanceExpand;

   @NonNull
   public final TextView tvCourierPerformanceExpanded;

   private ActivityCourierPerformanceBinding(@NonNull LinearLayout rootView,
       @NonNull ConstraintLayout courierPerformanceContent,
       @NonNull TextView courierPerformanceError, @NonNull TextView courierPerformanceNoData,
       @NonNull RecyclerView courierPerformanceRecyclerView,
       @NonNull ImageView ivTvCourierPerformanceExpandIcon, @NonNull LinearLayout llInfoContainer,
       @NonNull LoadingPanel performanceLoader, @NonNull Toolbar performanceToolbar,
       @NonNull TextView tvCourierPerformanceExpand,
       @NonNull TextView tvCourierPerformanceExpanded) {
     this.rootView = rootView;
     this.courierPerformanceContent = courierPerformanceContent;
     this.courierPerformanceError = courierPerformanceError;
     this.courierPerformanceNoData = courierPerformanceNoData;
     this.courierPerformanceRecyclerView = courierPerformanceRecyclerView;
     this.ivTvCourierPerformanceExpandIcon = ivTvCourierPerformanceExpandIcon;
     this.llInfoContainer = llInfoContainer;
     this.performanceLoader = performanceLoader;
     this.performanceToolbar = performanceToolbar;
     this.tvCourierPerformanceExpand = tvCourierPerformanceExpand;
     this.tvCourierPerformanceExpanded = tvCourierPerformanceExpanded;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   /**
    * Passes a null parent and no attach, so the root is created without parent layout parameters
    * and is not added anywhere.
    */
   @NonNull
   public static ActivityCourierPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityCourierPerformanceBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Always inflates with attach false, so the result is the layout root rather than parent,
     // which is what bind must receive.
     View root = inflater.inflate(R.layout.activity_courier_performance, parent, false);
     // Attaching is done here instead. A null parent with attachToParent true throws
     // NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Each call builds a new holder. Two calls on the same root give two holders sharing the same
    * views.
    */
   @NonNull
   public static ActivityCourierPerformanceBinding bind(@NonNull View rootView) {
     // Leaves the block with the id of the first missing view.
     int id;
     // Order matters only for the error: the first id whose lookup returns null is reported, and
     // lookups after it are skipped. For example, if courierPerformanceRecyclerView and
     // performanceToolbar are both missing, the first three lookups succeed and the fourth breaks
     // out with id set to R.id.courierPerformanceRecyclerView. The toolbar is never searched.
     missingId: {
       id = R.id.courierPerformanceContent;
       ConstraintLayout courierPerformanceContent = ViewBindings.findChildViewById(rootView, id);
       if (courierPerformanceContent == null) {
         break missingId;
       }

       id = R.id.courierPerformanceError;
       TextView courierPerformanceError = ViewBindings.findChildViewById(rootView, id);
       if (courierPerformanceError == null) {
         break missingId;
       }

       id = R.id.courierPerformanceNoData;
       TextView courierPerformanceNoData = ViewBindings.findChildViewById(rootView, id);
       if (courierPerformanceNoData == null) {
         break missingId;
       }

       id = R.id.courierPerformanceRecyclerView;
       RecyclerView courierPerformanceRecyclerView = ViewBindings.findChildViewById(rootView, id);
       if (courierPerformanceRecyclerView == null) {
         break missingId;
       }

       id = R.id.iv_tv_courier_performance_expand_icon;
       ImageView ivTvCourierPerformanceExpandIcon = ViewBindings.findChildViewById(rootView, id);
       if (ivTvCourierPerformanceExpandIcon == null) {
         break missingId;
       }

       id = R.id.ll_info_container;
       LinearLayout llInfoContainer = ViewBindings.findChildViewById(rootView, id);
       if (llInfoContainer == null) {
         break missingId;
       }

       id = R.id.performanceLoader;
       LoadingPanel performanceLoader = ViewBindings.findChildViewById(rootView, id);
       if (performanceLoader == null) {
         break missingId;
       }

       id = R.id.performanceToolbar;
       Toolbar performanceToolbar = ViewBindings.findChildViewById(rootView, id);
       if (performanceToolbar == null) {
         break missingId;
       }

       id = R.id.tv_courier_performance_expand;
       TextView tvCourierPerformanceExpand = ViewBindings.findChildViewById(rootView, id);
       if (tvCourierPerformanceExpand == null) {
         break missingId;
       }

       id = R.id.tv_courier_performance_expanded;
       TextView tvCourierPerformanceExpanded = ViewBindings.findChildViewById(rootView, id);
       if (tvCourierPerformanceExpanded == null) {
         break missingId;
       }

       // Reached only after all ten lookups succeed. The cast then checks that the root itself is
       // a LinearLayout and throws ClassCastException if not.
       return new ActivityCourierPerformanceBinding((LinearLayout) rootView,
           courierPerformanceContent, courierPerformanceError, courierPerformanceNoData,
           courierPerformanceRecyclerView, ivTvCourierPerformanceExpandIcon, llInfoContainer,
           performanceLoader, performanceToolbar, tvCourierPerformanceExpand,
           tvCourierPerformanceExpanded);
     }
     // Converts the stored id into its resource name, so the message says which view is absent
     // rather than giving a bare number.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

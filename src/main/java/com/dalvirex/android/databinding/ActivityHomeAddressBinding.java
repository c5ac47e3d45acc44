/*
 * Gives typed, non-null access to the five views of the activity_home_address layout under a
 * LinearLayout root. These are a toolbar, a loading panel, and the homeAddressLine,
 * homeAddressError and homeAddressEmptyInfo texts. inflate builds the tree and passes its root to
 * bind. bind resolves each id in turn and either builds the holder or throws NullPointerException
 * naming the first missing id.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.LoadingPanel;

@SuppressWarnings("unchecked")
public final class ActivityHomeAddressBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TextView homeAddressEmptyInfo;

   @NonNull
   public final TextView homeAddressError;

   @NonNull
   public final TextView homeAddressLine;

   @NonNull
   public final LoadingPanel homeAddressLoader;

   @NonNull
   public final Toolbar homeAddressToolbar;

   private ActivityHomeAddressBinding(@NonNull LinearLayout rootView,
       @NonNull TextView homeAddressEmptyInfo, @NonNull TextView homeAddressError,
       @NonNull TextView homeAddressLine, @NonNull LoadingPanel homeAddressLoader,
       @NonNull Toolbar homeAddressToolbar) {
     this.rootView = rootView;
     this.homeAddressEmptyInfo = homeAddressEmptyInfo;
     this.homeAddressError = homeAddressError;
     this.homeAddressLine = homeAddressLine;
     this.homeAddressLoader = homeAddressLoader;
     this.homeAddressToolbar = homeAddressToolbar;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityHomeAddressBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityHomeAddressBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflates with attach false and then attaches by hand, so bind gets the layout root
     // whichever way attachToParent is set.
     View root = inflater.inflate(R.layout.activity_home_address, parent, false);
     // parent is used without a null check here, so attachToParent true with a null parent throws
     // NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityHomeAddressBinding bind(@NonNull View rootView) {
     // Leaves the block with the id of the first missing view.
     int id;
     // Lookup order is empty info, error, line, loader, toolbar. If both homeAddressLine and
     // homeAddressToolbar are absent, the break happens at homeAddressLine and the message names
     // it.
     missingId: {
       id = R.id.homeAddressEmptyInfo;
       TextView homeAddressEmptyInfo = ViewBindings.findChildViewById(rootView, id);
       if (homeAddressEmptyInfo == null) {
         break missingId;
       }

       id = R.id.homeAddressError;
       TextView homeAddressError = ViewBindings.findChildViewById(rootView, id);
       if (homeAddressError == null) {
         break missingId;
       }

       id = R.id.homeAddressLine;
       TextView homeAddressLine = ViewBindings.findChildViewById(rootView, id);
       if (homeAddressLine == null) {
         break missingId;
       }

       id = R.id.homeAddressLoader;
       LoadingPanel homeAddressLoader = ViewBindings.findChildViewById(rootView, id);
       if (homeAddressLoader == null) {
         break missingId;
       }

       id = R.id.homeAddressToolbar;
       Toolbar homeAddressToolbar = ViewBindings.findChildViewById(rootView, id);
       if (homeAddressToolbar == null) {
         break missingId;
       }

       // Built only when all five views were found. The root cast throws ClassCastException if the
       // layout root is not a LinearLayout.
       return new ActivityHomeAddressBinding((LinearLayout) rootView, homeAddressEmptyInfo,
           homeAddressError, homeAddressLine, homeAddressLoader, homeAddressToolbar);
     }
     // Resolves the id left by the break to its resource name. This path always ends in the throw
     // below and never returns normally.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

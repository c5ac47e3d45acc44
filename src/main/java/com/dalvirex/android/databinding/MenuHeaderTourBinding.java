/*
 * Inflates or wraps the menu_header_tour layout and holds typed references to its five child
 * views: text views for the app version, user name and user email, an avatar image, and a logout
 * MaterialButton. inflate creates the LinearLayout root and hands it to bind, which resolves the
 * children in a fixed order and fails on the first one that is absent. After binding, callers read
 * the public fields; the holder keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dalvirex.android.R;

public final class MenuHeaderTourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tourNavigationAppVersion;

  @NonNull
  public final ImageView tourNavigationAvatarPicture;

  @NonNull
  public final MaterialButton tourNavigationLogoutButton;

  @NonNull
  public final TextView tourNavigationUserEmail;

  @NonNull
  public final TextView tourNavigationUserName;

  private MenuHeaderTourBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tourNavigationAppVersion,
      @NonNull ImageView tourNavigationAvatarPicture,
      @NonNull MaterialButton tourNavigationLogoutButton,
      @NonNull TextView tourNavigationUserEmail, @NonNull TextView tourNavigationUserName) {
    this.rootView = rootView;
    this.tourNavigationAppVersion = tourNavigationAppVersion;
    this.tourNavigationAvatarPicture = tourNavigationAvatarPicture;
    this.tourNavigationLogoutButton = tourNavigationLogoutButton;
    this.tourNavigationUserEmail = tourNavigationUserEmail;
    this.tourNavigationUserName = tourNavigationUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderTourBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. Attaching is left to
    // addView, so the same root object reaches bind either way.
    View root = inflater.inflate(R.layout.menu_header_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderTourBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null, so only the earliest missing ID
    // is reported. With both the avatar and the email absent, the message names
    // tourNavigationAvatarPicture.
    missingId: {
      id = R.id.tourNavigationAppVersion;
      TextView tourNavigationAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationAppVersion == null) {
        break missingId;
      }

      id = R.id.tourNavigationAvatarPicture;
      ImageView tourNavigationAvatarPicture = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationAvatarPicture == null) {
        break missingId;
      }

      id = R.id.tourNavigationLogoutButton;
      // The found view is assigned to a MaterialButton without a check, so a view of another type
      // under this ID raises ClassCastException rather than the missing-view error.
      MaterialButton tourNavigationLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationLogoutButton == null) {
        break missingId;
      }

      id = R.id.tourNavigationUserEmail;
      TextView tourNavigationUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationUserEmail == null) {
        break missingId;
      }

      id = R.id.tourNavigationUserName;
      TextView tourNavigationUserName = ViewBindings.findChildViewById(rootView, id);
      if (tourNavigationUserName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five children are found, so a bound
      // view of another type fails at this point.
      return new MenuHeaderTourBinding((LinearLayout) rootView, tourNavigationAppVersion,
          tourNavigationAvatarPicture, tourNavigationLogoutButton, tourNavigationUserEmail,
          tourNavigationUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_support layout, rooted in a NestedScrollView, to typed fields for its three
 * buttons, its containers and its text labels. inflate builds the tree and passes its root to
 * bind, which looks up each view by id in field order. bind stops at the first missing view with a
 * NullPointerException naming it, and otherwise calls the private constructor. A returned instance
 * therefore holds a non-null reference in each field, and getRoot gives back the NestedScrollView
 * itself.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ActivitySupportBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to NestedScrollView only after every lookup succeeds, so
   * a root of another type fails with ClassCastException there.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The three buttons are typed as AppCompatButton; the lookup casts to that class on assignment,
   * so a view not of that class under these ids throws ClassCastException in bind.
   */
  @NonNull
  public final AppCompatButton btnSupportEmail;

  @NonNull
  public final AppCompatButton btnSupportPhone;

  @NonNull
  public final AppCompatButton btnTechnicalSupportEmail;

  @NonNull
  public final LinearLayout llNonTechnicalSupportContainer;

  @NonNull
  public final ConstraintLayout supportContainer;

  @NonNull
  public final CoordinatorLayout supportCoordinator;

  @NonNull
  public final TextView tvNonTechnicalLabel;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvTechnicalSupport;

  private ActivitySupportBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnSupportEmail, @NonNull AppCompatButton btnSupportPhone,
      @NonNull AppCompatButton btnTechnicalSupportEmail,
      @NonNull LinearLayout llNonTechnicalSupportContainer,
      @NonNull ConstraintLayout supportContainer, @NonNull CoordinatorLayout supportCoordinator,
      @NonNull TextView tvNonTechnicalLabel, @NonNull TextView tvOr,
      @NonNull TextView tvTechnicalSupport) {
    this.rootView = rootView;
    this.btnSupportEmail = btnSupportEmail;
    this.btnSupportPhone = btnSupportPhone;
    this.btnTechnicalSupportEmail = btnTechnicalSupportEmail;
    this.llNonTechnicalSupportContainer = llNonTechnicalSupportContainer;
    this.supportContainer = supportContainer;
    this.supportCoordinator = supportCoordinator;
    this.tvNonTechnicalLabel = tvNonTechnicalLabel;
    this.tvOr = tvOr;
    this.tvTechnicalSupport = tvTechnicalSupport;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so nothing is attached and the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is never passed to the inflater, which keeps the returned view the layout's
   * root; with true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one leaves the block and its id is reported.
    int id;
    missingId: {
      id = R.id.btn_support_email;
      AppCompatButton btnSupportEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportEmail == null) {
        break missingId;
      }

      id = R.id.btn_support_phone;
      AppCompatButton btnSupportPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportPhone == null) {
        break missingId;
      }

      id = R.id.btn_technical_support_email;
      AppCompatButton btnTechnicalSupportEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnTechnicalSupportEmail == null) {
        break missingId;
      }

      id = R.id.ll_non_technical_support_container;
      LinearLayout llNonTechnicalSupportContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNonTechnicalSupportContainer == null) {
        break missingId;
      }

      // These two ids are camel case (supportContainer, supportCoordinator) while the rest use
      // underscores; the R.id name must match the layout exactly, or the lookup returns null and
      // bind throws.
      id = R.id.supportContainer;
      ConstraintLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportContainer == null) {
        break missingId;
      }

      id = R.id.supportCoordinator;
      CoordinatorLayout supportCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (supportCoordinator == null) {
        break missingId;
      }

      id = R.id.tv_non_technical_label;
      TextView tvNonTechnicalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNonTechnicalLabel == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_technical_support;
      TextView tvTechnicalSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicalSupport == null) {
        break missingId;
      }

      return new ActivitySupportBinding((NestedScrollView) rootView, btnSupportEmail,
          btnSupportPhone, btnTechnicalSupportEmail, llNonTechnicalSupportContainer,
          supportContainer, supportCoordinator, tvNonTechnicalLabel, tvOr, tvTechnicalSupport);
    }
    // Reached only through break, with id holding the failed lookup; for example, a missing
    // btn_support_phone yields "Missing required view with ID:
    // com.dalvirex.android:id/btn_support_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

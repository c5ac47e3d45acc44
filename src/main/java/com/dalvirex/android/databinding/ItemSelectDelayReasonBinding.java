/*
 * Ties the views of the item_select_delay_reason layout to typed fields so that callers do not
 * repeat view lookups. Either inflate overload builds the view tree and passes its root to bind. A
 * caller that already holds an inflated root can call bind directly. bind resolves four required
 * children in a fixed order and builds a holder whose references never change afterwards.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemSelectDelayReasonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDelayReasonContainer;

  @NonNull
  public final ImageButton ibDelayReasonSelectImage;

  /**
   * Typed only as View, so callers get just View methods on the separator unless they cast it.
   */
  @NonNull
  public final View ivDelayReasonSeparator;

  @NonNull
  public final TextView tvDelayReasonName;

  /**
   * Private, so each instance comes from bind, which has already checked that every child was
   * found.
   */
  private ItemSelectDelayReasonBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDelayReasonContainer,
      @NonNull ImageButton ibDelayReasonSelectImage, @NonNull View ivDelayReasonSeparator,
      @NonNull TextView tvDelayReasonName) {
    this.rootView = rootView;
    this.clDelayReasonContainer = clDelayReasonContainer;
    this.ibDelayReasonSelectImage = ibDelayReasonSelectImage;
    this.ivDelayReasonSeparator = ivDelayReasonSeparator;
    this.tvDelayReasonName = tvDelayReasonName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDelayReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the root
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDelayReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params.
    // Attaching happens separately below, so bind always receives the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_select_delay_reason, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDelayReasonBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.cl_delay_reason_container;
      ConstraintLayout clDelayReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDelayReasonContainer == null) {
        break missingId;
      }

      id = R.id.ib_delay_reason_select_image;
      ImageButton ibDelayReasonSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ibDelayReasonSelectImage == null) {
        break missingId;
      }

      id = R.id.iv_delay_reason_separator;
      View ivDelayReasonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ivDelayReasonSeparator == null) {
        break missingId;
      }

      id = R.id.tv_delay_reason_name;
      TextView tvDelayReasonName = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayReasonName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemSelectDelayReasonBinding((FrameLayout) rootView, clDelayReasonContainer,
          ibDelayReasonSelectImage, ivDelayReasonSeparator, tvDelayReasonName);
    }
    // For example, if only tv_delay_reason_name is absent, the first three lookups pass and id
    // stays at R.id.tv_delay_reason_name. Its package:type/entry name then ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

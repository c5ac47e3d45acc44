/*
 * Binds the view_trmz_switch layout, whose root must be a ConstraintLayout, to typed fields. The
 * fields cover two parallel groups, switch_off and switch_on, each a ConstraintLayout with two
 * FrameLayouts and a TextView. Unlike the other bindings here, inflate builds a standalone view
 * tree and only optionally adds it to a parent. bind casts the root, then looks up the eight child
 * IDs in order, throwing on the first one missing.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewTrmzSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout itemSwitch;

  @NonNull
  public final ConstraintLayout switchOff;

  @NonNull
  public final FrameLayout switchOffBackground;

  @NonNull
  public final FrameLayout switchOffSelector;

  @NonNull
  public final TextView switchOffText;

  @NonNull
  public final ConstraintLayout switchOn;

  @NonNull
  public final FrameLayout switchOnBackground;

  @NonNull
  public final FrameLayout switchOnSelector;

  @NonNull
  public final TextView switchOnText;

  private ViewTrmzSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemSwitch, @NonNull ConstraintLayout switchOff,
      @NonNull FrameLayout switchOffBackground, @NonNull FrameLayout switchOffSelector,
      @NonNull TextView switchOffText, @NonNull ConstraintLayout switchOn,
      @NonNull FrameLayout switchOnBackground, @NonNull FrameLayout switchOnSelector,
      @NonNull TextView switchOnText) {
    this.rootView = rootView;
    this.itemSwitch = itemSwitch;
    this.switchOff = switchOff;
    this.switchOffBackground = switchOffBackground;
    this.switchOffSelector = switchOffSelector;
    this.switchOffText = switchOffText;
    this.switchOn = switchOn;
    this.switchOnBackground = switchOnBackground;
    this.switchOnSelector = switchOnSelector;
    this.switchOnText = switchOnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant return type, so callers get the root as a ConstraintLayout without casting.
    return rootView;
  }

  /**
   * Convenience overload that yields an unattached tree with no parent layout parameters.
   */
  @NonNull
  public static ViewTrmzSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrmzSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own top view
    // and parent only supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.view_trmz_switch, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrmzSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any ID
      // lookup runs.
      ConstraintLayout itemSwitch = (ConstraintLayout) rootView;

      // First ID checked, so it is the one reported when the children are absent altogether.
      id = R.id.switch_off;
      ConstraintLayout switchOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOff == null) {
        break missingId;
      }

      id = R.id.switch_off_background;
      FrameLayout switchOffBackground = ViewBindings.findChildViewById(rootView, id);
      if (switchOffBackground == null) {
        break missingId;
      }

      id = R.id.switch_off_selector;
      FrameLayout switchOffSelector = ViewBindings.findChildViewById(rootView, id);
      if (switchOffSelector == null) {
        break missingId;
      }

      id = R.id.switch_off_text;
      TextView switchOffText = ViewBindings.findChildViewById(rootView, id);
      if (switchOffText == null) {
        break missingId;
      }

      id = R.id.switch_on;
      ConstraintLayout switchOn = ViewBindings.findChildViewById(rootView, id);
      if (switchOn == null) {
        break missingId;
      }

      id = R.id.switch_on_background;
      FrameLayout switchOnBackground = ViewBindings.findChildViewById(rootView, id);
      if (switchOnBackground == null) {
        break missingId;
      }

      id = R.id.switch_on_selector;
      FrameLayout switchOnSelector = ViewBindings.findChildViewById(rootView, id);
      if (switchOnSelector == null) {
        break missingId;
      }

      id = R.id.switch_on_text;
      TextView switchOnText = ViewBindings.findChildViewById(rootView, id);
      if (switchOnText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot and itemSwitch return the same view.
      return new ViewTrmzSwitchBinding((ConstraintLayout) rootView, itemSwitch, switchOff,
          switchOffBackground, switchOffSelector, switchOffText, switchOn, switchOnBackground,
          switchOnSelector, switchOnText);
    }
    // id still holds the ID whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

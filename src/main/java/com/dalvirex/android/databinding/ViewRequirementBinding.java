/*
 * Binds the three TextViews of the view_requirement layout to final fields, using the same
 * inflate-into-parent step and ordered, fail-fast lookup as the other bindings here.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewRequirementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView requirementCheck;

  @NonNull
  public final TextView requirementName;

  @NonNull
  public final TextView requirementPosition;

  private ViewRequirementBinding(@NonNull View rootView, @NonNull TextView requirementCheck,
      @NonNull TextView requirementName, @NonNull TextView requirementPosition) {
    this.rootView = rootView;
    this.requirementCheck = requirementCheck;
    this.requirementName = requirementName;
    this.requirementPosition = requirementPosition;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because it receives the inflated views, is the view that bind
    // searches, and becomes what getRoot returns.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_requirement, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRequirementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when every view is absent the reported ID is requirement_check.
      id = R.id.requirement_check;
      TextView requirementCheck = ViewBindings.findChildViewById(rootView, id);
      if (requirementCheck == null) {
        break missingId;
      }

      id = R.id.requirement_name;
      TextView requirementName = ViewBindings.findChildViewById(rootView, id);
      if (requirementName == null) {
        break missingId;
      }

      id = R.id.requirement_position;
      TextView requirementPosition = ViewBindings.findChildViewById(rootView, id);
      if (requirementPosition == null) {
        break missingId;
      }

      return new ViewRequirementBinding(rootView, requirementCheck, requirementName,
          requirementPosition);
    }
    // Reached only through a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

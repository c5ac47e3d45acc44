/*
 * Binds the job event layout by inflating it straight into a parent the caller supplies, so the
 * parent itself becomes the binding's root and getRoot returns it. bind then finds the description
 * TextView under that root, or throws naming the missing id.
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

public final class ViewJobEventBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView jobEventDescription;

  private ViewJobEventBinding(@NonNull View rootView, @NonNull TextView jobEventDescription) {
    this.rootView = rootView;
    this.jobEventDescription = jobEventDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobEventBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at run time, so a null parent is rejected here before inflate
    // would try to attach to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views to it, which is why bind
    // receives parent rather than a separate inflated view.
    inflater.inflate(R.layout.view_job_event, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewJobEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.job_event_description;
      TextView jobEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (jobEventDescription == null) {
        break missingId;
      }

      return new ViewJobEventBinding(rootView, jobEventDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

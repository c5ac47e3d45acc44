/*
 * Inflates or wraps the item_vehicle layout and keeps typed references to its name and specs text
 * views. Both inflate overloads end in bind, which looks up each child by ID and builds the holder
 * only when every lookup succeeds.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final TextView vehicleSpecs;

  private ItemVehicleBinding(@NonNull LinearLayout rootView, @NonNull TextView vehicleName,
      @NonNull TextView vehicleSpecs) {
    this.rootView = rootView;
    this.vehicleName = vehicleName;
    this.vehicleSpecs = vehicleSpecs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater derive layout params from parent without
    // adding the view. The view is added below only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's ID. For
    // example, if vehicle_name exists but vehicle_specs does not, the exception below names
    // vehicle_specs.
    missingId: {
      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_specs;
      TextView vehicleSpecs = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSpecs == null) {
        break missingId;
      }

      return new ItemVehicleBinding((LinearLayout) rootView, vehicleName, vehicleSpecs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

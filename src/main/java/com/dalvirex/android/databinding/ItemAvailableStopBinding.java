/*
 * Gives typed access to a list-item layout: a RelativeLayout root with text views for company,
 * pickup and delivery details and a LinearLayout for packages. The inflate overloads build the row
 * and pass it to bind, which looks up the nine required children by ID in a fixed order and throws
 * naming the first missing one, so every child field of a returned binding is non-null. Inflating
 * with a parent and attachToParent false sizes the row by that parent's layout parameters without
 * adding it, which suits containers such as RecyclerView that add rows themselves.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ItemAvailableStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView availablestopCompany;

  @NonNull
  public final TextView availablestopDeliveryaddress;

  @NonNull
  public final TextView availablestopDeliveryrequirement;

  @NonNull
  public final TextView availablestopDeliverytime;

  /**
   * Found by bind and left unchanged; this class adds no children to it.
   */
  @NonNull
  public final LinearLayout availablestopPackagelist;

  @NonNull
  public final TextView availablestopPickupaddress;

  @NonNull
  public final TextView availablestopPickupdistance;

  @NonNull
  public final TextView availablestopPickuprequirement;

  @NonNull
  public final TextView availablestopPickuptime;

  /**
   * Private; bind calls it only after each of the nine lookups has returned a view.
   */
  private ItemAvailableStopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availablestopCompany, @NonNull TextView availablestopDeliveryaddress,
      @NonNull TextView availablestopDeliveryrequirement, @NonNull TextView availablestopDeliverytime,
      @NonNull LinearLayout availablestopPackagelist, @NonNull TextView availablestopPickupaddress,
      @NonNull TextView availablestopPickupdistance,
      @NonNull TextView availablestopPickuprequirement, @NonNull TextView availablestopPickuptime) {
    this.rootView = rootView;
    this.availablestopCompany = availablestopCompany;
    this.availablestopDeliveryaddress = availablestopDeliveryaddress;
    this.availablestopDeliveryrequirement = availablestopDeliveryrequirement;
    this.availablestopDeliverytime = availablestopDeliverytime;
    this.availablestopPackagelist = availablestopPackagelist;
    this.availablestopPickupaddress = availablestopPickupaddress;
    this.availablestopPickupdistance = availablestopPickupdistance;
    this.availablestopPickuprequirement = availablestopPickuprequirement;
    this.availablestopPickuptime = availablestopPickuptime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvailableStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent; the row then has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvailableStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only informs layout parameters here; addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_available_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing any ID fails the same way as a direct
    // bind call.
    return bind(root);
  }

  @NonNull
  public static ItemAvailableStopBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // id is set before each lookup; if, for example, availablestop_packagelist is absent, the
    // block is left with id on that view and the four pickup lookups after it are skipped.
    missingId: {
      id = R.id.availablestop_company;
      TextView availablestopCompany = ViewBindings.findChildViewById(rootView, id);
      if (availablestopCompany == null) {
        break missingId;
      }

      id = R.id.availablestop_deliveryaddress;
      TextView availablestopDeliveryaddress = ViewBindings.findChildViewById(rootView, id);
      if (availablestopDeliveryaddress == null) {
        break missingId;
      }

      id = R.id.availablestop_deliveryrequirement;
      TextView availablestopDeliveryrequirement = ViewBindings.findChildViewById(rootView, id);
      if (availablestopDeliveryrequirement == null) {
        break missingId;
      }

      id = R.id.availablestop_deliverytime;
      TextView availablestopDeliverytime = ViewBindings.findChildViewById(rootView, id);
      if (availablestopDeliverytime == null) {
        break missingId;
      }

      id = R.id.availablestop_packagelist;
      // Typed as LinearLayout; a view of another class under this ID throws ClassCastException at
      // this assignment.
      LinearLayout availablestopPackagelist = ViewBindings.findChildViewById(rootView, id);
      if (availablestopPackagelist == null) {
        break missingId;
      }

      id = R.id.availablestop_pickupaddress;
      TextView availablestopPickupaddress = ViewBindings.findChildViewById(rootView, id);
      if (availablestopPickupaddress == null) {
        break missingId;
      }

      id = R.id.availablestop_pickupdistance;
      TextView availablestopPickupdistance = ViewBindings.findChildViewById(rootView, id);
      if (availablestopPickupdistance == null) {
        break missingId;
      }

      id = R.id.availablestop_pickuprequirement;
      TextView availablestopPickuprequirement = ViewBindings.findChildViewById(rootView, id);
      if (availablestopPickuprequirement == null) {
        break missingId;
      }

      id = R.id.availablestop_pickuptime;
      TextView availablestopPickuptime = ViewBindings.findChildViewById(rootView, id);
      if (availablestopPickuptime == null) {
        break missingId;
      }

      // Reached only when all nine views exist; the cast expects the layout's top view to be a
      // RelativeLayout and throws ClassCastException for any other type.
      return new ItemAvailableStopBinding((RelativeLayout) rootView, availablestopCompany,
          availablestopDeliveryaddress, availablestopDeliveryrequirement, availablestopDeliverytime,
          availablestopPackagelist, availablestopPickupaddress, availablestopPickupdistance,
          availablestopPickuprequirement, availablestopPickuptime);
    }
    // The numeric ID becomes its package:type/entry resource name so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fourteen child views of the view_slidingmenu layout, among them two Switch widgets, a
 * ScrollView and several TextViews, to typed final fields. inflate places the layout's views
 * directly into the supplied parent and binds against that parent. bind can also work alone on any
 * view that already contains them. bind looks up each ID in declaration order and either returns a
 * fully populated instance or throws, naming the first missing ID, so no field is ever left null.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

/**
 * Field order matches both the constructor's parameter order and the lookup order in bind. A view
 * added or removed must be changed in all three places.
 */
public final class ViewSlidingmenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout menuContainer;

  /**
   * Typed as android.widget.Switch, so the element with this ID must be that class or a subclass.
   * Any other widget type makes the assignment in bind fail with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final Switch menuItemBatterySavingSwitch;

  @NonNull
  public final TextView menuItemLogout;

  @NonNull
  public final TextView menuItemNews;

  @NonNull
  public final TextView menuItemSupport;

  @NonNull
  public final Switch menuItemTodayMode;

  @NonNull
  public final TextView menuItemUserEmail;

  @NonNull
  public final TextView menuItemUserName;

  @NonNull
  public final RelativeLayout menuItemVehicle;

  @NonNull
  public final ImageView menuItemVehicleArrow;

  @NonNull
  public final TextView menuItemVehicleName;

  @NonNull
  public final TextView menuItemVehicleSpecs;

  @NonNull
  public final TextView menuItemVersionNumber;

  /**
   * Looked up last in bind, so it is reported missing only when every earlier view was found.
   */
  @NonNull
  public final ScrollView menuScroll;

  /**
   * Stores references only; instances come solely from bind, which passes views already checked to
   * be non-null.
   */
  private ViewSlidingmenuBinding(@NonNull View rootView, @NonNull LinearLayout menuContainer,
      @NonNull Switch menuItemBatterySavingSwitch, @NonNull TextView menuItemLogout,
      @NonNull TextView menuItemNews, @NonNull TextView menuItemSupport,
      @NonNull Switch menuItemTodayMode, @NonNull TextView menuItemUserEmail,
      @NonNull TextView menuItemUserName, @NonNull RelativeLayout menuItemVehicle,
      @NonNull ImageView menuItemVehicleArrow, @NonNull TextView menuItemVehicleName,
      @NonNull TextView menuItemVehicleSpecs, @NonNull TextView menuItemVersionNumber,
      @NonNull ScrollView menuScroll) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.menuItemBatterySavingSwitch = menuItemBatterySavingSwitch;
    this.menuItemLogout = menuItemLogout;
    this.menuItemNews = menuItemNews;
    this.menuItemSupport = menuItemSupport;
    this.menuItemTodayMode = menuItemTodayMode;
    this.menuItemUserEmail = menuItemUserEmail;
    this.menuItemUserName = menuItemUserName;
    this.menuItemVehicle = menuItemVehicle;
    this.menuItemVehicleArrow = menuItemVehicleArrow;
    this.menuItemVehicleName = menuItemVehicleName;
    this.menuItemVehicleSpecs = menuItemVehicleSpecs;
    this.menuItemVersionNumber = menuItemVersionNumber;
    this.menuScroll = menuScroll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSlidingmenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with the message "parent" before inflation begins, because the
    // views are attached to parent and then searched for there.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the inflated views to parent, so the
    // binding's root is parent rather than a new view.
    inflater.inflate(R.layout.view_slidingmenu, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSlidingmenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so the code after this block always knows
    // which ID failed.
    missingId: {
      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      // For example, if this switch and menuItemLogout were both absent, the break happens here
      // and the message names menuItemBatterySavingSwitch; the later lookups never run.
      id = R.id.menuItemBatterySavingSwitch;
      Switch menuItemBatterySavingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuItemBatterySavingSwitch == null) {
        break missingId;
      }

      id = R.id.menuItemLogout;
      TextView menuItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLogout == null) {
        break missingId;
      }

      id = R.id.menuItemNews;
      TextView menuItemNews = ViewBindings.findChildViewById(rootView, id);
      if (menuItemNews == null) {
        break missingId;
      }

      id = R.id.menuItemSupport;
      TextView menuItemSupport = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSupport == null) {
        break missingId;
      }

      id = R.id.menuItemTodayMode;
      Switch menuItemTodayMode = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTodayMode == null) {
        break missingId;
      }

      id = R.id.menuItemUserEmail;
      TextView menuItemUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (menuItemUserEmail == null) {
        break missingId;
      }

      id = R.id.menuItemUserName;
      TextView menuItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (menuItemUserName == null) {
        break missingId;
      }

      id = R.id.menuItemVehicle;
      RelativeLayout menuItemVehicle = ViewBindings.findChildViewById(rootView, id);
      if (menuItemVehicle == null) {
        break missingId;
      }

      id = R.id.menuItemVehicleArrow;
      ImageView menuItemVehicleArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuItemVehicleArrow == null) {
        break missingId;
      }

      id = R.id.menuItemVehicleName;
      TextView menuItemVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (menuItemVehicleName == null) {
        break missingId;
      }

      id = R.id.menuItemVehicleSpecs;
      TextView menuItemVehicleSpecs = ViewBindings.findChildViewById(rootView, id);
      if (menuItemVehicleSpecs == null) {
        break missingId;
      }

      id = R.id.menuItemVersionNumber;
      TextView menuItemVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (menuItemVersionNumber == null) {
        break missingId;
      }

      id = R.id.menuScroll;
      ScrollView menuScroll = ViewBindings.findChildViewById(rootView, id);
      if (menuScroll == null) {
        break missingId;
      }

      return new ViewSlidingmenuBinding(rootView, menuContainer, menuItemBatterySavingSwitch,
          menuItemLogout, menuItemNews, menuItemSupport, menuItemTodayMode, menuItemUserEmail,
          menuItemUserName, menuItemVehicle, menuItemVehicleArrow, menuItemVehicleName,
          menuItemVehicleSpecs, menuItemVersionNumber, menuScroll);
    }
    // Resolves the stored ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception: a layout edit that drops or renames one of these IDs shows up at the
    // first bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed references to the views of the view_package layout, so callers can reach them
 * without repeated id lookups. A caller either passes a container to inflate, which adds the
 * layout's views into that container and then binds the container itself, or passes an already
 * populated view straight to bind. bind resolves all twenty-one child views in a fixed order and
 * builds the binding only when each one is present; otherwise it throws, naming the first id it
 * could not find. The references are final and are set once in the private constructor, so they
 * never change afterwards.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ViewPackageBinding implements ViewBinding {
  /**
   * The view the children were found under. After inflate this is the caller's parent container
   * rather than a newly created view, so getRoot hands back that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnAggregatePackages;

  @NonNull
  public final FrameLayout flScanPackagesContainer;

  @NonNull
  public final ImageView ivPackageSelectAggregatedCount;

  @NonNull
  public final LinearLayout llPackageInfoContainer;

  @NonNull
  public final LinearLayout llPackageSelectAggregatedCountContainer;

  @NonNull
  public final LinearLayout packageBottomContainer;

  @NonNull
  public final ImageView packageButtonNo;

  @NonNull
  public final ImageView packageButtonYes;

  @NonNull
  public final TextView packageDescription;

  @NonNull
  public final ImageView packageFragileGoods;

  @NonNull
  public final TextView packageHeight;

  @NonNull
  public final TextView packageId;

  @NonNull
  public final TextView packageLength;

  @NonNull
  public final ImageView packageNotRotatable;

  @NonNull
  public final ImageView packageProtectWater;

  @NonNull
  public final TextView packageStateLabel;

  @NonNull
  public final TextView packageWeight;

  @NonNull
  public final TextView packageWidth;

  @NonNull
  public final TextView tvCodes;

  @NonNull
  public final TextView tvPackageSelectAggregatedCount;

  @NonNull
  public final TextView tvPackageSelectAggregatedCountLabel;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; the constructor does no checks of its own and just stores the references.
   */
  private ViewPackageBinding(@NonNull View rootView, @NonNull TextView btnAggregatePackages,
      @NonNull FrameLayout flScanPackagesContainer,
      @NonNull ImageView ivPackageSelectAggregatedCount,
      @NonNull LinearLayout llPackageInfoContainer,
      @NonNull LinearLayout llPackageSelectAggregatedCountContainer,
      @NonNull LinearLayout packageBottomContainer, @NonNull ImageView packageButtonNo,
      @NonNull ImageView packageButtonYes, @NonNull TextView packageDescription,
      @NonNull ImageView packageFragileGoods, @NonNull TextView packageHeight,
      @NonNull TextView packageId, @NonNull TextView packageLength,
      @NonNull ImageView packageNotRotatable, @NonNull ImageView packageProtectWater,
      @NonNull TextView packageStateLabel, @NonNull TextView packageWeight,
      @NonNull TextView packageWidth, @NonNull TextView tvCodes,
      @NonNull TextView tvPackageSelectAggregatedCount,
      @NonNull TextView tvPackageSelectAggregatedCountLabel) {
    this.rootView = rootView;
    this.btnAggregatePackages = btnAggregatePackages;
    this.flScanPackagesContainer = flScanPackagesContainer;
    this.ivPackageSelectAggregatedCount = ivPackageSelectAggregatedCount;
    this.llPackageInfoContainer = llPackageInfoContainer;
    this.llPackageSelectAggregatedCountContainer = llPackageSelectAggregatedCountContainer;
    this.packageBottomContainer = packageBottomContainer;
    this.packageButtonNo = packageButtonNo;
    this.packageButtonYes = packageButtonYes;
    this.packageDescription = packageDescription;
    this.packageFragileGoods = packageFragileGoods;
    this.packageHeight = packageHeight;
    this.packageId = packageId;
    this.packageLength = packageLength;
    this.packageNotRotatable = packageNotRotatable;
    this.packageProtectWater = packageProtectWater;
    this.packageStateLabel = packageStateLabel;
    this.packageWeight = packageWeight;
    this.packageWidth = packageWidth;
    this.tvCodes = tvCodes;
    this.tvPackageSelectAggregatedCount = tvPackageSelectAggregatedCount;
    this.tvPackageSelectAggregatedCountLabel = tvPackageSelectAggregatedCountLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag here: inflate(int, ViewGroup) with a non-null root always attaches the
   * inflated views to that root, and the binding is then built on parent itself.
   */
  @NonNull
  public static ViewPackageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front with the message "parent", because the binding needs a container both to
    // attach the views to and to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_package, parent);
    // The binding is built on parent, not on the return value of inflate, so each lookup searches
    // the whole container, including any views it already held.
    return bind(parent);
  }

  /**
   * Can be called on any view whose descendants carry these ids, not only one produced by inflate.
   * findChildViewById is generic, so a view found under an id but of another class fails with a
   * ClassCastException at that assignment rather than with the missing-view exception.
   */
  @NonNull
  public static ViewPackageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // The lookup order decides which id is reported when several are absent. With both package_id
    // and tv_codes missing, the break happens at package_id because it is checked first, and
    // tv_codes is never tried.
    missingId: {
      id = R.id.btn_aggregate_packages;
      TextView btnAggregatePackages = ViewBindings.findChildViewById(rootView, id);
      if (btnAggregatePackages == null) {
        break missingId;
      }

      id = R.id.fl_scan_packages_container;
      FrameLayout flScanPackagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (flScanPackagesContainer == null) {
        break missingId;
      }

      id = R.id.iv_package_select_aggregated_count;
      ImageView ivPackageSelectAggregatedCount = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageSelectAggregatedCount == null) {
        break missingId;
      }

      id = R.id.ll_package_info_container;
      LinearLayout llPackageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPackageInfoContainer == null) {
        break missingId;
      }

      id = R.id.ll_package_select_aggregated_count_container;
      LinearLayout llPackageSelectAggregatedCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPackageSelectAggregatedCountContainer == null) {
        break missingId;
      }

      id = R.id.package_bottom_container;
      LinearLayout packageBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageBottomContainer == null) {
        break missingId;
      }

      id = R.id.package_button_no;
      ImageView packageButtonNo = ViewBindings.findChildViewById(rootView, id);
      if (packageButtonNo == null) {
        break missingId;
      }

      id = R.id.package_button_yes;
      ImageView packageButtonYes = ViewBindings.findChildViewById(rootView, id);
      if (packageButtonYes == null) {
        break missingId;
      }

      id = R.id.package_description;
      TextView packageDescription = ViewBindings.findChildViewById(rootView, id);
      if (packageDescription == null) {
        break missingId;
      }

      id = R.id.package_fragile_goods;
      ImageView packageFragileGoods = ViewBindings.findChildViewById(rootView, id);
      if (packageFragileGoods == null) {
        break missingId;
      }

      id = R.id.package_height;
      TextView packageHeight = ViewBindings.findChildViewById(rootView, id);
      if (packageHeight == null) {
        break missingId;
      }

      id = R.id.package_id;
      TextView packageId = ViewBindings.findChildViewById(rootView, id);
      if (packageId == null) {
        break missingId;
      }

      id = R.id.package_length;
      TextView packageLength = ViewBindings.findChildViewById(rootView, id);
      if (packageLength == null) {
        break missingId;
      }

      id = R.id.package_not_rotatable;
      ImageView packageNotRotatable = ViewBindings.findChildViewById(rootView, id);
      if (packageNotRotatable == null) {
        break missingId;
      }

      id = R.id.package_protect_water;
      ImageView packageProtectWater = ViewBindings.findChildViewById(rootView, id);
      if (packageProtectWater == null) {
        break missingId;
      }

      id = R.id.package_state_label;
      TextView packageStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (packageStateLabel == null) {
        break missingId;
      }

      id = R.id.package_weight;
      TextView packageWeight = ViewBindings.findChildViewById(rootView, id);
      if (packageWeight == null) {
        break missingId;
      }

      id = R.id.package_width;
      TextView packageWidth = ViewBindings.findChildViewById(rootView, id);
      if (packageWidth == null) {
        break missingId;
      }

      id = R.id.tv_codes;
      TextView tvCodes = ViewBindings.findChildViewById(rootView, id);
      if (tvCodes == null) {
        break missingId;
      }

      id = R.id.tv_package_select_aggregated_count;
      TextView tvPackageSelectAggregatedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageSelectAggregatedCount == null) {
        break missingId;
      }

      id = R.id.tv_package_select_aggregated_count_label;
      TextView tvPackageSelectAggregatedCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageSelectAggregatedCountLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new ViewPackageBinding(rootView, btnAggregatePackages, flScanPackagesContainer,
          ivPackageSelectAggregatedCount, llPackageInfoContainer,
          llPackageSelectAggregatedCountContainer, packageBottomContainer, packageButtonNo,
          packageButtonYes, packageDescription, packageFragileGoods, packageHeight, packageId,
          packageLength, packageNotRotatable, packageProtectWater, packageStateLabel, packageWeight,
          packageWidth, tvCodes, tvPackageSelectAggregatedCount,
          tvPackageSelectAggregatedCountLabel);
    }
    // getResourceName gives package:type/entry. For example, it yields
    // "com.dalvirex.android:id/tv_codes" when tv_codes is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a complete binding or an
    // exception, never a partially filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

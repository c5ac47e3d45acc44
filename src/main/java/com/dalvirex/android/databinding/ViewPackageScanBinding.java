/*
 * Gives typed access to the fifteen child views of the view_package_scan layout. inflate adds the
 * layout's views into a caller-supplied container and binds that container, so the container
 * becomes the binding's root; bind can also be called directly on any view that already holds
 * these ids. bind resolves each view in a fixed order and builds the binding only if all fifteen
 * are found; otherwise it throws with the first missing id. The references are final and are set
 * only by the private constructor.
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

public final class ViewPackageScanBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent container, so getRoot returns a view the caller
   * already owns rather than one created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flPackageCodeContainer;

  @NonNull
  public final ImageView ivPackageFragileGoods;

  @NonNull
  public final ImageView ivPackageNotRotatable;

  @NonNull
  public final ImageView ivPackageProtectWater;

  @NonNull
  public final LinearLayout llPackageInfoContainer;

  @NonNull
  public final LinearLayout llPackageScanContainer;

  @NonNull
  public final ImageView packageScanButtonNo;

  @NonNull
  public final ImageView packageScanButtonScan;

  @NonNull
  public final TextView tvPackageHeight;

  @NonNull
  public final TextView tvPackageLength;

  @NonNull
  public final TextView tvPackageWeight;

  @NonNull
  public final TextView tvPackageWidth;

  @NonNull
  public final TextView tvScanCodes;

  @NonNull
  public final TextView tvScanCodesIndex;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vLine;

  /**
   * Private and unchecked. The non-null guarantee on every field comes from bind's lookups, which
   * run before this is called.
   */
  private ViewPackageScanBinding(@NonNull View rootView,
      @NonNull FrameLayout flPackageCodeContainer, @NonNull ImageView ivPackageFragileGoods,
      @NonNull ImageView ivPackageNotRotatable, @NonNull ImageView ivPackageProtectWater,
      @NonNull LinearLayout llPackageInfoContainer, @NonNull LinearLayout llPackageScanContainer,
      @NonNull ImageView packageScanButtonNo, @NonNull ImageView packageScanButtonScan,
      @NonNull TextView tvPackageHeight, @NonNull TextView tvPackageLength,
      @NonNull TextView tvPackageWeight, @NonNull TextView tvPackageWidth,
      @NonNull TextView tvScanCodes, @NonNull TextView tvScanCodesIndex, @NonNull View vLine) {
    this.rootView = rootView;
    this.flPackageCodeContainer = flPackageCodeContainer;
    this.ivPackageFragileGoods = ivPackageFragileGoods;
    this.ivPackageNotRotatable = ivPackageNotRotatable;
    this.ivPackageProtectWater = ivPackageProtectWater;
    this.llPackageInfoContainer = llPackageInfoContainer;
    this.llPackageScanContainer = llPackageScanContainer;
    this.packageScanButtonNo = packageScanButtonNo;
    this.packageScanButtonScan = packageScanButtonScan;
    this.tvPackageHeight = tvPackageHeight;
    this.tvPackageLength = tvPackageLength;
    this.tvPackageWeight = tvPackageWeight;
    this.tvPackageWidth = tvPackageWidth;
    this.tvScanCodes = tvScanCodes;
    this.tvScanCodesIndex = tvScanCodesIndex;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageScanBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before any inflation, so a null parent fails with the message "parent"; the binding
    // needs a container to attach to and to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent because parent is non-null. The returned
    // view is ignored and parent is bound instead, so the lookups also cover views that parent
    // held before.
    inflater.inflate(R.layout.view_package_scan, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPackageScanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    // When several ids are absent, only the earliest in this order is reported. If tv_scan_codes
    // and v_line are both missing, the break happens at tv_scan_codes and v_line is never looked
    // up.
    missingId: {
      id = R.id.fl_package_code_container;
      FrameLayout flPackageCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPackageCodeContainer == null) {
        break missingId;
      }

      id = R.id.iv_package_fragile_goods;
      ImageView ivPackageFragileGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageFragileGoods == null) {
        break missingId;
      }

      id = R.id.iv_package_not_rotatable;
      ImageView ivPackageNotRotatable = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageNotRotatable == null) {
        break missingId;
      }

      id = R.id.iv_package_protect_water;
      ImageView ivPackageProtectWater = ViewBindings.findChildViewById(rootView, id);
      if (ivPackageProtectWater == null) {
        break missingId;
      }

      id = R.id.ll_package_info_container;
      LinearLayout llPackageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPackageInfoContainer == null) {
        break missingId;
      }

      id = R.id.ll_package_scan_container;
      LinearLayout llPackageScanContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPackageScanContainer == null) {
        break missingId;
      }

      id = R.id.package_scan_button_no;
      ImageView packageScanButtonNo = ViewBindings.findChildViewById(rootView, id);
      if (packageScanButtonNo == null) {
        break missingId;
      }

      id = R.id.package_scan_button_scan;
      ImageView packageScanButtonScan = ViewBindings.findChildViewById(rootView, id);
      if (packageScanButtonScan == null) {
        break missingId;
      }

      id = R.id.tv_package_height;
      TextView tvPackageHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageHeight == null) {
        break missingId;
      }

      id = R.id.tv_package_length;
      TextView tvPackageLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageLength == null) {
        break missingId;
      }

      id = R.id.tv_package_weight;
      TextView tvPackageWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageWeight == null) {
        break missingId;
      }

      id = R.id.tv_package_width;
      TextView tvPackageWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageWidth == null) {
        break missingId;
      }

      id = R.id.tv_scan_codes;
      TextView tvScanCodes = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCodes == null) {
        break missingId;
      }

      id = R.id.tv_scan_codes_index;
      TextView tvScanCodesIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCodesIndex == null) {
        break missingId;
      }

      id = R.id.v_line;
      // The other lookups fail with a ClassCastException when a view of the wrong class sits under
      // their id; because vLine is declared as View, any view class is accepted here.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so the binding is either complete or not
      // created at all.
      return new ViewPackageScanBinding(rootView, flPackageCodeContainer, ivPackageFragileGoods,
          ivPackageNotRotatable, ivPackageProtectWater, llPackageInfoContainer,
          llPackageScanContainer, packageScanButtonNo, packageScanButtonScan, tvPackageHeight,
          tvPackageLength, tvPackageWeight, tvPackageWidth, tvScanCodes, tvScanCodesIndex, vLine);
    }
    // getResourceName gives package:type/entry. For example, it yields
    // "com.dalvirex.android:id/v_line" when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partially populated binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

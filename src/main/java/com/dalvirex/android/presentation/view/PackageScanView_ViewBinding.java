/*
 * Connects PackageScanView to its layout: the constructor fills the target's view fields and
 * routes the scan and no buttons to onScanClicked and onNoClicked, and unbind reverses both. The
 * two buttons are required and every other view is optional, so layouts lacking the dimension,
 * icon or code rows still bind and leave those fields null. Each button view is also kept here,
 * apart from the target's field, so unbind can detach its listener after the target fields are
 * cleared.
 */
package com.dalvirex.android.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvirex.android.R;

public final class PackageScanView_ViewBinding implements Unbinder {
  private PackageScanView target;

  private View scanButtonView;

  private View noButtonView;

  public PackageScanView_ViewBinding(PackageScanView target) {
    this(target, target);
  }

  public PackageScanView_ViewBinding(final PackageScanView target, View source) {
    this.target = target;

    View view;
    target.scanCodeIndex = Utils.findOptionalViewAsType(source, R.id.tv_scan_codes_index, "field 'scanCodeIndex'", TextView.class);
    target.scanCode = Utils.findOptionalViewAsType(source, R.id.tv_scan_codes, "field 'scanCode'", TextView.class);
    // One lookup serves both the click handler and the buttonScan field; castView throws if the
    // found view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.package_scan_button_scan, "method 'onScanClicked'");
    target.buttonScan = Utils.castView(view, R.id.package_scan_button_scan, "field 'buttonScan'", ImageView.class);
    scanButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset is posted back on the
    // main thread, so a quick double tap triggers onScanClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.package_scan_button_no, "method 'onNoClicked'");
    target.buttonNo = Utils.castView(view, R.id.package_scan_button_no, "field 'buttonNo'", ImageView.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClicked();
      }
    });
    target.iconFragile = Utils.findOptionalViewAsType(source, R.id.iv_package_fragile_goods, "field 'iconFragile'", ImageView.class);
    target.iconRotatable = Utils.findOptionalViewAsType(source, R.id.iv_package_not_rotatable, "field 'iconRotatable'", ImageView.class);
    target.iconProtectFromWater = Utils.findOptionalViewAsType(source, R.id.iv_package_protect_water, "field 'iconProtectFromWater'", ImageView.class);
    target.packageLength = Utils.findOptionalViewAsType(source, R.id.tv_package_length, "field 'packageLength'", TextView.class);
    target.packageWidth = Utils.findOptionalViewAsType(source, R.id.tv_package_width, "field 'packageWidth'", TextView.class);
    target.packageHeight = Utils.findOptionalViewAsType(source, R.id.tv_package_height, "field 'packageHeight'", TextView.class);
    target.packageWeight = Utils.findOptionalViewAsType(source, R.id.tv_package_weight, "field 'packageWeight'", TextView.class);
    target.packageInfoContainer = Utils.findOptionalViewAsType(source, R.id.ll_package_info_container, "field 'packageInfoContainer'", LinearLayout.class);
    // Unlike the other lookups this calls findViewById directly, with no type check and no error,
    // so line is null when the layout has no v_line.
    target.line = source.findViewById(R.id.v_line);
  }

  @Override
  public void unbind() {
    PackageScanView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanCodeIndex = null;
    target.scanCode = null;
    target.buttonScan = null;
    target.buttonNo = null;
    target.iconFragile = null;
    target.iconRotatable = null;
    target.iconProtectFromWater = null;
    target.packageLength = null;
    target.packageWidth = null;
    target.packageHeight = null;
    target.packageWeight = null;
    target.packageInfoContainer = null;
    target.line = null;

    // Listeners are removed through the stored views, not the target's fields, which are already
    // null at this point.
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}

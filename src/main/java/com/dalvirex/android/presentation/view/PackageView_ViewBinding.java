/*
 * Wires PackageView to its layout: the constructor looks up package details, aggregation count
 * widgets and state views into the target's fields, and attaches debounced click handlers for the
 * yes, aggregate and no buttons. Only those three buttons are required; every other lookup leaves
 * its field null when the layout lacks the ID, so one PackageView class can bind to layouts that
 * show only some of these views. unbind clears all fields and removes the three listeners, and may
 * be called once.
 */
package com.dalvirex.android.presentation.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvirex.android.R;

public class PackageView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private PackageView target;

  /**
   * Button views are held separately from the target's fields so unbind can still reach them after
   * nulling those fields.
   */
  private View yesButtonView;

  private View aggregateButtonView;

  private View noButtonView;

  /**
   * Uses the target as the search root, which works only because PackageView is itself a View;
   * views are then found inside the target's own hierarchy.
   */
  public PackageView_ViewBinding(PackageView target) {
    this(target, target);
  }

  public PackageView_ViewBinding(final PackageView target, View source) {
    this.target = target;

    View view;
    // Optional lookups: each returns null when the ID is absent but still throws if a view exists
    // there with the wrong type.
    target.stateContainer = Utils.findOptionalViewAsType(source, R.id.package_bottom_container, "field 'stateContainer'", LinearLayout.class);
    target.stateLabel = Utils.findOptionalViewAsType(source, R.id.package_state_label, "field 'stateLabel'", TextView.class);
    target.packageSelectAggregatedCountContainer = Utils.findOptionalViewAsType(source, R.id.ll_package_select_aggregated_count_container, "field 'packageSelectAggregatedCountContainer'", LinearLayout.class);
    target.packageSelectAggregatedCountImage = Utils.findOptionalViewAsType(source, R.id.iv_package_select_aggregated_count, "field 'packageSelectAggregatedCountImage'", ImageView.class);
    target.packageSelectAggregatedCount = Utils.findOptionalViewAsType(source, R.id.tv_package_select_aggregated_count, "field 'packageSelectAggregatedCount'", TextView.class);
    target.packageSelectAggregatedCountLabel = Utils.findOptionalViewAsType(source, R.id.tv_package_select_aggregated_count_label, "field 'packageSelectAggregatedCountLabel'", TextView.class);
    target.packageDescription = Utils.findOptionalViewAsType(source, R.id.package_description, "field 'packageDescription'", TextView.class);
    target.packageLength = Utils.findOptionalViewAsType(source, R.id.package_length, "field 'packageLength'", TextView.class);
    target.packageWidth = Utils.findOptionalViewAsType(source, R.id.package_width, "field 'packageWidth'", TextView.class);
    target.packageHeight = Utils.findOptionalViewAsType(source, R.id.package_height, "field 'packageHeight'", TextView.class);
    target.packageWeight = Utils.findOptionalViewAsType(source, R.id.package_weight, "field 'packageWeight'", TextView.class);
    target.scanCodeContainer = Utils.findOptionalViewAsType(source, R.id.fl_scan_packages_container, "field 'scanCodeContainer'", FrameLayout.class);
    target.packageId = Utils.findOptionalViewAsType(source, R.id.package_id, "field 'packageId'", TextView.class);
    target.scanCode = Utils.findOptionalViewAsType(source, R.id.tv_codes, "field 'scanCode'", TextView.class);
    // Required: if package_button_yes is missing the constructor throws, naming onYesClicked in
    // the message; the found view is then cast to ImageView for buttonYes.
    view = Utils.findRequiredView(source, R.id.package_button_yes, "method 'onYesClicked'");
    target.buttonYes = Utils.castView(view, R.id.package_button_yes, "field 'buttonYes'", ImageView.class);
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked();
      }
    });
    // The aggregate button is cast to TextView, not ImageView like yes and no; giving it a layout
    // type that is not a TextView makes binding fail.
    view = Utils.findRequiredView(source, R.id.btn_aggregate_packages, "method 'onAggregateClicked'");
    target.buttonAggregate = Utils.castView(view, R.id.btn_aggregate_packages, "field 'buttonAggregate'", TextView.class);
    aggregateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAggregateClicked();
      }
    });
    // Same pattern as the yes button: a missing view or non-ImageView type throws before the later
    // lookups run, leaving the earlier fields already set.
    view = Utils.findRequiredView(source, R.id.package_button_no, "method 'onNoClicked'");
    target.buttonNo = Utils.castView(view, R.id.package_button_no, "field 'buttonNo'", ImageView.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClicked();
      }
    });
    target.iconFragile = Utils.findOptionalViewAsType(source, R.id.package_fragile_goods, "field 'iconFragile'", ImageView.class);
    target.iconRotatable = Utils.findOptionalViewAsType(source, R.id.package_not_rotatable, "field 'iconRotatable'", ImageView.class);
    target.iconProtectFromWater = Utils.findOptionalViewAsType(source, R.id.package_protect_water, "field 'iconProtectFromWater'", ImageView.class);
    target.packageInfoContainer = Utils.findOptionalViewAsType(source, R.id.ll_package_info_container, "field 'packageInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PackageView target = this.target;
    // A second unbind call throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateContainer = null;
    target.stateLabel = null;
    target.packageSelectAggregatedCountContainer = null;
    target.packageSelectAggregatedCountImage = null;
    target.packageSelectAggregatedCount = null;
    target.packageSelectAggregatedCountLabel = null;
    target.packageDescription = null;
    target.packageLength = null;
    target.packageWidth = null;
    target.packageHeight = null;
    target.packageWeight = null;
    target.scanCodeContainer = null;
    target.packageId = null;
    target.scanCode = null;
    target.buttonYes = null;
    target.buttonAggregate = null;
    target.buttonNo = null;
    target.iconFragile = null;
    target.iconRotatable = null;
    target.iconProtectFromWater = null;
    target.packageInfoContainer = null;

    // Setting each listener to null drops the reference that listener holds to the target.
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    aggregateButtonView.setOnClickListener(null);
    aggregateButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}

/*
 * Binds AddPackageScanView's scan image to its addPackageScanClicked handler when constructed, and
 * detaches that handler on unbind. The root view to search is either passed in or, with the
 * one-argument constructor, the target itself, so the target must be a View.
 */
package com.dalvirex.android.presentation.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvirex.android.R;

public final class AddPackageScanView_ViewBinding implements Unbinder {
  private AddPackageScanView target;

  /**
   * Kept so unbind can remove the listener it installed; null after unbind.
   */
  private View addPackageScanView;

  public AddPackageScanView_ViewBinding(AddPackageScanView target) {
    this(target, target);
  }

  public AddPackageScanView_ViewBinding(final AddPackageScanView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_add_package_scan, "method 'addPackageScanClicked'");
    addPackageScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPackageScanClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addPackageScanView.setOnClickListener(null);
    addPackageScanView = null;
  }
}

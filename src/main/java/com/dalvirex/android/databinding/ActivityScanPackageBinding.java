/*
 * Binds the package scanning layout under a FrameLayout root. The layout combines a scanner view
 * from the ZBar barcode scanner library with a loading progress bar, a countdown progress bar and
 * six text views for address, recipient, status, rescan, completion and tour info. The inflate
 * overloads build the tree from the layout resource and delegate to bind. bind looks up the nine
 * children in order and throws, naming the first one absent. A successful call yields a binding
 * whose fields are all set.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.CountdownProgressBar;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public final class ActivityScanPackageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar scanLoader;

  @NonNull
  public final CountdownProgressBar scanNotificationProgress;

  @NonNull
  public final TextView scanPackageAddress;

  @NonNull
  public final TextView scanPackageRecipient;

  @NonNull
  public final TextView scanPackageRescan;

  /**
   * The layout must declare this library class for the id. Any other view type under the id makes
   * bind's assignment throw ClassCastException.
   */
  @NonNull
  public final ZBarScannerView scanPackageScanner;

  @NonNull
  public final TextView scanPackageStatus;

  @NonNull
  public final TextView scanPackagesComplete;

  @NonNull
  public final TextView tvExternalTourInfo;

  /**
   * Only bind calls this, passing nine children that were each found, plus the root after its cast
   * to FrameLayout.
   */
  private ActivityScanPackageBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar scanLoader, @NonNull CountdownProgressBar scanNotificationProgress,
      @NonNull TextView scanPackageAddress, @NonNull TextView scanPackageRecipient,
      @NonNull TextView scanPackageRescan, @NonNull ZBarScannerView scanPackageScanner,
      @NonNull TextView scanPackageStatus, @NonNull TextView scanPackagesComplete,
      @NonNull TextView tvExternalTourInfo) {
    this.rootView = rootView;
    this.scanLoader = scanLoader;
    this.scanNotificationProgress = scanNotificationProgress;
    this.scanPackageAddress = scanPackageAddress;
    this.scanPackageRecipient = scanPackageRecipient;
    this.scanPackageRescan = scanPackageRescan;
    this.scanPackageScanner = scanPackageScanner;
    this.scanPackageStatus = scanPackageStatus;
    this.scanPackagesComplete = scanPackagesComplete;
    this.tvExternalTourInfo = tvExternalTourInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout
    // parameters. The caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters here. Attaching happens below when requested,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_scan_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanPackageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these nine checks fixes which id appears in the exception. If
      // scan_package_status and tv_external_tour_info are both missing, scan_package_status is
      // reported because it comes first.
      id = R.id.scanLoader;
      ProgressBar scanLoader = ViewBindings.findChildViewById(rootView, id);
      if (scanLoader == null) {
        break missingId;
      }

      id = R.id.scan_notification_progress;
      CountdownProgressBar scanNotificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanNotificationProgress == null) {
        break missingId;
      }

      id = R.id.scan_package_address;
      TextView scanPackageAddress = ViewBindings.findChildViewById(rootView, id);
      if (scanPackageAddress == null) {
        break missingId;
      }

      id = R.id.scan_package_recipient;
      TextView scanPackageRecipient = ViewBindings.findChildViewById(rootView, id);
      if (scanPackageRecipient == null) {
        break missingId;
      }

      id = R.id.scan_package_rescan;
      TextView scanPackageRescan = ViewBindings.findChildViewById(rootView, id);
      if (scanPackageRescan == null) {
        break missingId;
      }

      id = R.id.scan_package_scanner;
      // A null result here skips all later lookups, so the three remaining text views are never
      // searched for.
      ZBarScannerView scanPackageScanner = ViewBindings.findChildViewById(rootView, id);
      if (scanPackageScanner == null) {
        break missingId;
      }

      id = R.id.scan_package_status;
      TextView scanPackageStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanPackageStatus == null) {
        break missingId;
      }

      id = R.id.scan_packages_complete;
      TextView scanPackagesComplete = ViewBindings.findChildViewById(rootView, id);
      if (scanPackagesComplete == null) {
        break missingId;
      }

      id = R.id.tv_external_tour_info;
      TextView tvExternalTourInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvExternalTourInfo == null) {
        break missingId;
      }

      // The root cast is the final step. A root that is not a FrameLayout throws
      // ClassCastException only after all children were found.
      return new ActivityScanPackageBinding((FrameLayout) rootView, scanLoader,
          scanNotificationProgress, scanPackageAddress, scanPackageRecipient, scanPackageRescan,
          scanPackageScanner, scanPackageStatus, scanPackagesComplete, tvExternalTourInfo);
    }
    // The id left by the failed step is turned into its resource name. The NullPointerException
    // therefore names the first absent view instead of a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the identifier scanning layout. Under a RelativeLayout root it holds a countdown progress
 * bar, a frame container, a description text, a manual input container with an edit field and save
 * button, and a scan list text. The inflate overloads create the tree and pass it to bind. bind
 * checks all seven children in a fixed order and constructs the binding only when each is present.
 * Otherwise it throws, naming the first missing id.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.CountdownProgressBar;

public final class ActivityScanIdentifierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CountdownProgressBar identifierScanNotificationProgress;

  @NonNull
  public final RelativeLayout rlManualInputContainer;

  @NonNull
  public final FrameLayout scanIdContainer;

  @NonNull
  public final TextView scanIdDescription;

  @NonNull
  public final EditText scanIdInput;

  @NonNull
  public final Button scanIdSave;

  @NonNull
  public final TextView tvScanList;

  /**
   * Reached only from bind, so every field is set to a view located under the given root.
   */
  private ActivityScanIdentifierBinding(@NonNull RelativeLayout rootView,
      @NonNull CountdownProgressBar identifierScanNotificationProgress,
      @NonNull RelativeLayout rlManualInputContainer, @NonNull FrameLayout scanIdContainer,
      @NonNull TextView scanIdDescription, @NonNull EditText scanIdInput,
      @NonNull Button scanIdSave, @NonNull TextView tvScanList) {
    this.rootView = rootView;
    this.identifierScanNotificationProgress = identifierScanNotificationProgress;
    this.rlManualInputContainer = rlManualInputContainer;
    this.scanIdContainer = scanIdContainer;
    this.scanIdDescription = scanIdDescription;
    this.scanIdInput = scanIdInput;
    this.scanIdSave = scanIdSave;
    this.tvScanList = tvScanList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanIdentifierBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent-specific layout parameters.
    // The caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanIdentifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach false keeps the parent's layout parameters on
    // root without adding it. The addView below does the attaching when requested, and it needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_scan_identifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanIdentifierBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this sequence, and the first null stops the rest. With scan_id_input and
      // scan_id_save both absent, scan_id_input is the one reported.
      id = R.id.identifier_scan_notification_progress;
      CountdownProgressBar identifierScanNotificationProgress =
          ViewBindings.findChildViewById(rootView, id);
      if (identifierScanNotificationProgress == null) {
        break missingId;
      }

      id = R.id.rl_manual_input_container;
      // The manual input container is a RelativeLayout like the root, but it is found as a child,
      // so its id must be on a descendant and not on the root itself.
      RelativeLayout rlManualInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlManualInputContainer == null) {
        break missingId;
      }

      id = R.id.scan_id_container;
      FrameLayout scanIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanIdContainer == null) {
        break missingId;
      }

      id = R.id.scan_id_description;
      TextView scanIdDescription = ViewBindings.findChildViewById(rootView, id);
      if (scanIdDescription == null) {
        break missingId;
      }

      id = R.id.scan_id_input;
      // An id that resolves to a view other than an EditText causes a ClassCastException on this
      // assignment rather than a missing-view report.
      EditText scanIdInput = ViewBindings.findChildViewById(rootView, id);
      if (scanIdInput == null) {
        break missingId;
      }

      id = R.id.scan_id_save;
      Button scanIdSave = ViewBindings.findChildViewById(rootView, id);
      if (scanIdSave == null) {
        break missingId;
      }

      id = R.id.tv_scan_list;
      TextView tvScanList = ViewBindings.findChildViewById(rootView, id);
      if (tvScanList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast runs only after all seven children were found,
      // so a missing child wins over a wrong root type.
      return new ActivityScanIdentifierBinding((RelativeLayout) rootView,
          identifierScanNotificationProgress, rlManualInputContainer, scanIdContainer,
          scanIdDescription, scanIdInput, scanIdSave, tvScanList);
    }
    // The failing id becomes a package:type/entry resource name, so the exception points at the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

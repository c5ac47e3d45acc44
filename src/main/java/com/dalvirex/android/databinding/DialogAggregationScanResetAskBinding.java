/*
 * Binds the dialog_aggregation_scan_reset_ask layout to five typed views under a FrameLayout root:
 * a close icon, a message text, a title text and two Buttons. inflate creates the tree, and bind
 * resolves every id below the root before constructing the holder. The first id not found stops
 * binding with a NullPointerException that names it.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class DialogAggregationScanResetAskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAggregationScanResetCloseIcon;

  @NonNull
  public final TextView tvAggregationScanResetMessage;

  @NonNull
  public final Button tvAggregationScanResetReset;

  @NonNull
  public final Button tvAggregationScanResetScanMore;

  @NonNull
  public final TextView tvAggregationScanResetTitle;

  /**
   * Only bind calls this, with values already checked, so the fields are set once and never
   * reassigned.
   */
  private DialogAggregationScanResetAskBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAggregationScanResetCloseIcon,
      @NonNull TextView tvAggregationScanResetMessage,
      @NonNull Button tvAggregationScanResetReset,
      @NonNull Button tvAggregationScanResetScanMore,
      @NonNull TextView tvAggregationScanResetTitle) {
    this.rootView = rootView;
    this.ivAggregationScanResetCloseIcon = ivAggregationScanResetCloseIcon;
    this.tvAggregationScanResetMessage = tvAggregationScanResetMessage;
    this.tvAggregationScanResetReset = tvAggregationScanResetReset;
    this.tvAggregationScanResetScanMore = tvAggregationScanResetScanMore;
    this.tvAggregationScanResetTitle = tvAggregationScanResetTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAggregationScanResetAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the inflater creates no layout params for the
    // root from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAggregationScanResetAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so inflation never attaches. When attaching is asked for,
    // the explicit addView does it, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_aggregation_scan_reset_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAggregationScanResetAskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.iv_aggregation_scan_reset_close_icon;
      ImageView ivAggregationScanResetCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAggregationScanResetCloseIcon == null) {
        break missingId;
      }

      id = R.id.tv_aggregation_scan_reset_message;
      TextView tvAggregationScanResetMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAggregationScanResetMessage == null) {
        break missingId;
      }

      id = R.id.tv_aggregation_scan_reset_reset;
      // The lookup's generic return resolves to Button here. If the layout uses an unrelated view
      // type at this id, the assignment throws ClassCastException.
      Button tvAggregationScanResetReset = ViewBindings.findChildViewById(rootView, id);
      if (tvAggregationScanResetReset == null) {
        break missingId;
      }

      id = R.id.tv_aggregation_scan_reset_scan_more;
      Button tvAggregationScanResetScanMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAggregationScanResetScanMore == null) {
        break missingId;
      }

      id = R.id.tv_aggregation_scan_reset_title;
      TextView tvAggregationScanResetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAggregationScanResetTitle == null) {
        break missingId;
      }

      // All five lookups succeeded; the root cast requires the layout root to be a FrameLayout.
      return new DialogAggregationScanResetAskBinding((FrameLayout) rootView,
          ivAggregationScanResetCloseIcon, tvAggregationScanResetMessage,
          tvAggregationScanResetReset, tvAggregationScanResetScanMore, tvAggregationScanResetTitle);
    }
    // id still holds the lookup that failed, so the exception names that exact view by its
    // resource name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

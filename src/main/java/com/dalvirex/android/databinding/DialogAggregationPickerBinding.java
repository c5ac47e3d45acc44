/*
 * Binds the dialog_aggregation_picker layout to one final field per view. Its FrameLayout root
 * holds a card, two buttons, a text field, a seek bar, labels, layout containers and a guideline.
 * inflate builds the tree and defers to bind, which looks up every id beneath the root in a fixed
 * order. bind calls the private constructor only after all eleven views are found. This class sets
 * no values or listeners on the widgets; it only hands out references to them.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class DialogAggregationPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAggregationAccept;

  @NonNull
  public final AppCompatButton btnAggregationCancel;

  @NonNull
  public final CardView cvAggregationParent;

  @NonNull
  public final EditText etCurrentAggregationCount;

  @NonNull
  public final FrameLayout flCurrentAggregationCount;

  /**
   * A ConstraintLayout Guideline is an ordinary View in the tree, so it is looked up and required
   * like every other field here.
   */
  @NonNull
  public final Guideline glCenterX;

  @NonNull
  public final LinearLayout llAggregationBtnContainer;

  @NonNull
  public final LinearLayout llAggregationCounterContainer;

  @NonNull
  public final SeekBar sbCountSlider;

  @NonNull
  public final TextView tvDeliveredPackagesLabel;

  @NonNull
  public final TextView tvMaxAggregationCount;

  /**
   * Private: instances come only from bind, after every argument was checked non-null, so the
   * public fields need no null checks when read.
   */
  private DialogAggregationPickerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAggregationAccept,
      @NonNull AppCompatButton btnAggregationCancel, @NonNull CardView cvAggregationParent,
      @NonNull EditText etCurrentAggregationCount,
      @NonNull FrameLayout flCurrentAggregationCount, @NonNull Guideline glCenterX,
      @NonNull LinearLayout llAggregationBtnContainer,
      @NonNull LinearLayout llAggregationCounterContainer, @NonNull SeekBar sbCountSlider,
      @NonNull TextView tvDeliveredPackagesLabel, @NonNull TextView tvMaxAggregationCount) {
    this.rootView = rootView;
    this.btnAggregationAccept = btnAggregationAccept;
    this.btnAggregationCancel = btnAggregationCancel;
    this.cvAggregationParent = cvAggregationParent;
    this.etCurrentAggregationCount = etCurrentAggregationCount;
    this.flCurrentAggregationCount = flCurrentAggregationCount;
    this.glCenterX = glCenterX;
    this.llAggregationBtnContainer = llAggregationBtnContainer;
    this.llAggregationCounterContainer = llAggregationCounterContainer;
    this.sbCountSlider = sbCountSlider;
    this.tvDeliveredPackagesLabel = tvDeliveredPackagesLabel;
    this.tvMaxAggregationCount = tvMaxAggregationCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAggregationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no layout params for the root, so the layout
    // attributes on the root element are dropped. Use the three-argument form with a parent to
    // keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAggregationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by the addView below, after inflation, and bind runs on the same root
    // either way. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_aggregation_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAggregationPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Eleven lookups in field order; the first missing id stops the rest, so a layout missing
    // several views reports only the earliest one listed.
    missingId: {
      id = R.id.btn_aggregation_accept;
      AppCompatButton btnAggregationAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAggregationAccept == null) {
        break missingId;
      }

      id = R.id.btn_aggregation_cancel;
      AppCompatButton btnAggregationCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnAggregationCancel == null) {
        break missingId;
      }

      id = R.id.cv_aggregation_parent;
      CardView cvAggregationParent = ViewBindings.findChildViewById(rootView, id);
      if (cvAggregationParent == null) {
        break missingId;
      }

      id = R.id.et_current_aggregation_count;
      EditText etCurrentAggregationCount = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentAggregationCount == null) {
        break missingId;
      }

      id = R.id.fl_current_aggregation_count;
      FrameLayout flCurrentAggregationCount = ViewBindings.findChildViewById(rootView, id);
      if (flCurrentAggregationCount == null) {
        break missingId;
      }

      id = R.id.gl_centerX;
      Guideline glCenterX = ViewBindings.findChildViewById(rootView, id);
      if (glCenterX == null) {
        break missingId;
      }

      id = R.id.ll_aggregation_btn_container;
      LinearLayout llAggregationBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAggregationBtnContainer == null) {
        break missingId;
      }

      id = R.id.ll_aggregation_counter_container;
      LinearLayout llAggregationCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAggregationCounterContainer == null) {
        break missingId;
      }

      id = R.id.sb_count_slider;
      SeekBar sbCountSlider = ViewBindings.findChildViewById(rootView, id);
      if (sbCountSlider == null) {
        break missingId;
      }

      id = R.id.tv_delivered_packages_label;
      TextView tvDeliveredPackagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveredPackagesLabel == null) {
        break missingId;
      }

      id = R.id.tv_max_aggregation_count;
      TextView tvMaxAggregationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAggregationCount == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. With any other root type it throws
      // ClassCastException, even though all the lookups have already succeeded.
      return new DialogAggregationPickerBinding((FrameLayout) rootView, btnAggregationAccept,
          btnAggregationCancel, cvAggregationParent, etCurrentAggregationCount,
          flCurrentAggregationCount, glCenterX, llAggregationBtnContainer,
          llAggregationCounterContainer, sbCountSlider, tvDeliveredPackagesLabel,
          tvMaxAggregationCount);
    }
    // Reached only through a break, with id left at the failed lookup. The message carries the
    // full resource name: if the last lookup fails, for example, it is the
    // id/tv_max_aggregation_count entry prefixed by the resource package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the report-flow screen: a FrameLayout root holding a card, previous and
 * next image buttons, a tab layout and a pager. The inflate overloads build the view tree and pass
 * it to bind, which resolves the five required children by ID and returns a complete binding or
 * throws naming the first missing one. The binding only holds references; it connects no pager to
 * the tabs and sets no click handling on the buttons.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dalvirex.android.R;
import com.dalvirex.android.presentation.ui.stopfinish.NoSwipeViewPager;

public final class FragmentStopDetailsReportFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnReportFlowNext;

  @NonNull
  public final ImageButton btnReportFlowPrev;

  @NonNull
  public final CardView cvReportFlow;

  @NonNull
  public final TabLayout tlReportFlowPageIndicator;

  /**
   * Typed as NoSwipeViewPager, so the view under vp_report_flow must be that class or a subclass;
   * another class fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final NoSwipeViewPager vpReportFlow;

  private FragmentStopDetailsReportFlowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnReportFlowNext, @NonNull ImageButton btnReportFlowPrev,
      @NonNull CardView cvReportFlow, @NonNull TabLayout tlReportFlowPageIndicator,
      @NonNull NoSwipeViewPager vpReportFlow) {
    this.rootView = rootView;
    this.btnReportFlowNext = btnReportFlowNext;
    this.btnReportFlowPrev = btnReportFlowPrev;
    this.cvReportFlow = cvReportFlow;
    this.tlReportFlowPageIndicator = tlReportFlowPageIndicator;
    this.vpReportFlow = vpReportFlow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsReportFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while never attaching here lets the parent shape layout parameters; a
    // true attachToParent then calls addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_stop_details_report_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsReportFlowBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first missing view for the error message.
    int id;
    // id is updated before every lookup, so when, say, cv_report_flow is absent, the break carries
    // that ID out and the two later lookups are skipped.
    missingId: {
      id = R.id.btn_report_flow_next;
      ImageButton btnReportFlowNext = ViewBindings.findChildViewById(rootView, id);
      if (btnReportFlowNext == null) {
        break missingId;
      }

      id = R.id.btn_report_flow_prev;
      ImageButton btnReportFlowPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnReportFlowPrev == null) {
        break missingId;
      }

      id = R.id.cv_report_flow;
      CardView cvReportFlow = ViewBindings.findChildViewById(rootView, id);
      if (cvReportFlow == null) {
        break missingId;
      }

      id = R.id.tl_report_flow_page_indicator;
      TabLayout tlReportFlowPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlReportFlowPageIndicator == null) {
        break missingId;
      }

      id = R.id.vp_report_flow;
      NoSwipeViewPager vpReportFlow = ViewBindings.findChildViewById(rootView, id);
      if (vpReportFlow == null) {
        break missingId;
      }

      return new FragmentStopDetailsReportFlowBinding((FrameLayout) rootView, btnReportFlowNext,
          btnReportFlowPrev, cvReportFlow, tlReportFlowPageIndicator, vpReportFlow);
    }
    // Resolves the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

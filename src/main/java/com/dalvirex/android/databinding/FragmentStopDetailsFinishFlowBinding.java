/*
 * Binds the fragment_stop_details_finish_flow layout: two ImageButtons, a CardView, a Material
 * TabLayout and a NoSwipeViewPager, all under a FrameLayout root. inflate builds the view tree and
 * delegates to bind, and bind can also be used on a root inflated elsewhere. Each view is
 * required, so bind either returns a fully populated instance or throws NullPointerException
 * naming the first missing id. The ids are checked in the order the fields are declared.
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

public final class FragmentStopDetailsFinishFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnFinishFlowNext;

  @NonNull
  public final ImageButton btnFinishFlowPrev;

  @NonNull
  public final CardView cvFinishFlow;

  @NonNull
  public final TabLayout tlFinishFlowPageIndicator;

  /**
   * Typed as NoSwipeViewPager, so the view with id vp_finish_flow must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final NoSwipeViewPager vpFinishFlow;

  private FragmentStopDetailsFinishFlowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnFinishFlowNext, @NonNull ImageButton btnFinishFlowPrev,
      @NonNull CardView cvFinishFlow, @NonNull TabLayout tlFinishFlowPageIndicator,
      @NonNull NoSwipeViewPager vpFinishFlow) {
    this.rootView = rootView;
    this.btnFinishFlowNext = btnFinishFlowNext;
    this.btnFinishFlowPrev = btnFinishFlowPrev;
    this.cvFinishFlow = cvFinishFlow;
    this.tlFinishFlowPageIndicator = tlFinishFlowPageIndicator;
    this.vpFinishFlow = vpFinishFlow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so attachToParent must stay false here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater never attaches. The root takes its layout params
    // from parent, and attaching happens below only when requested.
    View root = inflater.inflate(R.layout.fragment_stop_details_finish_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailsFinishFlowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: next, prev, card, tab indicator, pager. The first null breaks
    // out with id still holding that lookup's resource id.
    missingId: {
      id = R.id.btn_finish_flow_next;
      ImageButton btnFinishFlowNext = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishFlowNext == null) {
        break missingId;
      }

      id = R.id.btn_finish_flow_prev;
      ImageButton btnFinishFlowPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishFlowPrev == null) {
        break missingId;
      }

      id = R.id.cv_finish_flow;
      CardView cvFinishFlow = ViewBindings.findChildViewById(rootView, id);
      if (cvFinishFlow == null) {
        break missingId;
      }

      id = R.id.tl_finish_flow_page_indicator;
      TabLayout tlFinishFlowPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlFinishFlowPageIndicator == null) {
        break missingId;
      }

      id = R.id.vp_finish_flow;
      NoSwipeViewPager vpFinishFlow = ViewBindings.findChildViewById(rootView, id);
      if (vpFinishFlow == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root is then cast to FrameLayout.
      return new FragmentStopDetailsFinishFlowBinding((FrameLayout) rootView, btnFinishFlowNext,
          btnFinishFlowPrev, cvFinishFlow, tlFinishFlowPageIndicator, vpFinishFlow);
    }
    // Builds the exception message from the resource name, which ends in id/vp_finish_flow when
    // the pager is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the job layout, a LinearLayout root holding fifteen required views: LinearLayout,
 * RelativeLayout and FrameLayout containers, several TextViews and a RecipientView. Both inflate
 * paths end in bind, which checks each id in declaration order. It either builds the holder with
 * all fifteen references or throws a NullPointerException naming the first id it could not find.
 * Each lookup is assigned to its declared type, so a view whose class does not match its field
 * fails at that lookup with ClassCastException, not at some later use.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;
import com.dalvirex.android.presentation.view.RecipientView;

public final class ViewJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flJobRateContainer;

  /**
   * This type comes from the project, not the framework; bind fetches it like the others, so the
   * layout must declare it under job_address.
   */
  @NonNull
  public final RecipientView jobAddress;

  @NonNull
  public final RelativeLayout jobAddressContainer;

  @NonNull
  public final FrameLayout jobContainerTopbutton;

  @NonNull
  public final TextView jobCourierRequirement;

  @NonNull
  public final TextView jobLoadingAssistance;

  @NonNull
  public final LinearLayout jobPackageContainer;

  @NonNull
  public final TextView jobRate;

  @NonNull
  public final LinearLayout jobRequirementsContainer;

  @NonNull
  public final TextView jobSecuritycode;

  @NonNull
  public final TextView jobTopbutton;

  @NonNull
  public final LinearLayout llJobAddressContainer;

  @NonNull
  public final TextView recipientDeliveryLabel;

  @NonNull
  public final TextView recipientHazardLabel;

  @NonNull
  public final TextView recipientJobFailedLabel;

  /**
   * Private; bind is the only caller and passes views already checked for null, in the same order
   * as the fields.
   */
  private ViewJobBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flJobRateContainer,
      @NonNull RecipientView jobAddress, @NonNull RelativeLayout jobAddressContainer,
      @NonNull FrameLayout jobContainerTopbutton, @NonNull TextView jobCourierRequirement,
      @NonNull TextView jobLoadingAssistance, @NonNull LinearLayout jobPackageContainer,
      @NonNull TextView jobRate, @NonNull LinearLayout jobRequirementsContainer,
      @NonNull TextView jobSecuritycode, @NonNull TextView jobTopbutton,
      @NonNull LinearLayout llJobAddressContainer, @NonNull TextView recipientDeliveryLabel,
      @NonNull TextView recipientHazardLabel, @NonNull TextView recipientJobFailedLabel) {
    this.rootView = rootView;
    this.flJobRateContainer = flJobRateContainer;
    this.jobAddress = jobAddress;
    this.jobAddressContainer = jobAddressContainer;
    this.jobContainerTopbutton = jobContainerTopbutton;
    this.jobCourierRequirement = jobCourierRequirement;
    this.jobLoadingAssistance = jobLoadingAssistance;
    this.jobPackageContainer = jobPackageContainer;
    this.jobRate = jobRate;
    this.jobRequirementsContainer = jobRequirementsContainer;
    this.jobSecuritycode = jobSecuritycode;
    this.jobTopbutton = jobTopbutton;
    this.llJobAddressContainer = llJobAddressContainer;
    this.recipientDeliveryLabel = recipientDeliveryLabel;
    this.recipientHazardLabel = recipientHazardLabel;
    this.recipientJobFailedLabel = recipientJobFailedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind received.
    return rootView;
  }

  @NonNull
  public static ViewJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree without a parent, so no layout params from a container are applied and the
    // result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attaching off lets the inflater derive layout params from it;
    // attaching is done by hand below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJobBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_job_rate_container;
      // First check: if this container is absent, id already holds R.id.fl_job_rate_container when
      // the block is left.
      LinearLayout flJobRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flJobRateContainer == null) {
        break missingId;
      }

      id = R.id.job_address;
      // Typed as RecipientView; a view of another class under this id makes the assignment throw
      // ClassCastException instead of reaching the missing-view error.
      RecipientView jobAddress = ViewBindings.findChildViewById(rootView, id);
      if (jobAddress == null) {
        break missingId;
      }

      id = R.id.job_address_container;
      RelativeLayout jobAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobAddressContainer == null) {
        break missingId;
      }

      id = R.id.job_container_topbutton;
      FrameLayout jobContainerTopbutton = ViewBindings.findChildViewById(rootView, id);
      if (jobContainerTopbutton == null) {
        break missingId;
      }

      // The ids mix naming styles, so each R.id constant here must match the id exactly as the
      // layout writes it.
      id = R.id.jobCourierRequirement;
      TextView jobCourierRequirement = ViewBindings.findChildViewById(rootView, id);
      if (jobCourierRequirement == null) {
        break missingId;
      }

      id = R.id.job_loadingAssistance;
      TextView jobLoadingAssistance = ViewBindings.findChildViewById(rootView, id);
      if (jobLoadingAssistance == null) {
        break missingId;
      }

      id = R.id.job_package_container;
      LinearLayout jobPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobPackageContainer == null) {
        break missingId;
      }

      id = R.id.job_rate;
      TextView jobRate = ViewBindings.findChildViewById(rootView, id);
      if (jobRate == null) {
        break missingId;
      }

      id = R.id.job_requirements_container;
      LinearLayout jobRequirementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobRequirementsContainer == null) {
        break missingId;
      }

      id = R.id.job_securitycode;
      TextView jobSecuritycode = ViewBindings.findChildViewById(rootView, id);
      if (jobSecuritycode == null) {
        break missingId;
      }

      id = R.id.job_topbutton;
      TextView jobTopbutton = ViewBindings.findChildViewById(rootView, id);
      if (jobTopbutton == null) {
        break missingId;
      }

      id = R.id.ll_job_address_container;
      LinearLayout llJobAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (llJobAddressContainer == null) {
        break missingId;
      }

      // The three recipient labels are checked last, so they are reported missing only when every
      // job view above was found.
      id = R.id.recipient_delivery_label;
      TextView recipientDeliveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientDeliveryLabel == null) {
        break missingId;
      }

      id = R.id.recipient_hazard_label;
      TextView recipientHazardLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientHazardLabel == null) {
        break missingId;
      }

      id = R.id.recipient_job_failed_label;
      TextView recipientJobFailedLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientJobFailedLabel == null) {
        break missingId;
      }

      // All fifteen views were found; the LinearLayout cast fails with ClassCastException if the
      // layout root has another type.
      return new ViewJobBinding((LinearLayout) rootView, flJobRateContainer, jobAddress,
          jobAddressContainer, jobContainerTopbutton, jobCourierRequirement, jobLoadingAssistance,
          jobPackageContainer, jobRate, jobRequirementsContainer, jobSecuritycode, jobTopbutton,
          llJobAddressContainer, recipientDeliveryLabel, recipientHazardLabel,
          recipientJobFailedLabel);
    }
    // Example: with job_rate absent but the seven views before it present, id equals R.id.job_rate
    // here, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ten child views of the view_recipient layout to typed final fields, so callers reach
 * them without repeated lookups. inflate adds the layout's views directly into a given parent and
 * then binds against that parent. bind can also be called alone on any view that already contains
 * those children. bind looks up every required ID in a fixed order and builds an instance only
 * when all are found; otherwise it throws, naming the first absent ID.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

/**
 * Each public field is non-null once constructed, because the only constructor is private and is
 * reached only from bind after every lookup has succeeded.
 */
public final class ViewRecipientBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivDeliveryIcon;

  @NonNull
  public final LinearLayout jobExternalIdContainer;

  @NonNull
  public final TextView jobExternalIdValue;

  @NonNull
  public final TextView recipientDeliveryAddress;

  @NonNull
  public final TextView recipientDeliveryInfo;

  @NonNull
  public final RelativeLayout recipientDeliveryInfoContainer;

  @NonNull
  public final TextView recipientDeliveryName;

  @NonNull
  public final LinearLayout recipientOrderIdentifierContainer;

  @NonNull
  public final TextView recipientOrderIdentifierValue;

  @NonNull
  public final TextView recipientRampRequired;

  private ViewRecipientBinding(@NonNull View rootView, @NonNull ImageView ivDeliveryIcon,
      @NonNull LinearLayout jobExternalIdContainer, @NonNull TextView jobExternalIdValue,
      @NonNull TextView recipientDeliveryAddress, @NonNull TextView recipientDeliveryInfo,
      @NonNull RelativeLayout recipientDeliveryInfoContainer,
      @NonNull TextView recipientDeliveryName,
      @NonNull LinearLayout recipientOrderIdentifierContainer,
      @NonNull TextView recipientOrderIdentifierValue, @NonNull TextView recipientRampRequired) {
    this.rootView = rootView;
    this.ivDeliveryIcon = ivDeliveryIcon;
    this.jobExternalIdContainer = jobExternalIdContainer;
    this.jobExternalIdValue = jobExternalIdValue;
    this.recipientDeliveryAddress = recipientDeliveryAddress;
    this.recipientDeliveryInfo = recipientDeliveryInfo;
    this.recipientDeliveryInfoContainer = recipientDeliveryInfoContainer;
    this.recipientDeliveryName = recipientDeliveryName;
    this.recipientOrderIdentifierContainer = recipientOrderIdentifierContainer;
    this.recipientOrderIdentifierValue = recipientOrderIdentifierValue;
    this.recipientRampRequired = recipientRampRequired;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated straight into parent and then searched through it, so a parent is
    // required for both steps.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind(parent) finds them
    // beneath it and getRoot later returns parent itself.
    inflater.inflate(R.layout.view_recipient, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRecipientBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw after it and skips the constructor,
    // so reaching the return means all ten views were found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed. If
      // several views are missing, the one reported is the first in this order; for example, with
      // both the icon and the ramp text absent, the icon's ID is named.
      id = R.id.iv_delivery_icon;
      ImageView ivDeliveryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliveryIcon == null) {
        break missingId;
      }

      id = R.id.job_external_id_container;
      LinearLayout jobExternalIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobExternalIdContainer == null) {
        break missingId;
      }

      id = R.id.job_external_id_value;
      TextView jobExternalIdValue = ViewBindings.findChildViewById(rootView, id);
      if (jobExternalIdValue == null) {
        break missingId;
      }

      id = R.id.recipient_delivery_address;
      TextView recipientDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (recipientDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.recipient_delivery_info;
      TextView recipientDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.recipient_delivery_info_container;
      RelativeLayout recipientDeliveryInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipientDeliveryInfoContainer == null) {
        break missingId;
      }

      id = R.id.recipient_delivery_name;
      TextView recipientDeliveryName = ViewBindings.findChildViewById(rootView, id);
      if (recipientDeliveryName == null) {
        break missingId;
      }

      id = R.id.recipient_order_identifier_container;
      LinearLayout recipientOrderIdentifierContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipientOrderIdentifierContainer == null) {
        break missingId;
      }

      id = R.id.recipient_order_identifier_value;
      TextView recipientOrderIdentifierValue = ViewBindings.findChildViewById(rootView, id);
      if (recipientOrderIdentifierValue == null) {
        break missingId;
      }

      id = R.id.recipient_ramp_required;
      TextView recipientRampRequired = ViewBindings.findChildViewById(rootView, id);
      if (recipientRampRequired == null) {
        break missingId;
      }

      return new ViewRecipientBinding(rootView, ivDeliveryIcon, jobExternalIdContainer,
          jobExternalIdValue, recipientDeliveryAddress, recipientDeliveryInfo,
          recipientDeliveryInfoContainer, recipientDeliveryName, recipientOrderIdentifierContainer,
          recipientOrderIdentifierValue, recipientRampRequired);
    }
    // Converts the numeric ID to its resource name, of the form package:id/entry, so the message
    // shows a name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required view fails here, at bind time, instead of at the view's first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

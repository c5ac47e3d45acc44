/*
 * Binds the views of the activity_job_details layout to typed final fields, so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind finds each of the eighteen child views by id in a fixed order, then passes
 * them and the root, cast to ScrollView, to the private constructor. A binding exists only when
 * every lookup succeeded: the first absent id stops the search and is reported by name in a
 * NullPointerException. getRoot returns the same root object bind was given.
 */
package com.dalvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvirex.android.R;

public final class ActivityJobDetailsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the very view passed to bind, cast to
   * ScrollView, not a copy or a child.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once from bind's lookups, and none is ever null, because
   * bind throws before construction when any lookup fails.
   */
  @NonNull
  public final TextView jobDeliveryAddress;

  @NonNull
  public final TextView jobDeliveryContact;

  @NonNull
  public final TextView jobDeliveryDistance;

  @NonNull
  public final TextView jobDeliveryInfo;

  /**
   * The two info containers and jobPackages are typed LinearLayout; a different view class under
   * these ids makes bind throw ClassCastException at the assignment rather than report a missing
   * view.
   */
  @NonNull
  public final LinearLayout jobDeliveryInfoContainer;

  @NonNull
  public final TextView jobDeliveryName;

  /**
   * Both point views must be ImageViews or subclasses of it, checked the same way at assignment in
   * bind.
   */
  @NonNull
  public final ImageView jobDeliveryPoint;

  @NonNull
  public final TextView jobDeliveryTime;

  @NonNull
  public final TextView jobDeliveryTitle;

  @NonNull
  public final LinearLayout jobPackages;

  /**
   * The pickup fields mirror the delivery fields one for one, except that there is no pickup
   * distance view.
   */
  @NonNull
  public final TextView jobPickupAddress;

  @NonNull
  public final TextView jobPickupContact;

  @NonNull
  public final TextView jobPickupInfo;

  @NonNull
  public final LinearLayout jobPickupInfoContainer;

  @NonNull
  public final TextView jobPickupName;

  @NonNull
  public final ImageView jobPickupPoint;

  @NonNull
  public final TextView jobPickupTime;

  @NonNull
  public final TextView jobPickupTitle;

  /**
   * Private so instances come only from bind, which has already null-checked every argument; the
   * constructor assigns without checking again.
   */
  private ActivityJobDetailsBinding(@NonNull ScrollView rootView, @NonNull TextView jobDeliveryAddress,
      @NonNull TextView jobDeliveryContact, @NonNull TextView jobDeliveryDistance,
      @NonNull TextView jobDeliveryInfo, @NonNull LinearLayout jobDeliveryInfoContainer,
      @NonNull TextView jobDeliveryName, @NonNull ImageView jobDeliveryPoint,
      @NonNull TextView jobDeliveryTime, @NonNull TextView jobDeliveryTitle,
      @NonNull LinearLayout jobPackages, @NonNull TextView jobPickupAddress,
      @NonNull TextView jobPickupContact, @NonNull TextView jobPickupInfo,
      @NonNull LinearLayout jobPickupInfoContainer, @NonNull TextView jobPickupName,
      @NonNull ImageView jobPickupPoint, @NonNull TextView jobPickupTime,
      @NonNull TextView jobPickupTitle) {
    this.rootView = rootView;
    this.jobDeliveryAddress = jobDeliveryAddress;
    this.jobDeliveryContact = jobDeliveryContact;
    this.jobDeliveryDistance = jobDeliveryDistance;
    this.jobDeliveryInfo = jobDeliveryInfo;
    this.jobDeliveryInfoContainer = jobDeliveryInfoContainer;
    this.jobDeliveryName = jobDeliveryName;
    this.jobDeliveryPoint = jobDeliveryPoint;
    this.jobDeliveryTime = jobDeliveryTime;
    this.jobDeliveryTitle = jobDeliveryTitle;
    this.jobPackages = jobPackages;
    this.jobPickupAddress = jobPickupAddress;
    this.jobPickupContact = jobPickupContact;
    this.jobPickupInfo = jobPickupInfo;
    this.jobPickupInfoContainer = jobPickupInfoContainer;
    this.jobPickupName = jobPickupName;
    this.jobPickupPoint = jobPickupPoint;
    this.jobPickupTime = jobPickupTime;
    this.jobPickupTitle = jobPickupTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the ViewBinding return type to ScrollView, so callers get ScrollView methods without
    // a cast.
    return rootView;
  }

  @NonNull
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false and adds the view by hand, so bind receives the
    // layout's own root; attaching here would return the parent instead, and the ScrollView cast
    // in bind would then fail.
    View root = inflater.inflate(R.layout.activity_job_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Any missing child surfaces here as the NullPointerException thrown by bind.
    return bind(root);
  }

  @NonNull
  public static ActivityJobDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at any break it names the view that failed;
      // lookups run in id order, so if job_delivery_name and job_pickup_time are both absent, only
      // job_delivery_name is reported.
      id = R.id.job_delivery_address;
      TextView jobDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.job_delivery_contact;
      TextView jobDeliveryContact = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryContact == null) {
        break missingId;
      }

      id = R.id.job_delivery_distance;
      TextView jobDeliveryDistance = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryDistance == null) {
        break missingId;
      }

      id = R.id.job_delivery_info;
      TextView jobDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.job_delivery_info_container;
      LinearLayout jobDeliveryInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryInfoContainer == null) {
        break missingId;
      }

      id = R.id.job_delivery_name;
      TextView jobDeliveryName = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryName == null) {
        break missingId;
      }

      id = R.id.job_delivery_point;
      ImageView jobDeliveryPoint = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryPoint == null) {
        break missingId;
      }

      id = R.id.job_delivery_time;
      TextView jobDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryTime == null) {
        break missingId;
      }

      id = R.id.job_delivery_title;
      TextView jobDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobDeliveryTitle == null) {
        break missingId;
      }

      // jobPackages sits between the delivery and pickup groups in lookup order, so a missing
      // job_packages is reported only if every delivery view was found.
      id = R.id.job_packages;
      LinearLayout jobPackages = ViewBindings.findChildViewById(rootView, id);
      if (jobPackages == null) {
        break missingId;
      }

      id = R.id.job_pickup_address;
      TextView jobPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupAddress == null) {
        break missingId;
      }

      id = R.id.job_pickup_contact;
      TextView jobPickupContact = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupContact == null) {
        break missingId;
      }

      id = R.id.job_pickup_info;
      TextView jobPickupInfo = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupInfo == null) {
        break missingId;
      }

      id = R.id.job_pickup_info_container;
      LinearLayout jobPickupInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupInfoContainer == null) {
        break missingId;
      }

      id = R.id.job_pickup_name;
      TextView jobPickupName = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupName == null) {
        break missingId;
      }

      id = R.id.job_pickup_point;
      ImageView jobPickupPoint = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupPoint == null) {
        break missingId;
      }

      id = R.id.job_pickup_time;
      TextView jobPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupTime == null) {
        break missingId;
      }

      id = R.id.job_pickup_title;
      TextView jobPickupTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobPickupTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new ActivityJobDetailsBinding((ScrollView) rootView, jobDeliveryAddress,
          jobDeliveryContact, jobDeliveryDistance, jobDeliveryInfo, jobDeliveryInfoContainer,
          jobDeliveryName, jobDeliveryPoint, jobDeliveryTime, jobDeliveryTitle, jobPackages,
          jobPickupAddress, jobPickupContact, jobPickupInfo, jobPickupInfoContainer, jobPickupName,
          jobPickupPoint, jobPickupTime, jobPickupTitle);
    }
    // id still holds the last id tried, which is the one not found. Its full name makes the
    // message readable, e.g. "Missing required view with ID:
    // com.dalvirex.android:id/job_pickup_time".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes out of inflate to the caller unless caught there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

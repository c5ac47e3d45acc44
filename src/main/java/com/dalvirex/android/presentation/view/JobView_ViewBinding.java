/*
 * Looks up JobView's child views by resource ID, stores them in the target's fields, and nulls
 * those fields again on unbind; no listeners are installed. Lookups run once in the constructor,
 * so views added to the hierarchy later are not picked up.
 */
package com.dalvirex.android.presentation.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvirex.android.R;

public final class JobView_ViewBinding implements Unbinder {
  private JobView target;

  public JobView_ViewBinding(JobView target) {
    this(target, target);
  }

  public JobView_ViewBinding(JobView target, View source) {
    this.target = target;

    // The first seven lookups are optional: a missing ID leaves the field null, so JobView code
    // that uses these fields has to tolerate null.
    target.title = Utils.findOptionalViewAsType(source, R.id.job_topbutton, "field 'title'", TextView.class);
    target.packageContainer = Utils.findOptionalViewAsType(source, R.id.job_package_container, "field 'packageContainer'", LinearLayout.class);
    target.address = Utils.findOptionalViewAsType(source, R.id.job_address, "field 'address'", RecipientView.class);
    target.addressContainer = Utils.findOptionalViewAsType(source, R.id.job_address_container, "field 'addressContainer'", RelativeLayout.class);
    target.securityCode = Utils.findOptionalViewAsType(source, R.id.job_securitycode, "field 'securityCode'", TextView.class);
    target.loadingAssistance = Utils.findOptionalViewAsType(source, R.id.job_loadingAssistance, "field 'loadingAssistance'", TextView.class);
    target.requirementsContainer = Utils.findOptionalViewAsType(source, R.id.job_requirements_container, "field 'requirementsContainer'", ViewGroup.class);
    // The remaining four are required: if any ID is missing or has the wrong type, construction
    // fails with an exception whose message includes the quoted field description.
    target.jobFailed = Utils.findRequiredViewAsType(source, R.id.recipient_job_failed_label, "field 'jobFailed'", TextView.class);
    target.bioHazard = Utils.findRequiredViewAsType(source, R.id.recipient_hazard_label, "field 'bioHazard'", TextView.class);
    target.jobRateContainer = Utils.findRequiredViewAsType(source, R.id.fl_job_rate_container, "field 'jobRateContainer'", LinearLayout.class);
    target.jobRate = Utils.findRequiredViewAsType(source, R.id.job_rate, "field 'jobRate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields can still be nulled after the
    // guard marks the binding as spent; a second unbind throws.
    JobView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.packageContainer = null;
    target.address = null;
    target.addressContainer = null;
    target.securityCode = null;
    target.loadingAssistance = null;
    target.requirementsContainer = null;
    target.jobFailed = null;
    target.bioHazard = null;
    target.jobRateContainer = null;
    target.jobRate = null;
  }
}

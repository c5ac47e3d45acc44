/*
 * Binds RecipientView's seven text and container views by ID and releases them on unbind; there
 * are no click handlers.
 */
package com.dalvirex.android.presentation.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvirex.android.R;

public final class RecipientView_ViewBinding implements Unbinder {
  private RecipientView target;

  public RecipientView_ViewBinding(RecipientView target) {
    this(target, target);
  }

  public RecipientView_ViewBinding(RecipientView target, View source) {
    this.target = target;

    // Every lookup here is required, so a layout missing any of these IDs, or giving one a
    // non-TextView type, makes the constructor throw; once bound, the fields are not null.
    target.deliveryAddress = Utils.findRequiredViewAsType(source, R.id.recipient_delivery_address, "field 'deliveryAddress'", TextView.class);
    target.deliveryName = Utils.findRequiredViewAsType(source, R.id.recipient_delivery_name, "field 'deliveryName'", TextView.class);
    target.externalOrderId = Utils.findRequiredViewAsType(source, R.id.job_external_id_value, "field 'externalOrderId'", TextView.class);
    target.dalvirexId = Utils.findRequiredViewAsType(source, R.id.recipient_order_identifier_value, "field 'dalvirexId'", TextView.class);
    target.deliveryInfo = Utils.findRequiredViewAsType(source, R.id.recipient_delivery_info, "field 'deliveryInfo'", TextView.class);
    // Stored as a plain View with no cast, so any view type under this ID is accepted.
    target.deliveryInfoContainer = Utils.findRequiredView(source, R.id.recipient_delivery_info_container, "field 'deliveryInfoContainer'");
    target.rampRequired = Utils.findRequiredViewAsType(source, R.id.recipient_ramp_required, "field 'rampRequired'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before this.target is nulled, so the fields below can still be cleared;
    // calling unbind twice throws.
    RecipientView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryAddress = null;
    target.deliveryName = null;
    target.externalOrderId = null;
    target.dalvirexId = null;
    target.deliveryInfo = null;
    target.deliveryInfoContainer = null;
    target.rampRequired = null;
  }
}

/*
 * Displays a delivery recipient's address, name, optional external and order ids, extra info and a
 * ramp-required marker. Both constructors inflate the view binding into this view and then copy
 * its child views into public fields for callers. setAddress fills everything in one call and
 * shows or hides each optional row depending on its value; setupRampView can also toggle the ramp
 * marker on its own.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvirex.android.databinding.ViewRecipientBinding
import com.dalvirex.android.model.Address

class RecipientView : RelativeLayout {
    /**
     * These fields are assigned in init right after inflation; reading them before a constructor
     * finishes would throw.
     */
    lateinit var deliveryAddress: TextView
    lateinit var deliveryName: TextView
    lateinit var externalOrderId: TextView
    lateinit var dalvirexId: TextView
    lateinit var deliveryInfo: TextView
    lateinit var deliveryInfoContainer: View
    lateinit var rampRequired: TextView
    private lateinit var binding: ViewRecipientBinding

    constructor(context: Context?) : super(context) {
        binding = ViewRecipientBinding.inflate(LayoutInflater.from(getContext()), this)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewRecipientBinding.inflate(LayoutInflater.from(getContext()), this)
        init()
    }

    private fun init() {
        deliveryAddress = binding.recipientDeliveryAddress
        deliveryName = binding.recipientDeliveryName
        externalOrderId = binding.jobExternalIdValue
        dalvirexId = binding.recipientOrderIdentifierValue
        deliveryInfo = binding.recipientDeliveryInfo
        deliveryInfoContainer = binding.recipientDeliveryInfoContainer
        rampRequired = binding.recipientRampRequired
    }

    /**
     * External and order ids are checked only for null, so an empty string still shows its row
     * with blank text.
     */
    fun setAddress(address: Address, info: String?, externalId: String?, orderId: String?, isRampRequired: Boolean) {
        deliveryAddress.text = address.displayAddress
        deliveryName.text = address.name
        if (externalId == null) {
            binding.jobExternalIdContainer.visibility = GONE
        } else {
            binding.jobExternalIdContainer.visibility = VISIBLE
            externalOrderId.text = externalId
        }
        if (orderId == null) {
            binding.recipientOrderIdentifierContainer.visibility = GONE
        } else {
            binding.recipientOrderIdentifierContainer.visibility = VISIBLE
            dalvirexId.text = orderId
        }
        // The text is set even when the row is then hidden; a null or empty info hides the
        // container.
        deliveryInfo.text = info
        deliveryInfoContainer.visibility = if (TextUtils.isEmpty(info)) GONE else VISIBLE
        setupRampView(isRampRequired)
    }

    /**
     * Public so the ramp marker can be updated without rebinding the whole address.
     */
    fun setupRampView(rampRequired: Boolean) {
        this.rampRequired.visibility = if (rampRequired) VISIBLE else GONE
    }
}

/*
 * Shows each Vehicle as an item_vehicle row, with its label and specs text. The Vehicle builds
 * both strings using the adapter's context.
 */
package com.dalvirex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dalvirex.android.R
import com.dalvirex.android.local.Vehicle

class VehicleAdapter (context: Context): AbstractViewHolderAdapter<Vehicle, VehicleAdapter.ViewHolder>(context, R.layout.item_vehicle) {

    inner class ViewHolder {
        var name: TextView? = null
        var specs: TextView? = null
    }

    override fun createViewHolder(parent: View) = ViewHolder().apply {
        name = parent.findViewById(R.id.vehicle_name)
        specs = parent.findViewById(R.id.vehicle_specs)
    }

    override fun setItemData(holder: ViewHolder?, vehicle: Vehicle?, position: Int) {
        // Both holder and vehicle are asserted non-null, so a null passed in throws
        // NullPointerException.
        holder!!.name!!.text = vehicle!!.getLabel(context)
        holder.specs!!.text = vehicle.getSpecs(context)
    }

}

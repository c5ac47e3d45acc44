/*
 * Shows each StopUpdate as a row of the item_available_stop layout. The base adapter creates the
 * rows. createViewHolder looks up the row's child views once and stores them in a ViewHolder.
 * setItemData then fills those views from one stop: the company, the pickup distance, the pickup
 * and delivery address and time, and any loading-assistance notes. setLoadingAssistance shows or
 * hides each note. The package strip is emptied and rebuilt with one PackageMiniView per package
 * every time a row is bound.
 */
package com.dalvirex.android.presentation.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.google.common.base.Optional
import com.dalvirex.android.R
import com.dalvirex.android.model.Requirement
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.presentation.view.PackageMiniView

class AvailableStopListAdapter(context: Context) :
        AbstractViewHolderAdapter<StopUpdate, AvailableStopListAdapter.ViewHolder>(
                context, R.layout.item_available_stop
        ) {

    /**
     * Holds the row's child views found by createViewHolder; every field stays null until
     * createViewHolder fills it.
     */
    inner class ViewHolder {
        var companyName: TextView? = null
        var pickupAddress: TextView? = null
        var pickupDistance: TextView? = null
        var pickupTime: TextView? = null
        var pickupRequirement: TextView? = null
        var deliveryAddress: TextView? = null
        var deliveryTime: TextView? = null
        var deliveryRequirement: TextView? = null
        var packageList: LinearLayout? = null
    }

    override fun createViewHolder(parent: View) = ViewHolder().apply {
        companyName = parent.findViewById(R.id.availablestop_company)
        pickupAddress = parent.findViewById(R.id.availablestop_pickupaddress)
        pickupDistance = parent.findViewById(R.id.availablestop_pickupdistance)
        pickupTime = parent.findViewById(R.id.availablestop_pickuptime)
        pickupRequirement = parent.findViewById(R.id.availablestop_pickuprequirement)
        deliveryAddress = parent.findViewById(R.id.availablestop_deliveryaddress)
        deliveryTime = parent.findViewById(R.id.availablestop_deliverytime)
        deliveryRequirement = parent.findViewById(R.id.availablestop_deliveryrequirement)
        packageList = parent.findViewById(R.id.availablestop_packagelist)
    }

    /**
     * Shows the requirement's message when it is present; otherwise it sets GONE so the line takes
     * no space. The view must not be null, or the call throws.
     */
    private fun setLoadingAssistance(view: TextView?, requirement: Optional<Requirement>) {
        if (requirement.isPresent) {
            view!!.text = requirement.get().message
            view.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }

    override fun setItemData(holder: ViewHolder?, data: StopUpdate?, position: Int) {
        // A null holder or null stop leaves the row as it is.
        if (holder == null || data == null) return

        holder.companyName!!.text = data.courierCompanyName
        // The distance is put into the string resource and the result is parsed as HTML, so markup
        // in that resource shows as styled text.
        holder.pickupDistance!!.text = HtmlCompat.fromHtml(
                context.getString(R.string.available_stoplist_distance, data.distance),
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        if (data.pickupAddress != null) {
            holder.pickupAddress!!.text = data.pickupAddress!!.displayAddress
            holder.pickupTime!!.text = data.pickupAddress!!.timeRange
            setLoadingAssistance(holder.pickupRequirement, data.pickupAddress!!.loadingAssistance)
        } else {
            holder.pickupAddress!!.text = ""
            holder.pickupTime!!.text = ""
            setLoadingAssistance(holder.pickupRequirement, Optional.absent())
        }

        // A missing delivery address gives empty strings through the elvis fallback.
        holder.deliveryAddress!!.text = data.deliveryAddress?.displayAddress ?: ""
        holder.deliveryTime!!.text = data.deliveryAddress?.timeRange ?: ""

        if (data.deliveryAddress != null) {
            setLoadingAssistance(
                    holder.deliveryRequirement,
                    data.deliveryAddress!!.loadingAssistance
            )
        }

        // Clearing first stops each bind from adding to the last list; without it, binding a stop
        // with two packages twice would show four.
        holder.packageList!!.removeAllViews()
        for (p in data.packages) {
            val packageView = PackageMiniView(context).apply {
                // The non-null assertion throws if the package list holds a null entry.
                setPackage(p!!)
            }
            holder.packageList!!.addView(packageView)
        }
    }

}

/*
 * Side menu panel showing the signed-in user and vehicle, with battery-saving and today-mode
 * switches and support and logout items. Its fields are filled once, at construction, from the
 * user data store. Hosts then attach click listeners and pass in the vehicle through the setters.
 * A today-mode change is saved to the store before it is passed to the registered listener.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ViewSlidingmenuBinding
import com.dalvirex.android.local.Vehicle

@Deprecated(
    message = ""
)
class SlidingMenuView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var onTodayModeChangedListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Declared before the init block, so it is inflated before initMenuItems reads it; property
     * initializers and init blocks run in declaration order.
     */
    private val binding = ViewSlidingmenuBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        initMenuItems()
    }

    fun isBatterySavingChecked() = binding.menuItemBatterySavingSwitch.isChecked

    fun setBatterySavingChecked(isChecked: Boolean) {
        binding.menuItemBatterySavingSwitch.isChecked = isChecked
    }

    private fun initMenuItems() {
        val preferences = DalvirexApplication.userDataStore
        binding.menuItemUserName.text = preferences.realName()
        binding.menuItemUserEmail.text = preferences.authEmail()
        binding.menuItemVersionNumber.text = "1.21.24"
        // Battery saving can't be toggled while high-quality positioning is on.
        binding.menuItemBatterySavingSwitch.isEnabled = preferences.highQualityPositioning().not()
        // Set before the listener below is attached, so the initial value is neither written back
        // nor forwarded.
        binding.menuItemTodayMode.isChecked = preferences.todayMode()
        binding.menuItemTodayMode.setOnCheckedChangeListener { buttonView, isChecked ->
            preferences.todayMode(isChecked)
            onTodayModeChangedListener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    fun setBatterySavingClickListener(clickListener: OnClickListener) {
        binding.menuItemBatterySavingSwitch?.let {
            it.setOnClickListener(clickListener)
        }
    }

    fun setTodayModeChangedListener(onTodayModeChangedListener: CompoundButton.OnCheckedChangeListener) {
        this.onTodayModeChangedListener = onTodayModeChangedListener
    }

    fun setOnSupportClickListener(listener: OnClickListener) {
        binding.menuItemSupport.setOnClickListener(listener)
    }

    fun setOnLogoutClickListener(listener: OnClickListener) {
        binding.menuItemLogout.setOnClickListener(listener)
    }

    /**
     * A null vehicle shows the undefined-vehicle text and clears the specs line.
     */
    fun setVehicle(vehicle: Vehicle?) {
        if (vehicle != null) {
            binding.menuItemVehicleName.text = vehicle.getLabel(context)
            binding.menuItemVehicleSpecs.text = vehicle.getSpecs(context)
        } else {
            binding.menuItemVehicleName.text = context.getText(R.string.vehicle_type_undefined)
            binding.menuItemVehicleSpecs.text = null
        }
    }

    fun setOnVehicleClickListener(listener: OnClickListener) {
        binding.menuItemVehicle.setOnClickListener(listener)
    }
}

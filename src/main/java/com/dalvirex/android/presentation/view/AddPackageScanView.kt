/*
 * A ConstraintLayout that inflates a scan icon. When the icon is tapped while the view is enabled,
 * it reports the stored job and this view to the registered listener. Both setData and
 * setAddPackageScanClickListener must be called before an enabled view is tapped, because the
 * click handler force-unwraps the job and the listener.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvirex.android.databinding.ViewAddPackageScanBinding
import com.dalvirex.android.model.Job

class AddPackageScanView(context: Context) :
    ConstraintLayout(context) {
    private lateinit var binding: ViewAddPackageScanBinding
    private var job: Job? = null
    private var scanListener: OnAddPackageScanClickListener? = null

    init {
        init()
    }

    private fun init() {
        // Passing true attaches the inflated layout directly as a child of this view.
        binding = ViewAddPackageScanBinding.inflate(LayoutInflater.from(context), this, true)
        setListeners()
    }

    private fun setListeners() {
        binding.ivAddPackageScan.setOnClickListener {
            // Taps on a disabled view do nothing, so the listener and job are not touched then.
            if (isEnabled) {
                scanListener!!.onAddPackageScanClicked(job!!, this)
            }
        }
    }

    fun setData(job: Job) {
        this.job = job
    }

    fun setAddPackageScanClickListener(addPackageScanClickListener: OnAddPackageScanClickListener?) {
        scanListener = addPackageScanClickListener
    }


    interface OnAddPackageScanClickListener {
        fun onAddPackageScanClicked(
            job: Job,
            packageView: AddPackageScanView
        )
    }


}

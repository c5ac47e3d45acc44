/*
 * Shows a list of jobs as selectable rows and reports the current selection to a listener. Each
 * row shows the job's address and its packages, grouped into one line per aggregated entry.
 * Tapping a row flips the job's isSelected flag, sends the uuids of every selected job to
 * selectJobClickListener, then calls notifyItemChanged so the row is bound again. On that rebind
 * setSelected restyles the border, the check button and each package line. Selection state lives
 * on the Job objects in items, not in the holders.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.dalvirex.android.R
import com.dalvirex.android.databinding.ItemSelectJobBinding
import com.dalvirex.android.extension.dp2px
import com.dalvirex.android.extension.margin
import com.dalvirex.android.extension.px2dp
import com.dalvirex.android.model.AggregatedPackage
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Package
import com.dalvirex.android.presentation.view.PackageView
import com.dalvirex.android.presentation.view.RecipientView

class SelectJobListAdapter(var items: List<Job>) :
    RecyclerView.Adapter<SelectJobListAdapter.SelectJobVH>() {

    /**
     * Called after every tap with the uuids of all currently selected jobs, not only the one
     * tapped, so an empty list means nothing is selected.
     */
    var selectJobClickListener: ((List<String>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectJobVH =
        ItemSelectJobBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { SelectJobVH(it) }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SelectJobVH, position: Int) = holder.bind(position)

    inner class SelectJobVH(private val binding: ItemSelectJobBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // These views are looked up again from the binding on each bind rather than kept from the
        // constructor.
        var container: View? = null
        var address: RecipientView? = null
        var checked: ImageButton? = null
        private var aggregatedPackagesList: List<AggregatedPackage>? = null
        private var packageContainer: ViewGroup? = null
        private var selectFrame: FrameLayout? = null

        // Runs on every bind, including the rebind that a tap triggers through notifyItemChanged,
        // so all styling here must be repeatable.
        fun bind(position: Int) {
            container = binding.rlSelectJobDataContainer
            selectFrame = binding.flJobSelectionBorder
            packageContainer = binding.llSelectJobPackageContainer
            address = binding.rvSelectJobAddress
            checked = binding.ibJobSelectImage

            checked?.visibility = View.VISIBLE

            // Delivery wins when a job is both delivery and pickup; a job that is neither passes
            // null information.
            val information = if (items[position].isDelivery) {
                items[position].deliveryAddress!!.information
            } else if (items[position].isPickup) {
                items[position].pickupAddress!!.information
            } else {
                null
            }

            address!!.setAddress(
                items[position].deliveryAddress!!,
                information,
                items[position].externalOrderId,
                items[position].orderIdentifier,
                items[position].requireRamp
            )

            addPackages(
                items[position],
                binding.root.context,
                packageContainer!!
            )

            setSelected(binding.root.context, position)

            // The click lambda captures position, so it toggles whichever job was at that index
            // when the row was bound.
            binding.root.setOnClickListener {
                items[position].isSelected = !items[position].isSelected

                val list = ArrayList<String>()

                // The whole list is scanned so the listener always gets the full selection; a
                // selected job with a null uuid throws here.
                items.forEach {
                    if (it.isSelected) {
                        list.add(it.uuid!!)
                    }
                }

                selectJobClickListener?.invoke(list)
                notifyItemChanged(position)
            }
            // Size the selection border and the check button once the row has been laid out
            Handler(Looper.getMainLooper()).postDelayed({
                // The border takes the row's measured width and its height less 16dp. The delay
                // lets the row be laid out first, because width and height read 0 before layout.
                selectFrame?.layoutParams = RelativeLayout.LayoutParams(
                    binding.root.width,
                    binding.root.height - binding.root.context.dp2px(16f)
                )
                selectFrame?.margin(35f)
                // Offsets the check button by half the address view's height, converted from px to
                // dp, so the button sits beside the middle of the address.
                checked?.margin(
                    null,
                    (binding.root.context.px2dp(binding.rvSelectJobAddress.height) / 2).toFloat()
                )
            }, 50)
        }

        private fun addPackages(job: Job, c: Context, packageContainer: ViewGroup) {
            aggregatedPackagesList = getAggregatedPackagesData(job)
            // Holders are recycled, so the package lines from the previous job are removed before
            // the new lines are added.
            packageContainer.removeAllViews()

            for (pos in 0 until aggregatedPackagesList!!.size) {
                // Adds one line per aggregated entry. Each line starts with the unselected bottom
                // style, and setSelected restyles it right after.
                val packageView = PackageView(c, false, false)
                packageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                packageView.setData(
                    aggregatedPackagesList!![pos],
                    job,
                    true
                )

                packageView.setPadding(
                    0,
                    0,
                    0,
                    c.resources.getDimensionPixelSize(R.dimen.box_vertical_margin)
                )

                packageView.setBackgroundResource(R.drawable.table_bottom_new)

                packageContainer.addView(packageView)
            }
        }

        // Groups packages by their GroupByKey in source order. The first package of each key
        // always starts a new entry. In scan mode every later package also starts its own entry.
        private fun getAggregatedPackagesData(job: Job): MutableList<AggregatedPackage> {
            val aggregatedPackagesList = mutableListOf<AggregatedPackage>()

            job.packages.groupingBy {
                it.toGroupByKey()
            }.aggregateTo(linkedMapOf<Package.GroupByKey, StringBuilder>()) { groupByKey, keyLine, elem, first ->
                if (!first) {
                    if (job.isScanMode) {
                        with(AggregatedPackage()) {
                            packagesList.add(elem)
                            // Each package added to an entry gets checked state 2 at the same
                            // index, so packagesList and packagesCheckedStateList stay the same
                            // length.
                            packagesCheckedStateList.add(2)
                            aggregatedPackagesList.add(this)
                        }

                        StringBuilder().append(groupByKey).append(":").append(elem)
                    } else {
                        // Outside scan mode, a later package whose identifier contains "_" starts
                        // a new entry; otherwise it joins the entry added most recently. Example:
                        // a, b_1, c under one key give [a] and [b_1, c]. A null identifier throws
                        // here.
                        if (elem.identifier!!.contains("_")) {
                            with(AggregatedPackage()) {
                                packagesList.add(elem)
                                packagesCheckedStateList.add(2)
                                aggregatedPackagesList.add(this)
                            }
                        } else {
                            aggregatedPackagesList.last().packagesList.add(elem)
                            aggregatedPackagesList.last().packagesCheckedStateList.add(2)
                        }

                        keyLine!!.append("-").append(elem)
                    }
                } else {
                    with(AggregatedPackage()) {
                        packagesList.add(elem)
                        packagesCheckedStateList.add(2)
                        aggregatedPackagesList.add(this)
                    }

                    StringBuilder().append(groupByKey).append(":").append(elem)
                }
            }

            return aggregatedPackagesList
        }

        private fun setSelected(c: Context, position: Int) {
            // The border frame and the enabled state of the check button both follow the job's
            // isSelected flag.
            selectFrame?.visibility = if (items[position].isSelected) {
                View.VISIBLE
            } else View.GONE

            checked?.isEnabled = items[position].isSelected

            for (i in 0 until packageContainer!!.childCount) {
                val packageViewLine: View = packageContainer!!.getChildAt(i)
                packageViewLine.isSelected = items[position].isSelected
                if (items[position].isSelected) {
                    if (i + 1 == packageContainer!!.childCount) {
                        packageViewLine.setPadding(
                            0,
                            0,
                            0,
                            c.resources.getDimensionPixelSize(R.dimen.box_vertical_margin)
                        )

                        packageViewLine.setBackgroundResource(R.drawable.table_bottom_normal)
                    } else {
                        packageViewLine.setBackgroundResource(R.drawable.table_middle_normal)
                    }
                } else {
                    if (i + 1 == packageContainer!!.childCount) {
                        packageViewLine.setPadding(
                            0,
                            0,
                            0,
                            c.resources.getDimensionPixelSize(R.dimen.box_vertical_margin)
                        )

                        packageViewLine.setBackgroundResource(R.drawable.table_bottom_new)
                    } else {
                        packageViewLine.setBackgroundResource(R.drawable.table_middle_new)
                    }
                }
            }
        }
    }
}

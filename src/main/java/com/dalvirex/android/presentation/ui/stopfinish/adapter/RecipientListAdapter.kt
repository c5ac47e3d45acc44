/*
 * Shows a list of recipient choices for a stop, highlights the selected one, and marks which
 * choices need a signature or a photo proof. onCreateViewHolder inflates one row binding, and
 * onBindViewHolder hands the position to RecipientVH.bind, which does all the work. bind first
 * resets every view, then rewrites the item's label and shows icons and an input field based on
 * the item and on selectedPosition. Clicking a row changes selectedPosition, tells the model and
 * the click listener, and rebinds the old and new rows. Text typed into a row is written to the
 * model's selected recipient.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ItemSelectRecipientBinding
import com.dalvirex.android.extension.hideKeyboard
import com.dalvirex.android.extension.margin
import com.dalvirex.android.extension.setTextWatcher
import com.dalvirex.android.presentation.viewModels.stopfinish.Recipient
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel

/**
 * items is changed in place, because bind overwrites each item's label. The two "RequiredBy" lists
 * hold strings that are compared with an item's value or safePlace. The default selectedIndex of
 * -1 matches no row, so at first no row is selected.
 */
class RecipientListAdapter(
    private val items: MutableList<Recipient>,
    private val signatureRequiredBy: MutableList<String>,
    private val photoProofRequiredBy: MutableList<String>,
    val model: StopDetailsFinishFlowModel,
    selectedIndex: Int = -1
) :
    RecyclerView.Adapter<RecipientListAdapter.RecipientVH>() {

    /**
     * bind compares this with each row's position to decide its highlight and input field. Only a
     * row click changes it.
     */
    var selectedPosition: Int = selectedIndex
    /**
     * Called after the selection moves, with the new item and its adapter position. When it is
     * null, no one is told.
     */
    var recipientClickListener: ((Recipient, Int) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientVH {
        val binding = ItemSelectRecipientBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecipientVH(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecipientVH, position: Int) {
        holder.bind(position)
    }


    inner class RecipientVH(val binding: ItemSelectRecipientBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * When model.stop is null, bind returns before touching any view, so a recycled row keeps
         * what it showed for its last item. Otherwise every view is reset first, so a recycled
         * holder carries no icons, field or text over from an earlier item.
         */
        fun bind(position: Int) {
            if (model.stop == null) return
            // Cleared before any branch below can refill it, so text from the previous item does
            // not linger in a recycled row.
            binding.tieRecipientValue.setText("")
            binding.apply {
                ivRecipientSignature.visibility = View.GONE
                ivRecipientProtoProof.visibility = View.GONE
                tvRecipientType.visibility = View.GONE
                flRecipientValueContainer.visibility = View.GONE
                ivRecipientSeparator.visibility = View.VISIBLE
                tvRecipientName.visibility = View.VISIBLE
                ibRecipientSelectImage.visibility = View.VISIBLE
                clRecipientContainer.visibility = View.VISIBLE
                // Only the selected row's select image is enabled.
                ibRecipientSelectImage.isEnabled = position == selectedPosition
            }
            // The label is stored back into the list item. Values with no case here, including "",
            // keep their existing label. Example: value "safe_place" with safePlace "mailbox" gets
            // the R.string.mailbox text.
            when (items[position].value) {
                "neighbour" -> items[position].label =
                    binding.root.context.getString(R.string.signature_signedby_neighbour)
                "recipient" -> items[position].label =
                    binding.root.context.getString(R.string.signature_signedby_recipient)
                "housemate" -> items[position].label =
                    binding.root.context.getString(R.string.signature_signedby_housemate)
                "safe_place" -> {
                    when (items[position].safePlace) {
                        "garage" -> items[position].label =
                            binding.root.context.getString(R.string.garage)
                        "other" -> items[position].label =
                            binding.root.context.getString(R.string.other)
                        "on_the_doorstep" -> items[position].label =
                            binding.root.context.getString(R.string.on_the_doorstep)
                        "mailbox" -> items[position].label =
                            binding.root.context.getString(R.string.mailbox)
                        "at_the_apartments_door" -> items[position].label =
                            binding.root.context.getString(R.string.at_the_apartments_door)
                    }
                }
            }
            // Set after the rewrite, so the row shows the localised label.
            binding.tvRecipientName.text = items[position].label
            // The signature icon appears if any entry equals the item's value or its safePlace.
            // Example: with ["recipient", "garage"], both the recipient item and a safe_place item
            // whose safePlace is "garage" show it.
            signatureRequiredBy.forEach {
                when (it) {
                    items[position].value -> binding.ivRecipientSignature.visibility = View.VISIBLE
                    items[position].safePlace -> binding.ivRecipientSignature.visibility = View.VISIBLE
                }
            }
           // Uses the same matching as the signature icon, against the photo-proof list.
           photoProofRequiredBy.forEach{
               when (it) {
                   items[position].value -> binding.ivRecipientProtoProof.visibility = View.VISIBLE
                   items[position].safePlace -> binding.ivRecipientProtoProof.visibility = View.VISIBLE
               }
           }

			// Hidden by default. Only the selected "recipient" branch shows it again.
			binding.tvRecipientChangeInfo.visibility = View.GONE
            // 10 is the spacing when the input field is shown. The else branch narrows it to 5.
            binding.ivRecipientSeparator.margin(top = 10f)
            // The first true branch wins, and every branch requires the row to be selected, so at
            // most the selected row shows the input field. A safe_place item with safePlace
            // "other" reaches the fourth branch because its value matches none of the first three.
            when {
                // For "recipient", the stored manualValue and the change info are shown, but the
                // field is not focused and the keyboard is not opened.
                items[position].value == "recipient" && position == selectedPosition -> {
                    binding.flRecipientValueContainer.visibility = View.VISIBLE
                    binding.tieRecipientValue.setText(items[position].manualValue)
                    binding.tvRecipientChangeInfo.visibility = View.VISIBLE
                }
                items[position].value == "neighbour" && position == selectedPosition -> {
                    binding.flRecipientValueContainer.visibility = View.VISIBLE
                    binding.tieRecipientValue.setText(items[position].manualValue)

                    // Focuses the field and puts the cursor after the restored text, so typing
                    // adds to it. The !! assumes the text is non-null after setText.
                    binding.tieRecipientValue.requestFocus()
                    binding.tieRecipientValue.setSelection(binding.tieRecipientValue.text!!.length)
                    val imm =
                        binding.tieRecipientValue.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    Handler(Looper.getMainLooper()).postDelayed({
                        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    }, 100)
                }
                items[position].value == "housemate" && position == selectedPosition -> {
                    binding.flRecipientValueContainer.visibility = View.VISIBLE
                    binding.tieRecipientValue.setText(items[position].manualValue)

                    binding.tieRecipientValue.requestFocus()
                    binding.tieRecipientValue.setSelection(binding.tieRecipientValue.text!!.length)
                    val imm =
                        binding.tieRecipientValue.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    Handler(Looper.getMainLooper()).postDelayed({
                        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    }, 100)
                }
                items[position].safePlace == "other" && position == selectedPosition -> {
                    binding.flRecipientValueContainer.visibility = View.VISIBLE
                    binding.tieRecipientValue.setText(items[position].manualValue)

                    binding.tieRecipientValue.requestFocus()
                    binding.tieRecipientValue.setSelection(binding.tieRecipientValue.text!!.length)
                    val imm =
                        binding.tieRecipientValue.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    Handler(Looper.getMainLooper()).postDelayed({
                        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    }, 100)
                }
                else -> {
                    // Rows that are not selected, or are selected with no text input, get the
                    // tighter margin and no field.
                    binding.ivRecipientSeparator.margin(top = 5f)
                    binding.flRecipientValueContainer.visibility = View.GONE
                }

            }
            // An empty value marks a heading row. The selectable container is hidden and the label
            // is shown as a type heading. The click listener below ignores these rows.
            if (items[position].value == "") {
                binding.clRecipientContainer.visibility = View.GONE
                binding.tvRecipientType.visibility = View.VISIBLE
                binding.tvRecipientType.text = items[position].label
            }

            // The selected row's name is green. All other rows use the page-indicator colour.
            if (position == selectedPosition) {
                binding.tvRecipientName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.green
                    )
                )
            } else {
                binding.tvRecipientName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.tab_layout_page_indicator
                    )
                )
            }
            // Each edit copies the field's text into model.selectedRecipient.manualValue. This
            // happens only while the row is attached (its parent is non-null) and the model has a
            // selected recipient. The text goes to whichever recipient the model holds, not to
            // this row's item.
            binding.tieRecipientValue.setTextWatcher {
                if (binding.root.parent != null && model.selectedRecipient != null) {
                    model.selectedRecipient!!.manualValue = (binding.tieRecipientValue.text.toString())
                    print(model.selectedRecipient)
                }
            }
            // Clicks on heading rows or on the row that is already selected do nothing. Otherwise
            // the keyboard is hidden, the old position is kept, the selection is updated in the
            // adapter, the model and the listener, and then both rows are rebound. Example: if row
            // 2 was selected and row 4 is clicked, rows 2 and 4 redraw, so 2 loses the highlight
            // and field and 4 gains them.
            binding.root.setOnClickListener {
                if(items[position].value!=""){
                    if (position != selectedPosition) {
                        binding.tvRecipientType.hideKeyboard()
                        val oldPosition = selectedPosition
                        selectedPosition = bindingAdapterPosition
                        model.setSelectedRecipient(items[position])
                        recipientClickListener?.invoke(items[position], bindingAdapterPosition)
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(selectedPosition)
                    }
                }
            }
        }
    }
}

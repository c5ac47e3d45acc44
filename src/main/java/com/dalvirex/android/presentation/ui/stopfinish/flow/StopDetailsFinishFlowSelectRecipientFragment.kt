/*
 * Shows the recipients a stop can be handed to, along with an optional payment status, and stores
 * the chosen recipient in a view model shared across the finish flow. Observers on three recipient
 * streams append into one local list, and they add a header row with an empty value before the
 * other and safe-place groups. When the safe-place stream delivers, the screen is rebuilt. Each
 * rebuild picks a row to preselect, creates a new adapter and posts a delayed call that sends the
 * choice to the model.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowSelectRecipientBinding
import com.dalvirex.android.extension.margin
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.RecipientListAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.Recipient
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import java.text.DecimalFormat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StopDetailsFinishFlowSelectRecipientFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "SelectRecipientFragment"
    }

    private val model by sharedViewModel<StopDetailsFinishFlowModel>()

    private var _binding: FragmentStopDetailsFinishFlowSelectRecipientBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window this throws.
     */
    private val binding get() = _binding!!

    private var adapter: RecipientListAdapter? = null
    /**
     * Holds rows from all three streams in arrival order; header rows are the ones with an empty
     * value.
     */
    private var recipientListData: MutableList<Recipient> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStopDetailsFinishFlowSelectRecipientBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setObservers()
        // This can run before any observer has delivered, so the list may still be empty here and
        // nothing is preselected.
        tryToLoadData()
    }

    private fun setObservers() {
        // Starts empty so a recreated view does not keep rows from the previous one.
        recipientListData = mutableListOf()
        model.recipient.observe(viewLifecycleOwner) { recipients ->
            for (recipient in recipients) recipientListData.add(recipient)
        }

        model.recipientsOther.observe(viewLifecycleOwner) { recipients ->
            if (!recipients.isNullOrEmpty()) recipientListData.add(Recipient(getString(R.string.signature_signedby_other), ""))
            for (recipient in recipients) recipientListData.add(recipient)
        }

        model.recipientsSafePlace.observe(viewLifecycleOwner) { recipients ->
            if (!recipients.isNullOrEmpty()) recipientListData.add(Recipient(getString(R.string.signature_signedby_safeplace), ""))
            for (recipient in recipients) recipientListData.add(recipient)
            // Only this stream triggers a rebuild, so the list is shown once safe-place recipients
            // have arrived.
            tryToLoadData()
        }
    }

    private fun tryToLoadData() {
        // -1 means no row is preselected, and it is passed to the adapter as-is.
        var selectedRecipientPos = -1

        val selectedRecipient = model.selectedRecipient
        if (selectedRecipient != null) {
            // The loop does not break, so with matches at index 2 and 5 the row at 5 is selected.
            recipientListData.forEachIndexed { index, recipient ->
                if (selectedRecipient.value == recipient.value
                    && selectedRecipient.safePlace == recipient.safePlace
                ) {
                    selectedRecipientPos = index
                }
            }
        } else {
            // A null flag counts as not mandatory. With [header, C, D] the first non-header row,
            // index 1, is picked. When the flag is true nothing is preselected and the user must
            // choose.
            if (model.stop!!.isMandatoryDeliveredToProcess != true) {
                recipientListData.forEachIndexed { index, recipient ->
                    if (recipient.value != "" && selectedRecipientPos == -1) selectedRecipientPos = index
                }
            }
        }

        val isPhotoMandatory = model.stop!!.applicableDeliveredToOptions!!.photoProofRequiredBy()
        val isSignatureMandatory = model.stop!!.applicableDeliveredToOptions!!.signatureRequiredBy()

        adapter = RecipientListAdapter(recipientListData, isSignatureMandatory.toMutableList(), isPhotoMandatory.toMutableList(), model, selectedRecipientPos)

        // An existing selection is sent to the model again even if no row matched it.
        uiAwareHandler.postDelayed({
            if (selectedRecipient != null) {
                selectRecipient(selectedRecipient)
            } else if (recipientListData.isNotEmpty() && selectedRecipientPos != -1) {
                selectRecipient(recipientListData[selectedRecipientPos])
            }
        }, 200)

        adapter?.run {
            recipientClickListener = { item,_ ->
                selectRecipient(item)
            }

            binding.rvRecipientSelect.adapter = this
            notifyDataSetChanged()
        }

        val paymentUiElements = listOf(
            binding.ivPaymentStatus,
            binding.tvPaymentStatus,
            binding.ivPaymentValue,
            binding.vPaymentSeparator
        )

        // Payment info
        val paymentInfo = model.paymentInfo
        // Without payment info all four payment views are hidden and the label loses its top
        // margin.
        if (paymentInfo == null) {
            paymentUiElements.forEach { element: View? ->  element?.visibility = View.GONE }
            binding.tvRecipientSelectLabel.margin(top = 0f)
        } else {
            paymentUiElements.forEach { element: View? -> element?.visibility = View.VISIBLE }
            binding.tvRecipientSelectLabel.margin(top = 20f)

            // With "#0.00", 12.5 is shown as "12.50" followed by the currency. An unpaid value of
            // 0 falls to the else branch and shows the paid text.
            if (!paymentInfo.paid && paymentInfo.value != 0f) {
                binding.ivPaymentStatus.visibility = View.GONE
                binding.tvPaymentStatus.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.tab_layout_page_indicator)
                )
                binding.tvPaymentStatus.margin(top = 20f)
                binding.tvPaymentStatus.text = getString(R.string.payment_status_to_pay)
                val df = DecimalFormat("#0.00")

                binding.ivPaymentValue.text = "${df.format(paymentInfo.value)} ${paymentInfo.currency}"
            } else {
                binding.tvPaymentStatus.text = getString(R.string.payment_status_payd)
                binding.ivPaymentValue.visibility = View.GONE
            }
        }
    }

    private fun selectRecipient(item: Recipient) {
        model.setSelectedRecipient(item)
    }

    fun reset() {
        // When there is no view, for example after onDestroyView, the call is ignored.
        view?.let {
            tryToLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    private fun initViews() {}

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun screenName(): String = TAG
}

/*
 * Shows the payment amount and a selectable list of payment methods, with state kept in a view
 * model shared with the other fragments of the finish flow. Data is loaded only when reset is
 * called while the view exists, and a tap on a method stores it in the model. The binding lives
 * from onCreateView to onDestroyView.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowSelectPaymentMethodBinding
import com.dalvirex.android.model.PaymentMethod
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.PaymentMethodListAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel

import java.text.DecimalFormat

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StopDetailsFinishFlowSelectPaymentMethodFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "SelectPaymentMethodFragment"
    }

    private var _binding: FragmentStopDetailsFinishFlowSelectPaymentMethodBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding: FragmentStopDetailsFinishFlowSelectPaymentMethodBinding
        get() = _binding!!

    /**
     * Koin's sharedViewModel is scoped to the host activity, so the selection made here is seen by
     * the other fragments in the flow.
     */
    private val model: StopDetailsFinishFlowModel by sharedViewModel()

    private var adapter: PaymentMethodListAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStopDetailsFinishFlowSelectPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    private fun tryToLoadData() {
        model.paymentInfo?.let {
            // The pattern keeps two decimals and at least one integer digit, so 12.5 becomes
            // "12.50" and 0.5 becomes "0.50".
            val value = DecimalFormat("#0.00").format(it.value)
            binding.ivPvPaymentValue.text = "$value ${it.currency}"
        }

        val selectedPaymentMethod = model.getSelectedPaymentMethod()
        val list = model.paymentMethods.value

        // An index of -1 means no row is preselected; with duplicate matches the last matching
        // position wins.
        var index = -1
        model.enableNextBtn(false)
        // Preselect the previously chosen method and allow continuing if it is still offered
        if (selectedPaymentMethod != null && list != null) {
            list.forEachIndexed { i, paymentMethod ->
                if (selectedPaymentMethod.method == paymentMethod.method) {
                    model.enableNextBtn(true)
                    index = i
                }
            }
        }
        // Throws if the payment method list has no value yet.
        adapter = PaymentMethodListAdapter(list!!, index)
        adapter!!.selectPaymentMethodClickListener = { method, position ->
            model.setPaymentMethod(method)
        }

        binding.rvPaymentMethodSelect.adapter = adapter
    }

    fun reset() {
        // Skips loading when there is no view, because the binding would be null.
        if (view != null) {
            tryToLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun screenName() = TAG
}

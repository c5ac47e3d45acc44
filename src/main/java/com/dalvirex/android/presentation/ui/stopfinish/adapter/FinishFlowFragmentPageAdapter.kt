/*
 * Supplies the six steps of the stop finish flow as pages of a view pager and lets the host reset
 * any step without looking up its fragment. getItem maps each page index to one held fragment, and
 * instantiateItem swaps in whichever instance the fragment manager actually returns, so the reset
 * methods stay pointed at the pages on screen. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the visible page reaches the resumed state.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowPhotoProofFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectDelayReasonFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectPaymentMethodFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectRecipientFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectServiceTimeFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSignatureFragment

class FinishFlowFragmentPageAdapter(
    fragmentManager: FragmentManager,
    private val stop: StopOld
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each page fragment is created once here and returned on every getItem call. Instances the
     * pager restores are stored back in instantiateItem, so the reset methods act on the same
     * instances the pager shows.
     */
    private var selectRecipient = StopDetailsFinishFlowSelectRecipientFragment()
    private var selectPayment = StopDetailsFinishFlowSelectPaymentMethodFragment()
    private var selectServiceTime = StopDetailsFinishFlowSelectServiceTimeFragment()
    private var delayReason = StopDetailsFinishFlowSelectDelayReasonFragment()
    private var signature = StopDetailsFinishFlowSignatureFragment()
    private var photoProof = StopDetailsFinishFlowPhotoProofFragment()

    fun getStop() = stop

    /**
     * Page order: 0 recipient, 1 payment, 2 photo proof, 3 service time, 4 delay reason, 5
     * signature; any index outside 1 to 5 falls through to the recipient page.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        1 -> selectPayment
        2 -> photoProof
        3 -> selectServiceTime
        4 -> delayReason
        5 -> signature
        else -> selectRecipient
    }

    override fun getCount(): Int = 6

    /**
     * When the manager already holds a fragment for this page, such as after a restore, it returns
     * that fragment instead of calling getItem, so the type check routes it into the matching
     * field.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is StopDetailsFinishFlowSelectRecipientFragment -> selectRecipient = fragment
            is StopDetailsFinishFlowSelectPaymentMethodFragment -> selectPayment = fragment
            is StopDetailsFinishFlowPhotoProofFragment -> photoProof = fragment
            is StopDetailsFinishFlowSelectServiceTimeFragment -> selectServiceTime = fragment
            is StopDetailsFinishFlowSelectDelayReasonFragment -> delayReason = fragment
            is StopDetailsFinishFlowSignatureFragment -> signature = fragment
        }
        return fragment
    }

    /**
     * Titles are one-based, so page 0 is labelled 1.
     */
    override fun getPageTitle(position: Int): CharSequence = (position + 1).toString()

    /**
     * Each reset call forwards to the stored fragment; what gets cleared is decided by that
     * fragment's reset.
     */
    fun resetRecipient() {
        selectRecipient.reset()
    }

    fun resetPaymentMethod() {
        selectPayment.reset()
    }

    fun resetDelayReason() {
        delayReason.reset()
    }

    fun resetServiceTime() {
        selectServiceTime.reset()
    }

    fun resetSignature() {
        signature.reset()
    }

    fun resetPhotoProof() {
        photoProof.reset()
    }
}

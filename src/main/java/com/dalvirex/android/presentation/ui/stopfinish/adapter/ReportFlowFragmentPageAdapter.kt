/*
 * Supplies the six fixed pages of the stop report flow to a ViewPager and keeps a handle on each
 * page fragment so the host can reset it. getItem maps a page index to one of six fields.
 * instantiateItem then replaces that field with the fragment actually attached, which can be one
 * the FragmentManager already holds rather than the one made by the field initializer. That way
 * the reset methods act on the live page. Only the current page is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowPhotoProofFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectDelayReasonFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSelectServiceTimeFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsFinishFlowSignatureFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsReportFlowSelectFailAttemptReasonFragment
import com.dalvirex.android.presentation.ui.stopfinish.flow.StopDetailsReportFlowSelectJobFragment

class ReportFlowFragmentPageAdapter(fragmentManager: FragmentManager, val stop: StopOld) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    //0 -- failReason
    //1 -- jobs
    //2 -- photo
    //3 -- serviceTime
    //4 -- delayReason
    //5 -- signature

    private var failReason: StopDetailsReportFlowSelectFailAttemptReasonFragment =
        StopDetailsReportFlowSelectFailAttemptReasonFragment()
    /**
     * These page fragments are created along with the adapter and are what getItem returns until
     * instantiateItem swaps in the attached instance.
     */
    private var selectJobs: StopDetailsReportFlowSelectJobFragment =
        StopDetailsReportFlowSelectJobFragment()
    private var selectServiceTime: StopDetailsFinishFlowSelectServiceTimeFragment =StopDetailsFinishFlowSelectServiceTimeFragment()
    private var delayReason = StopDetailsFinishFlowSelectDelayReasonFragment()
    private var signature = StopDetailsFinishFlowSignatureFragment()
    private var photoProof = StopDetailsFinishFlowPhotoProofFragment()

    /**
     * Any index not in 1–5, including 0, gives the fail-reason page. With getCount at 6, only
     * indices 0–5 are requested.
     */
    override fun getItem(pageNumber: Int): Fragment {
        return when (pageNumber) {
            1 -> selectJobs
            2 -> photoProof
            3 -> selectServiceTime
            4 -> delayReason
            5 -> signature
            else -> failReason
        }}

    /**
     * The superclass returns the fragment the FragmentManager already has for this position, or
     * calls getItem if there is none. The type check then stores whichever one it is in the
     * matching field.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is StopDetailsReportFlowSelectFailAttemptReasonFragment -> failReason = fragment
            is StopDetailsReportFlowSelectJobFragment -> selectJobs = fragment
            is StopDetailsFinishFlowSelectServiceTimeFragment -> selectServiceTime = fragment
            is StopDetailsFinishFlowSelectDelayReasonFragment -> delayReason = fragment
            is StopDetailsFinishFlowSignatureFragment -> signature = fragment
            is StopDetailsFinishFlowPhotoProofFragment -> photoProof = fragment
        }
        return fragment
    }

    /**
     * Titles start at 1, so page 0 is titled "1" and page 5 is titled "6".
     */
    override fun getPageTitle(position: Int): CharSequence {
        return (position + 1).toString()
    }

    /**
     * Each reset method calls reset on whichever fragment the field holds at that moment. This is
     * the attached one once instantiateItem has run for that page.
     */
    fun resetFailReason() {
        failReason.reset()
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

    fun resetSelectJobs() {
        selectJobs.reset()
    }


    /**
     * This count must match the six indices that getItem maps.
     */
    override fun getCount(): Int {
        return 6
    }

}

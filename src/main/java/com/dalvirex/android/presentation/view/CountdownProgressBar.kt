/*
 * A ProgressBar, tinted green, that stays hidden until startCountdown is called. It then fills
 * linearly from 0 to 1000 over the given duration, hides itself and notifies the listener. The
 * show step and the animation start are both posted to the main looper, so startCountdown can be
 * called from any thread. An update listener drives the progress, and the end callback does the
 * hiding and the notification.
 */
package com.dalvirex.android.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.dalvirex.android.R

/**
 * A [ProgressBar] which fills up over a given duration and hides itself when done
 */

class CountdownProgressBar : ProgressBar {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        visibility = GONE

        // A max of 1000 gives fine steps. For example, with a 2000 ms duration, progress rises by
        // about one unit every 2 ms.
        max = 1000

        tintProgressBar()
    }

    private fun tintProgressBar() {
        // mutate() keeps the tint from changing the drawable state shared with other bars that use
        // the same resource.
        progressDrawable = progressDrawable.mutate().apply {

            val color = ContextCompat.getColor(context, R.color.green)

            // BlendModeColorFilter exists only from API 29, so older versions use the deprecated
            // PorterDuff overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    fun startCountdown(durationMs: Int, finishedListener: OnCountdownFinishedListener) {

        // Posting to the main looper keeps the visibility change on the UI thread, whichever
        // thread calls this method.
        Handler(Looper.getMainLooper()).post {
            visibility = VISIBLE
        }

        val animator = ValueAnimator.ofInt(0, max).apply {
            duration = durationMs.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Int
            }
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    visibility = GONE

                    finishedListener.onCountdownFinished(this@CountdownProgressBar)
                }
            })
        }

        // Both posts go to the same looper and run in order, so the bar is visible before the
        // animation starts.
        Handler(Looper.getMainLooper()).post {
            animator.start()
        }
    }

    /**
     * Being a fun interface, it can be given as a Kotlin lambda.
     */
    fun interface OnCountdownFinishedListener {

        fun onCountdownFinished(progressBar: ProgressBar)
    }
}

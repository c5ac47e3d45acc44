// Stand-in for Play In-App Review (the Play Store app, which draws its review card, isn't here): the card is a five-star dialog over the activity.
package com.google.android.play.core.review

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.RatingBar
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

/** Permission to show one review card. */
class ReviewInfo internal constructor()

interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void>
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = CardReviewManager()
}

private class CardReviewManager : ReviewManager {
    override fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    /** Completes when the card closes; as with Play, the app doesn't learn the rating. */
    override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
        val closed = TaskCompletionSource<Void>()
        AlertDialog.Builder(activity).setTitle("Rate this app").setView(RatingBar(activity).apply { numStars = 5 })
            .setPositiveButton("Submit", null).setOnDismissListener { closed.setResult(null) }.show()
        return closed.task
    }
}

package com.tellator.korzhik.ui

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * Keeps the ReviewInfo of a successful request; updateFlag then lets the five-star rating open
 * the in-app review.
 */
class ReviewRequestListener(private val activity: MainActivity) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            activity.reviewInfo = task.result
            activity.updateFlag = true
        }
    }
}

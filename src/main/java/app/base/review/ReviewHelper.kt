/*
 * Asks Google Play for its in-app review flow and then shows it over the given activity. Each call
 * first raises the stored guided-review count. It then requests a ReviewInfo and launches the flow
 * with it only when that request succeeds. Both steps answer through Play task listeners.
 */
package app.base.review

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import com.lib.log.Logger
import com.lib.utils.GlobalSpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the Play in-app review flow and counts each guided review, so the page can read how often
 * it asked (GlobalSpUtil.getGuidedReviewCount).
 */
class ReviewHelper {

    fun launchReview(activity: Activity, owner: LifecycleOwner) {
        // Called from the page's bridge thread; the flow runs on Main and is dropped once the
        // owner is destroyed.
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // The count goes up before anything is requested, so it also counts the asks where
            // Play fails or shows nothing.
            GlobalSpUtil.setGuidedReviewCount(GlobalSpUtil.getGuidedReviewCount() + 1)
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { request ->
                if (!request.isSuccessful) {
                    Logger.w(TAG, "requestReviewFlow failed ${request.exception}")
                    return@addOnCompleteListener
                }
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { flow ->
                    Logger.i(TAG, "launchReviewFlow done ${flow.isSuccessful}")
                }
            }
        }
    }

    companion object {
        private const val TAG = "ReviewHelper"
    }
}

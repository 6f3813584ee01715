/*
 * Wraps a rewarded ad for one ad unit. loadAd requests an ad, stores it with its load time, and
 * reports the result to the callbacks registered in a CallbackDispatcher. show plays the stored ad
 * and reports the outcome through RewardCallback as a CompletedReason. loadAd must succeed before
 * show. Without a fresh stored ad, show reports LOAD_ERROR at once.
 */
package com.lib.ads.reward

import android.app.Activity
import app.callback.CallbackDispatcher
import app.callback.EventCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lib.log.Logger

class RewardADWidget(private val adUnitId: String) {

  private val loadState = CallbackDispatcher()

  private fun getLoadState(): CallbackDispatcher {
    return loadState
  }

  /**
   * Keeps the ad together with its load time. rewardedAd returns null once an hour has passed, so
   * a stale ad counts as absent. For example, an ad loaded at time t and read at t + 3,600,000 ms
   * gives null.
   */
  data class RewardedAdWrapper(
    private val cachedRewardedAd: RewardedAd,
    private val timeLoaded: Long
  ) {

    // 1 hour in milliseconds
    private fun isFresh() = System.currentTimeMillis() - timeLoaded < 3_600_000L
    val rewardedAd
      get() = if (isFresh()) cachedRewardedAd else null
  }

  private var cachedAd: RewardedAdWrapper? = null

  fun loadAd(
    activity: Activity,
    callback: EventCallback?
  ) {
    // When a fresh ad is already stored, the callback gets onTick right away, and nothing is
    // registered or requested.
    val cachedRewardedAd = cachedAd?.rewardedAd
    if (cachedRewardedAd != null) {
      callback?.onTick()
      Logger.debug(TAG, "load1 has cached $cachedRewardedAd")
      return
    }

    // A null callback is not registered, but the request still runs and fills the cache.
    if (callback != null) {
      getLoadState().register(callback)
    }

    AdRequest.Builder().build().also {
      RewardedAd.load(activity, adUnitId, it, object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
          // A failure only dispatches the message; any stale entry in cachedAd stays until a later
          // success replaces it.
          getLoadState().dispatchMessage(error.message)
          Logger.error(TAG, "load2 onAdFailedToLoad $error")
        }

        override fun onAdLoaded(rewardedAd: RewardedAd) {
          Logger.debug(TAG, "load3 onAdLoaded1 $rewardedAd")

          cachedAd = RewardedAdWrapper(rewardedAd, System.currentTimeMillis())
          getLoadState().dispatchTick()
        }
      })
    }
  }

  fun show(
    context: Activity,
    callback: RewardCallback?
  ) {
    // An expired ad is handled the same as no ad.
    val ad = cachedAd?.rewardedAd
    if (ad != null) {
      if (showRewardedAd(context, callback, ad)) {
        // The stored ad is cleared only when showing actually starts. If onBeginShow vetoes the
        // show, the ad stays for a later call.
        cachedAd = null
      }
    } else {
      callback?.onCompleted(CompletedReason.LOAD_ERROR)
    }
  }

  interface RewardCallback {
    /**
     * Returning false stops the show before any content callback is set.
     */
    fun onBeginShow(): Boolean = true // interceptor for start show
    fun onEarned() {}
    fun onCompleted(reason: CompletedReason)
  }

  enum class CompletedReason {
    LOAD_ERROR,
    SHOW_ERROR,
    EARNED
  }

  private fun showRewardedAd(
    activity: Activity,
    callback: RewardCallback?,
    rewardedAd: RewardedAd
  ): Boolean {
    // A null callback never vetoes the show.
    if (callback?.onBeginShow() == false) {
      Logger.warn(TAG, "show onBeginShow=false $callback")
      return false
    }

    rewardedAd.setFullScreenContentCallback(FullScreenCallback(callback))

    Logger.debug(TAG, "show $rewardedAd")

    rewardedAd.show(activity) {
      Logger.debug(TAG, "onUserEarnedReward")
      callback?.onEarned()
    }

    return true
  }

  /** full screen on close callback impl */
  private class FullScreenCallback(private val callback: RewardCallback?) : FullScreenContentCallback() {
    /**
     * Dismissal is always reported as EARNED; whether the reward was actually granted comes only
     * from onEarned, through the show listener.
     */
    override fun onAdDismissedFullScreenContent() {
      super.onAdDismissedFullScreenContent()
      Logger.error(TAG, "show onAdDismissedFullScreenContent")
      callback?.onCompleted(CompletedReason.EARNED)
    }

    override fun onAdFailedToShowFullScreenContent(ad: AdError) {
      Logger.error(TAG, "show onAdFailedToShowFullScreenContent $ad")
      callback?.onCompleted(CompletedReason.SHOW_ERROR)
    }
  }

  companion object {
    private const val TAG = "RewardADWidget"
  }
}

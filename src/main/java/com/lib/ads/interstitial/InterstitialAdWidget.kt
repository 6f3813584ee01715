/*
 * Loads and shows full-screen interstitial ads for a single ad unit. load reuses an ad loaded
 * within the last hour. Otherwise it registers the caller's callback with the dispatcher and
 * starts a request only if none is in flight. When the request finishes, it passes a tick (on
 * success) or the error message (on failure) to the dispatcher. show hands the held ad to the
 * activity and then drops it, so each loaded ad is shown at most once.
 */
package com.lib.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lib.ads.AdManager
import app.callback.CallbackDispatcher
import app.callback.EventCallback
import com.lib.log.Logger

class InterstitialAdWidget(adUnitId:String) {
    val adUnitId : String
    private var interstitialAd: InterstitialAd? = null
    private var loading:Boolean = false
    private var lastLoadTime:Long = 0

    init{
        this.adUnitId = adUnitId
    }

    private val dispatcher = CallbackDispatcher()

    fun isAdCached():Boolean {
        // For example, an ad loaded 59 minutes ago counts as cached, but one loaded 61 minutes ago
        // does not, even though the widget still holds it.
        val delta = System.currentTimeMillis() - lastLoadTime
        val fresh = delta < 1000 * 60 * 60
        return (interstitialAd != null && fresh)
    }

    private fun readAdUnitId():String{
        return if(AdManager.isAdsEnabled()){
            "ca-app-pub-3940256099942544/1033173712"
        }else{
            adUnitId
        }
    }

    fun load(context: Context, listener: EventCallback? = null) {
        if (isAdCached()) {
            Logger.i(TAG,"load1 ad has cached")
            listener?.onTick()
        } else {
            // Registration comes before the loading check, so a caller who arrives during an
            // in-flight request is still registered for that request's result.
            listener?.apply { this@InterstitialAdWidget.dispatcher.register(this) }
            // 广告正在拉取
            if (loading) {
                Logger.i(TAG,"load2 ad is loading")
                return
            }
            // 先置 loading，再发起请求，不会同时触发多次加载
            loading = true
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, readAdUnitId(), adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        loading = false
                        dispatcher.dispatchMessage(adError.message)
                        Logger.e(TAG,"onAdFailedToLoad $adUnitId errorCode=${adError.code} ${adError.message}")
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        Logger.i(TAG,"onAdLoaded1 delay")
                        lastLoadTime = System.currentTimeMillis()
                        interstitialAd = ad
                        loading = false
                        dispatcher.dispatchTick()
                        Logger.i(TAG,"onAdLoaded ${readAdUnitId()} delay")
                    }
                })
        }
    }

    /**
     * Unlike load, show ignores the one-hour window and shows any held ad. Its callbacks go only
     * to this call's listener, not to the dispatcher.
     */
    fun show(activity: Activity, listener: EventCallback? = null): Boolean {
        if (interstitialAd == null) {
            Logger.e(TAG,"show error ad=null")
            listener?.onMessage("no loaded ads to show")
            return false
        } else {
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    Logger.e(TAG,"onAdShowedFullScreenContent $adUnitId")
                    listener?.onTick()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Logger.i(TAG,"onAdFailedToShowFullScreenContent $adUnitId ${adError.message}")
                    listener?.onMessage(adError.message)
                }
            }
            interstitialAd!!.show(activity)
            Logger.i(TAG,"show $adUnitId")
            // Cleared right after show so that isAdCached becomes false and the next load fetches
            // a new ad.
            interstitialAd = null
            return true
        }
    }

    companion object {
        private const val TAG = "InterstitialADWidget"
    }
}

/*
 * Loads one AdMob app-open ad and shows it over an Activity registered as the current page. Both
 * register and a finished load call showIfReady, so whichever of the two arrives second triggers
 * the show. The loading flag keeps a second load from starting while one is running.
 */
package com.lib.ads

import android.app.Activity
import android.app.Application
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lib.log.Logger
import java.lang.ref.WeakReference

/**
 * Loads the app-open ad while the ads config is on and shows it once over the page that
 * registered last, as soon as both the ad and a page are there. The page is held weakly, so a
 * destroyed page is simply dropped.
 */
class AppOpenAdManager(private val application: Application, private val adsConfig: AdsConfig) {

    /**
     * Marks a page the app-open ad may be shown over.
     */
    interface AppOpenAdListener

    private var page: WeakReference<AppOpenAdListener>? = null
    private var loadedAd: AppOpenAd? = null
    /**
     * Reset in both load callbacks, so a failed load can be retried with another loadAd call.
     */
    private var loading = false

    fun register(listener: AppOpenAdListener) {
        page = WeakReference(listener)
        showIfReady()
    }

    fun loadAd() {
        if (!adsConfig.isEnabled()) {
            Logger.i(TAG, "loadAd ads disabled")
            return
        }
        if (loading) {
            Logger.i(TAG, "loadAd is loading")
            return
        }
        loading = true
        val adUnitId = application.getString(R.string.ab_app_open)
        AppOpenAd.load(application, adUnitId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loading = false
                    Logger.i(TAG, "onAdLoaded $adUnitId")
                    loadedAd = ad
                    showIfReady()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                    Logger.e(TAG, "onAdFailedToLoad $adUnitId errorCode=${error.code} ${error.message}")
                }
            })
    }

    private fun showIfReady() {
        val ad = loadedAd ?: return
        // A registered listener that is not an Activity counts as no page; the ad stays stored
        // until a later register.
        val activity = page?.get() as? Activity
        if (activity == null || activity.isFinishing) {
            Logger.i(TAG, "showIfReady no page")
            return
        }
        // Each loaded ad is shown at most once.
        loadedAd = null
        ad.show(activity)
    }

    companion object {
        private const val TAG = "AppOpenAdManager"
    }
}

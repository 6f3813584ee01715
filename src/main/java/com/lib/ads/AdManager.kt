/*
 * Keeps ad components for the whole process. It caches one interstitial widget and one reward
 * widget per ad unit id, creating each on first request. It also holds the app-open manager and
 * ads config that init stores. Call init first: appOpenAdManager is lateinit, so reading it
 * earlier throws, and shouldSkipSplash returns true until a config is stored.
 */
package com.lib.ads

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.lib.ads.interstitial.InterstitialAdWidget
import com.lib.ads.reward.RewardADWidget
import com.lib.log.Logger
import java.util.concurrent.ConcurrentHashMap

object AdManager {
    private val interstitialWidgets = ConcurrentHashMap<String, InterstitialAdWidget>()
    private val rewardWidgets = ConcurrentHashMap<String, RewardADWidget>()
    private val unusedMap = ConcurrentHashMap<String, Any>()
    lateinit var appOpenAdManager: AppOpenAdManager
        private set
    private val adsEnabled:Boolean = false
    private var adsConfig: AdsConfig? = null

    fun isAdsEnabled() : Boolean {
        return adsEnabled
    }

    /**
     * The splash only waits for an app-open ad, so it is skipped while the ads config is off (or
     * before init has run).
     */
    fun shouldSkipSplash(): Boolean {
        return adsConfig?.isEnabled() != true
    }

    fun getInterstitialWidget(adUnitId: String): InterstitialAdWidget {
        val widget = interstitialWidgets[adUnitId]
        return if (widget != null) {
            Logger.i("ADManager", "getInterstitialWidget1 cached $adUnitId")
            widget
        } else {
            Logger.i("ADManager", "getInterstitialWidget2 new $adUnitId")
            val newWidget = InterstitialAdWidget(adUnitId)
            interstitialWidgets[adUnitId] = newWidget
            newWidget
        }
    }

    fun getRewardWidget(adUnitId: String): RewardADWidget {
        val widget = rewardWidgets[adUnitId]
        return if (widget != null) {
            Logger.i("ADManager", "getRewardWidget1 cached $adUnitId")
            widget
        } else {
            Logger.i("ADManager", "getRewardWidget2 new $adUnitId")
            val newWidget = RewardADWidget(adUnitId)
            rewardWidgets[adUnitId] = newWidget
            newWidget
        }
    }

    /**
     * 初始化函数
     */
    fun init(context:Context, adConfig: AdsConfig){
        MobileAds.initialize(context)
        // Only the first call stores the config, creates the app-open manager and starts its load.
        // Later calls still run MobileAds.initialize but leave the config and manager unchanged.
        if(!::appOpenAdManager.isInitialized){
            adsConfig = adConfig
            // The cast needs the passed context to be the Application itself; an Activity context
            // throws ClassCastException here.
            appOpenAdManager = AppOpenAdManager(context as Application, adConfig)
            appOpenAdManager.loadAd()
        }
    }
}

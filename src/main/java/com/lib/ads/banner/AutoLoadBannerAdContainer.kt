/*
 * A frame layout that builds a banner AdView each time it is attached to a window, using the ad
 * unit id and size mode read from XML attributes, and destroys it on detach. One of two providers
 * picks the size from the app screen width minus the container's horizontal margins. The ad view
 * is added as the only child once it reports loaded. The container hides itself while the soft
 * keyboard is visible.
 */
package com.lib.ads.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import com.lib.log.Logger

/**
 * 按 XML 中的 adUnitId / adSize 属性自动加载并显示横幅广告的容器
 */
class AutoLoadBannerAdContainer : FrameLayout {
    private var bannerAdView: AdView? = null
    private var adUnitId: String? = null
    private var adSize: String? = null

    /**
     * Only the XML constructor is defined. A missing attribute comes back as null, and loadAndShow
     * then logs and stops.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // 取出 XML 自定义属性
        val a = resources.obtainAttributes(attrs, R.styleable.AdsAttrs)
        val adId = a.getString(R.styleable.AdsAttrs_adUnitId)
        val adSize = a.getString(R.styleable.AdsAttrs_adSize)
        a.recycle()

        init(context, adId, adSize)
    }

    private fun init(context: Context, adId: String?, adSize: String?) {
        this.adUnitId = adId
        this.adSize = adSize
        Logger.i("AutoLoadBannerAdContainer", "init adId=${adId} ${adSize}")
        // The keyboard listener is set only when the context is an Activity. In any other context
        // the container ignores the keyboard.
        val activity = context as? Activity
        activity?.apply {
            // 键盘弹出时隐藏广告
            KeyboardVisibilityEvent.setEventListener(activity){ keyboardShow ->
                Logger.i("AutoLoadBannerAdContainer", "init1 KeyboardVisibilityEvent.KeyboardVisibilityEventListener1 keyboardShow=${keyboardShow}")
                this@AutoLoadBannerAdContainer.visibility = if (keyboardShow) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so re-attaching after a detach builds a fresh AdView to replace
        // the one destroyed there.
        loadAndShow(adUnitId, adSize)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bannerAdView?.destroy()
        bannerAdView = null
    }

    private fun loadAndShow(adUnitId: String?, adSizeMode: String?) {
        if (adUnitId.isNullOrEmpty()) {
            Logger.e(TAG, "loadAndShow failed adId=${adUnitId}")
            return
        }

        val adSize = resolveAdSize(adSizeMode)
        if (adSize == null) {
            Logger.e(TAG, "loadAndShow failed adSize=null adSizeMode=${adSizeMode}")
            return
        }

        // The view stays out of the hierarchy until onAdLoaded, so a failed load leaves the
        // container's current children untouched.
        val view = AdView(context)
        view.adUnitId = adUnitId
        view.adSize = adSize

        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // 把广告视图放入容器
                addBannerView(view)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.e(TAG, "bannerAdView onAdFailedToLoad code=${error.code} ${error.message}")
            }
        }

        view.loadAd(AdRequest.Builder().build())

        // 保存便于 detach 时释放
        bannerAdView = view
    }

    private fun addBannerView(adView: AdView) {
        // Clearing first keeps at most one banner child, even if an earlier load already added
        // one.
        this.removeAllViews()
        this.addView(adView)
    }

    private fun resolveAdSize(adSizeMode:String?) : AdSize? {
        // Only the exact string AD_SIZE_LAND_HALF_1 selects the half-screen provider; null or any
        // other value uses the adaptive one.
        val provider =
            if ("AD_SIZE_LAND_HALF_1" == adSizeMode) HalfScreenAdSizeProvider() else AdaptiveAdSizeProvider();

        // If the layout params are not margin params, both margins count as zero.
        val leftMarginPx = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val rightMarginPx = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val marginWidthSum = leftMarginPx + rightMarginPx
        val widthPx = ScreenUtils.getAppScreenWidth() - marginWidthSum
        val heightPx = ScreenUtils.getAppScreenHeight()
        val adSize = provider.createAdSize(context, widthPx, heightPx)
        Logger.i("AutoLoadBannerAdContainer", "widthPx=${widthPx}, heightPx=${heightPx}, marginWidthSum=${marginWidthSum} adSize=${adSize} ${provider::class.java.toString()}")
        return adSize
    }

    companion object {
        private val TAG: String = "AutoLoadBannerAdContainer"
    }



    interface AdSizeProvider {
        fun createAdSize(context: Context, widthPx: Int, heightPx: Int): AdSize?
    }

    class AdaptiveAdSizeProvider : AdSizeProvider {
        override fun createAdSize(context: Context, widthPx: Int, heightPx: Int): AdSize? {
            val widthDp = ConvertUtils.px2dp(widthPx.toFloat())
            // A non-positive dp width, such as when the margins are as wide as the screen, gives
            // null instead of an adaptive size.
            return if (widthDp > 0) {
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
            } else {
                null
            }
        }
    }

    class HalfScreenAdSizeProvider : AdSizeProvider {
        override fun createAdSize(context: Context, widthPx: Int, heightPx: Int): AdSize? {
            // 半宽：减去 heightPx 后再除以 2
            val halfWidthPx = (widthPx - heightPx) / 2
            // For example, width 2400 px and height 1080 px give (2400 - 1080) / 2 = 660 px. When
            // the height is at least the width, the result is zero or negative and null is
            // returned.
            if (halfWidthPx <= 0) {
                Logger.e(
                    "AutoLoadBannerAdContainer",
                    "computeWidth failed widthPx=${halfWidthPx}"
                )
                return null
            }
            val halfWidthDp = ConvertUtils.px2dp(halfWidthPx.toFloat())
            // A half width under 120 dp returns null, which makes loadAndShow log and stop.
            return if (halfWidthDp >= 120) AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, halfWidthDp) else null
        }
    }
}

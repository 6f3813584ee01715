/*
 * Exposes app functions to web page JavaScript: version and package info, the review prompt,
 * activity launching, vibration, orientation, the back button and closing the page.
 * JavascriptInterface methods run on a WebView background thread, so UI work is launched in the
 * lifecycle owner's scope on the main dispatcher. showBackButton then reports its outcome through
 * jsCallback, keyed by the caller's callbackId. Page-level actions go through jsPage, which is
 * null when the activity does not implement WebActivityListener, so those calls do nothing.
 */
package verygood.lib.web.js

import android.app.Activity
import android.webkit.JavascriptInterface
import app.ui.BooleanWrapper
import app.base.review.ReviewHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.VibrateUtils
import com.lib.utils.ActivityUtil
import com.lib.utils.GlobalSpUtil
import com.lib.log.Logger
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable
import verygood.lib.web.WebActivityListener

/**
 * Web和app交互处理器。
 * 所有方法，如果需要回调，必须传递callbackId，便于回传结果。
 */
class MainBridge(
    val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val jsCallback: JsBridgeHandler,
) : Serializable {

    companion object {
        private const val TG = "MainBridge"
    }

    /**
     * 用于 app <-- web 交互
     */
    private val jsPage: WebActivityListener? = activity as? WebActivityListener

    /**
     * 获取版本号。版本号为整数
     */
    @JavascriptInterface
    fun getJsVersion(): Int {
        return 1
    }

    @JavascriptInterface
    fun tryReview() {
        Logger.info(TG, "tryReview")
        ReviewHelper().launchReview(activity, lifecycleOwner)
    }

    @JavascriptInterface
    fun getAppVersion(): Int {
        return AppUtils.getAppVersionCode()
    }

    @JavascriptInterface
    fun getReviewedCount(): Int {
        return GlobalSpUtil.getGuidedReviewCount()
    }

    @JavascriptInterface
    fun showBackButton(show: Boolean?, callbackId: String?) {
        Logger.debug(TG, "showBackButton1 $show")
        // A null show returns before any coroutine starts, so a caller that passed a callbackId
        // gets no reply.
        show ?: return

        // The coroutine is tied to the lifecycle; if the owner is destroyed first, the callback
        // never fires.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val result = jsPage?.showBackButton(BooleanWrapper(show))

            if (callbackId != null) {
                // params echoes the request back as "true" or "false".
                val callbackResult = JsCallbackResult(arrayOf(show.toString()))
                // The result is 1 only when jsPage returned true. A null jsPage or a false answer
                // both give -1.
                callbackResult.result = if (result == true) 1 else -1
                jsCallback.handle(callbackId, callbackResult)
            }
        }
    }

    @JavascriptInterface
    fun startPage(pkgName: String?, className: String?, bundle: String?, paramList: String?): Boolean {
        return ActivityUtil.launchActivity(activity, pkgName, className, bundle, paramList)
    }

    /**
     * 在当前应用包内启动一个activity
     */
    @JavascriptInterface
    fun startInnerPage(realClassName: String?, bundle: String?, paramList: String?): Boolean {
        // The package is fixed to this app's own package name; only the class name comes from the
        // page.
        return ActivityUtil.launchActivity(activity, activity.packageName, realClassName, bundle, paramList)
    }

    @JavascriptInterface
    fun vibrate(ms: Int?) {
        if (ms == null) {
            Logger.debug(TG, "vibrate ms=null")
            return
        }
        Logger.debug(TG, "vibrate0 $ms")
        // The page gets no result here; exceptions thrown by vibration are only printed.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                VibrateUtils.vibrate(ms.toLong())
                Logger.debug(TG, "vibrate2 $ms")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 横竖屏切换
     */
    @JavascriptInterface
    fun requestPageOrientation(orientation: Int?, fullScreen: Boolean?) {
        // If either argument is missing, the request is ignored without a log.
        if (orientation == null || fullScreen == null) {
            return
        }

        jsPage?.requestOrientation(orientation, fullScreen)
    }

    @JavascriptInterface
    fun getPageOrientation(): Int {
        // This is the requested orientation constant, which can be SCREEN_ORIENTATION_UNSPECIFIED
        // (-1), not the measured screen rotation.
        return activity.requestedOrientation
    }

    @JavascriptInterface
    fun finishPage() {
        Logger.info(TG, "finishPage")
        activity.finish()
    }

    @JavascriptInterface
    fun getUid(): String {
        val uid = GlobalSpUtil.getAndroidId()
        Logger.info(TG, "getUid " + uid)
        return uid
    }

    @JavascriptInterface
    fun getPkgName(): String {
        return activity.packageName
    }
}

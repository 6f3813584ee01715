/*
 * Sets up a WebView and decides where its navigations go. configure() enables scripts, storage and
 * popups and registers three JavaScript bridges. shouldOverrideUrlLoading and onCreateWindow send
 * each URL to a new copy of the current web activity, to GameWebActivity or to an external app.
 * The notify methods call page-defined JavaScript hooks, and rootUriVer is carried onto internal
 * jumps as a ver query parameter.
 */
package verygood.lib.web

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.utils.ActivityUtil

import com.lib.log.Logger

import java.util.Locale

import verygood.lib.web.js.AdsBridge
import verygood.lib.web.js.AnalyticsBridge
import verygood.lib.web.js.MainBridge
import verygood.lib.web.js.WebViewJsCallback

private const val LOG_TAG = "WebViewHelper"

class WebViewHelper(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val openExternalLinks: Boolean = true,
) {
    enum class State {
        IDLE,
        PAGE_STATED,
        PAGE_FINISHED,
    }

    /**
     * Null or empty means internal jumps get no ver parameter.
     */
    private var rootUriVer: String? = null

    fun setRootUriVer(ver: String?) {
        rootUriVer = ver
    }

    /**
     * Returns true only when the script was dispatched; the page's answer reaches callback later.
     * evaluateJavascript hands back the JSON encoding of the result, so only a JavaScript true
     * gives "true". A missing function yields "null", and the callback gets false.
     */
    fun notifyBackPressed(callback: Consumer<Boolean>): Boolean {
        return try {
            webView.evaluateJavascript("javascript:onBackPressed()") { result ->
                callJsBackPressed(callback, result)
            }
            true
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            false
        }
    }

    private fun callJsBackPressed(callback: Consumer<Boolean>, result: String?) {
        Logger.d(LOG_TAG, "callJsBackPressed1 $result")
        callback.accept("true" == result)
    }

    fun notifyPagePause() {
        try {
            webView.evaluateJavascript("javascript:onPagePause()") { result -> callJsPagePause(result) }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun callJsPagePause(result: String?) {
        Logger.d(LOG_TAG, "callJsPagePause $result")
    }

    fun notifyPageResume() {
        try {
            webView.evaluateJavascript("javascript:onPageResume()") { result -> callJsPageResume(result) }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun callJsPageResume(result: String?) {
        Logger.d(LOG_TAG, "callJsPageResume $result")
    }

    /**
     * Returns this for chaining. Interfaces added by addJavascriptInterface only reach pages
     * loaded afterwards, so calling this after the first load leaves that page without the
     * bridges.
     */
    fun configure(): WebViewHelper {
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        // support mixed images and media; insecure scripts and frames are blocked
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.settings.setSupportMultipleWindows(true)
        // The second argument is the name scripts use, e.g. window.GGBridge. Each bridge gets its
        // own WebViewJsCallback around the same WebView.
        webView.addJavascriptInterface(MainBridge(activity, activity, WebViewJsCallback(webView)), "MainBridge")
        webView.addJavascriptInterface(AdsBridge(activity, activity, WebViewJsCallback(webView)), "GGBridge")
        webView.addJavascriptInterface(AnalyticsBridge(), "AnalyticsBridge")

        // force fit screen width
        webView.setInitialScale(1)
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        return this
    }

    fun getActivity(): FragmentActivity {
        return activity
    }

    fun getWebView(): WebView {
        return webView
    }

    fun onCreateWindow(view: WebView, isDialog: Boolean, resultMsg: Message?): Boolean {
        // The target comes from the element last hit, not from resultMsg; for a tapped link, extra
        // holds its href.
        val uri = view.hitTestResult.extra?.run { Uri.parse(this) }
        Logger.d(LOG_TAG, "onCreateWindow1 ${uri?.toString()} , ${uri?.path}")
        return if (uri != null) {
            val isMariaUri = isMariaUri(uri)
            val isImgUri = isImageUri(uri)
            Logger.d(LOG_TAG, "onCreateWindow2 isMariaUri=$isMariaUri isImgUri=$isImgUri")
            // Matched-site and image links open in GameWebActivity. Anything else goes to
            // ActivityUtil.openUri, whose result is returned.
            if (isMariaUri || isImgUri) {
                startCommonWebActivity(uri)
            } else {
                ActivityUtil.openUri(activity, uri)
            }
        } else {
            false
        }
    }

    fun shouldOverrideUrlLoading(request: WebResourceRequest): Boolean {
        var uri = request.url ?: return false
        Logger.d(LOG_TAG, "shouldOverrideUrlLoading $uri")
        return if (isLocalAppUri(uri)) {
            Logger.d(LOG_TAG, "shouldOverrideUrlLoading2 inner jump $uri")
            val oldVer = rootUriVer
            if (!oldVer.isNullOrEmpty()) {
                uri = uri.buildUpon().appendQueryParameter("ver", oldVer).build()
            }
            launchWebPage(uri)
        } else if (isMariaUri(uri)) {
            startCommonWebActivity(uri)
        } else if (openExternalLinks) {
            ActivityUtil.openUri(activity, uri)
        } else {
            false
        }
    }

    private fun isImageUri(uri: Uri): Boolean {
        // Only the path is tested, so a query does not hide the extension: /img/A.PNG?x=1 matches,
        // but /img/a.png.html does not.
        return true == uri.path?.trim()?.lowercase(Locale.ROOT)?.matches(".*\\.(bmp|jpg|jpeg|png|gif|webp)$".toRegex())
    }

    private fun isMariaUri(uri: Uri): Boolean {
        // Takes the label just before the last one, so a.b.com and b.com both give b, and compares
        // it to the literal. A single-label host such as localhost leaves an empty list and never
        // matches.
        return "supermaria" == uri.host?.split('.')?.dropLast(1)?.lastOrNull()
    }

    private fun isLocalAppUri(uri: Uri): Boolean {
        // An inner jump stays on the current page's own host.
        return "local_app" == uri.getQueryParameter("jump_type") &&
                uri.host == webView.url?.let { Uri.parse(it).host }
    }

    private fun startCommonWebActivity(uri: Uri): Boolean {
        Logger.d(LOG_TAG, "startCommonWebActivity $uri")
        activity.startActivity(Intent().also {
            it.component = ComponentName(getActivity(), GameWebActivity::class.java)
            it.data = uri
        })
        return true
    }

    private fun launchWebPage(uri: Uri): Boolean {
        // Outside a web activity the page opens in GameWebActivity, titled with the mini_games
        // string. Inside one, the same activity class is started again for the new page.
        if (activity !is WebBaseActivity) {
            val name = activity.getString(R.string.mini_games)
            GameWebActivity.start(activity, uri, name)
        } else {
            activity.startActivity(Intent().also {
                it.component = ComponentName(getActivity(), getActivity().javaClass)
                it.data = uri
            })
        }
        return true
    }
}

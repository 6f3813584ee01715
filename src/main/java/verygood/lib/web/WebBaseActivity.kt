/*
 * Base activity that shows one URL from its launch Intent in a WebView, and serves it from bundled
 * assets when they hold the page. onCreate sets up an OrientationWidget, a WebViewHelper built by
 * the overridable createWebViewHelper, and a WebWidget, then loads the URL. The pause, resume and
 * destroy callbacks are passed on to the helper and the WebView. A back press goes first to the
 * helper, then to WebView history, and finally closes the activity. The Launcher companion builds
 * the Intent this activity reads: the URI as data, plus name and orientation extras.
 */
package verygood.lib.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.annotation.LayoutRes
import app.analytics.AnalyticsMgr
import app.ui.showToast
import app.widget.OrientationWidget
import com.lib.activity.BaseActivity
import com.lib.ads.AppOpenAdManager
import com.lib.log.Logger

abstract class WebBaseActivity : BaseActivity(), AppOpenAdManager.AppOpenAdListener, WebActivityListener {

    /**
     * Set only after onCreate succeeds and cleared in onDestroy, so every later use is null-safe.
     */
    private var webView: WebView? = null

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun getWebView(): WebView? = webView

    /**
     * 这个name由具体模块通过Intent参数传进来
     * 用于日志打点统计
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected var launchName: String? = null
        private set

    private var webViewHelper: WebViewHelper? = null
    private var pageHelper: OrientationWidget? = null

    protected abstract fun getLogTag(): String

    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.activity_base_web
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // 提取模块name用于日志打点
        launchName = intent?.getStringExtra("name")
        val urlStr = intent?.data?.toString()
        val tag = getLogTag()
        Logger.d(tag, "onCreate $urlStr")
        // Without a data URI there is nothing to show, so the method returns after finish and
        // skips all view and helper setup, leaving the fields null.
        if (urlStr == null) {
            showToast(R.string.open_failed)
            finish()
            return
        }
        pageHelper = OrientationWidget(this).apply { restoreOrientation() }
        setContentView(getLayoutId())
        val webView = findViewById<WebView>(R.id.web)
        // 检测本地H5是否可用
        val uri = Uri.parse(urlStr)
        // Computed once from the launch URI and passed to WebWidget, which refuses to intercept
        // any request when it is false.
        val canH5Offline = isLocalH5Valid(uri, this)
        Logger.d(getLogTag(), "onCreate canH5Offline=$canH5Offline")

        /**
         * 负责WebView配置，以及提供按物理键返回支持
         */
        val webViewHelper = createWebViewHelper(webView).apply {
            configure()
            setRootUriVer(uri.getQueryParameter("ver"))
        }
        // The fields are assigned only here, after configure, so onPause, onResume and back
        // handling see either nothing or a fully set up helper.
        this.webViewHelper = webViewHelper
        this.webView = webView
        /**
         * 负责UI相关
         */
        WebWidget(this, webViewHelper, findViewById(R.id.root_web_page), canH5Offline)
            .bindWebView().loadUrl(urlStr)
    }

    override fun consumeBackPress(visibility: Int): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewHelper = null
        webView?.destroy()
        webView = null
        pageHelper = null
    }

    override fun onPause() {
        super.onPause()
        webViewHelper?.notifyPagePause()
    }

    override fun onResume() {
        super.onResume()
        webViewHelper?.notifyPageResume()
        // A null launchName is logged as the event h5-null.
        AnalyticsMgr.logEvent("h5-$launchName")
    }

    override fun notifyStatus(orientation: Int, isUser: Boolean) {
        pageHelper?.setPageOrientation(orientation, isUser)
    }

    override fun onBackPressed() {
        // A true result ends handling here and leaves the outcome to the callback; false, or a
        // null helper, goes straight to handleBack.
        val result = webViewHelper
            ?.notifyBackPressed { consumed -> onJsBackPressedResult(consumed) }
        val tag = getLogTag()
        Logger.d(tag, "onBackPressed1 $result")
        if (result == true) {
            return
        }
        handleBack()
    }

    private fun onJsBackPressedResult(consumed: Boolean) {
        val tag = getLogTag()
        Logger.d(tag, "onBackPressed0 callJsBackPressed $consumed")
        // The helper calls this with whether the press was consumed; if it was not, the native
        // back path runs.
        if (consumed) {
            return
        }
        handleBack()
    }

    private fun handleBack() {
        val tag = getLogTag()
        val webView = webView
        // Steps back through WebView history while any exists; with no history, or no WebView, the
        // activity closes.
        val canGoBack = webView?.canGoBack()
        if (canGoBack == true) {
            Logger.d(tag, "onBackPressed2")
            webView?.goBack()
        } else {
            Logger.d(tag, "onBackPressed3")
            finish()
        }
    }

    open fun createWebViewHelper(web: WebView) : WebViewHelper {
        return WebViewHelper(this, web)
    }

    companion object Launcher {
        /**
         * Starts true and can be read only through isOfflineH5Enabled, which WebWidget checks
         * before serving any request from assets.
         */
        private var enableOfflineH5 = true

        val isOfflineH5Enabled: Boolean
            get() = enableOfflineH5

        /**
         * 启动网页Activity
         */
        fun startWebActivity(
            activity: Activity,
            uri: Uri,
            className: Class<out WebBaseActivity>,
            name: String?, orientation: Int?,
        ) {
            // The orientation extra is added only when it is non-null, while name is always put,
            // even when it is null.
            Intent(activity, className).also { intent ->
                intent.data = uri
                // 把模块名塞进去
                intent.putExtra("name", name)
                //手动指定横竖屏状态
                orientation?.let { intent.putExtra("orientation", it) }
            }.apply(activity::startActivity)
        }
    }

}

/*
 * Attaches its own WebChromeClient and WebViewClient to the helper's WebView and drives the
 * loading UI around it. The progress bar follows load progress, and navigation and new-window
 * requests go to WebViewHelper. Requests to supported hosts are answered from the h5 asset folder
 * when offline use is allowed. A main-frame error recorded between onPageStarted and
 * onPageFinished hides the WebView and shows an error tip; tapping the tip reloads the page.
 */
package verygood.lib.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.log.Logger

private const val TAG = "WebWidget"

class WebWidget(
    val activity: FragmentActivity,
    val webHelper: WebViewHelper,
    private val rootView: View,
    val canH5Offline: Boolean,
) {

    /**
     * progress_bar is typed non-null, so rootView must contain it; the error tip and back button
     * are optional and are touched only through safe calls.
     */
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    private val tipsErrorView: View? = rootView.findViewById(R.id.root_tips_error)
    private val backButtonView: View? = rootView.findViewById(R.id.ic_back)

    /**
     * 显示网页加载进度
     */
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message,
        ): Boolean {
            return webHelper.onCreateWindow(view, isDialog, resultMsg)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
            progressBar.progress = newProgress
        }
    }

    private val viewClient = object : WebViewClient() {
        /**
         * 标记主帧是否加载出错，决定是否显示WebView
         */
        private var hasError = false

        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest,
        ): Boolean {
            return webHelper.shouldOverrideUrlLoading(request)
        }

        /**
         * 可以在这个方法里预判断，资源是否需要从本地获取等
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // Each early return yields null, which lets the WebView fetch the request from the
            // network as usual; all four checks must pass before any asset is read.
            if (!WebBaseActivity.isOfflineH5Enabled) {
                Logger.w(TAG, "shouldInterceptRequest1 failed enableOfflineH5=false")
                return null
            }
            if (!canH5Offline) {
                Logger.w(TAG, "shouldInterceptRequest2 failed canH5Offline=false")
                return null
            }
            val uri: Uri? = request.url
            // Only hosts accepted by isSupportedHost qualify; any other host, or a missing one, is
            // never served from assets.
            if (uri == null || !isSupportedHost(uri)) {
                Logger.w(TAG, "shouldInterceptRequest3 failed uri=$uri")
                return null
            }
            val path = uri.path
            if (path.isNullOrBlank()) {
                Logger.w(TAG, "shouldInterceptRequest4 failed path=$path")
                return null
            }
            return try {
                val inputStream = activity.assets.open("h5$path")
                // 自适应判断类型
                WebResourceResponse(getMimeType(uri), "UTF-8", inputStream)
            } catch (e: Throwable) {
                Logger.e(TAG, "shouldInterceptRequest5", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                Logger.w(TAG, "shouldInterceptRequest6")
                null
            }
        }

        /**
         * 网页加载开始时调用，显示加载进度
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Reset at each start so that an error from an earlier load does not hide the new
            // page.
            hasError = false
            progressBar.visibility = View.VISIBLE
            tipsErrorView?.visibility = View.GONE
            Logger.d(TAG, "onPageStarted $url")
        }

        // 如果检测到页面加载错误时，回调这个函数，在这里面进行错误展示
        override fun onReceivedError(view: WebView, request: WebResourceRequest, e: WebResourceError?) {
            super.onReceivedError(view, request, e)
            // 除主帧的错误都过滤掉
            hasError = hasError || request.isForMainFrame
            Logger.w(TAG, "onReceivedError ${request.url} isForMainFrame=${request.isForMainFrame} $e")
        }

        /**
         * 网页加载完成时调用，隐藏加载进度
         */
        override fun onPageFinished(web: WebView, url: String) {
            // Decides the final view: a failed main frame makes the WebView invisible, which keeps
            // its layout space, and shows the error tip with a back button.
            if (hasError) {
                web.visibility = View.INVISIBLE
                tipsErrorView?.visibility = View.VISIBLE
                backButtonView?.visibility = View.VISIBLE
                Logger.w(TAG, "onPageFinished1 rootTipsError=$tipsErrorView")
            } else {
                web.visibility = View.VISIBLE
                tipsErrorView?.visibility = View.GONE
                backButtonView?.visibility = View.GONE
            }
            progressBar.visibility = View.GONE
            Logger.d(TAG, "onPageFinished2 $url isError=$hasError btnBack=$backButtonView")
        }
    }

    /**
     * Must run before loadUrl so that both clients see the first load. Returns this for chaining.
     */
    fun bindWebView(): WebWidget {
        val webView = webHelper.getWebView()
        webView.webChromeClient = chromeClient
        webView.webViewClient = viewClient
        // 点击错误提示重新加载
        tipsErrorView?.setOnClickListener(::onTipsErrorClick)
        return this
    }

    private fun onTipsErrorClick(view: View) {
        Logger.d(TAG, "onViewCreated.rootTipsError.OnClickListener")
        reloadWeb()
    }

    fun loadUrl(url: String) {
        webHelper.getWebView().loadUrl(url)
    }

    /**
     * 加载失败后可以重新加载
     */
    fun reloadWeb() {
        // A reload passes through onPageStarted again, which clears hasError and hides the tip.
        webHelper.getWebView().reload()
    }

}

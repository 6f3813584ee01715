/*
 * Ties CocosBridgeManager to whichever web activity is in front, using one shared holder field.
 * attach finds the activity's WebView and observes its lifecycle. A resume by a new activity
 * re-inits the bridges with that activity's WebView, and only the destroy of the current holder
 * tears them down.
 */
package verygood.lib.web

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lib.log.Logger
import verygood.lib.web.js.CocosBridgeManager
import verygood.lib.web.js.WebViewJsCallback

/**
 * Registers a web page's bridges with CocosBridgeManager, answering through the page's WebView,
 * whenever the page comes to the front, and destroys them when the page that holds them is destroyed.
 */
object WebActivityHelper {
    private const val TAG = "WebActivityHelper"
    private var holder: AppCompatActivity? = null

    fun attach(activity: AppCompatActivity) {
        val webView = activity.findViewById<WebView>(R.id.web)
        // Without a view of id web nothing is observed, so the bridges never start for that
        // activity.
        if (webView == null) {
            Logger.w(TAG, "attach no web view in $activity")
            return
        }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (holder === activity) return
                holder = activity
                CocosBridgeManager.init(activity, activity, WebViewJsCallback(webView))
            }

            override fun onDestroy(owner: LifecycleOwner) {
                if (holder !== activity) return
                holder = null
                CocosBridgeManager.destroy()
            }
        })
    }
}

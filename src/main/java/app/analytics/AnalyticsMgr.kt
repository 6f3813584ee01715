/*
 * Sends named events to Firebase Analytics through one shared instance, with every parameter
 * stored as a string, and mirrors each event to the debug log. init must run before any log
 * method, because each one reads the lateinit analytics field.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.lib.log.Logger

object AnalyticsMgr {
    private val TAG = "AnalyticsMgr"
    private lateinit var analytics: FirebaseAnalytics

    /** event of a key */
    @JvmStatic
    fun logEvent(name: String) {
        // An event without a value still carries the main key, set to an empty string.
        logEventWithValue(name, "")
    }

    /** event with a value  */
    fun logEventWithValue(name: String, value: String) {
        val bundle = Bundle()
        bundle.putString("main", value)
        analytics.logEvent(name, bundle)

        Logger.d(TAG, "event $name:$value")
    }

    /** event with parameter  */
    fun logEventWithParams(name: String, params: Map<String, Any>) {
        val bundle = Bundle()
        for ((key, value) in params) {
            // Entries with empty keys are dropped, and values go through toString, so the number 3
            // arrives as "3".
            if (TextUtils.isEmpty(key)) continue
            bundle.putString(key, value.toString())
        }
        analytics.logEvent(name, bundle)

        Logger.d(TAG, "event $name:$params")
    }

    /** the event name:  screen_view  */
    fun logScreenView(screenName: String, screenClass: String? = null) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        if (null != screenClass) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        Logger.d(TAG, "eventScreenView $screenName $screenClass")
    }

    fun init(app: Application) {
        analytics = FirebaseAnalytics.getInstance(app)
    }
}

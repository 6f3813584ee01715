package app.widget

import android.content.Intent
import android.content.pm.ActivityInfo
import com.lib.activity.BaseActivity
import com.lib.log.Logger

class OrientationWidget(private val activity: BaseActivity) {
    private val TAG_ORIENTATION = "OrientationWidget"

    fun getActivity(): BaseActivity {
        return activity
    }

    /**
     * update orientation
     */
    fun setPageOrientation(orientation: Int, isUser: Boolean) {
        Logger.d(TAG_ORIENTATION, "requestPageOrientation $orientation $isUser")
        activity.requestedOrientation = orientation
        if (isUser) {
            // Only user choices persist; they then take precedence over the intent extra on the
            // next restore.
            activity.privateSP.edit().putInt("orientation", orientation).apply()
        }
    }

    /**
     * get from the saved preference, then the intent extra, else null and the system decides
     */
    private fun readOrientation(): Int? {
        return if (activity.privateSP.contains("orientation")) {
            Logger.d(TAG_ORIENTATION, "getOrientation1")
            activity.privateSP.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        } else {
            val intent: Intent? = activity.intent
            if (intent?.hasExtra("orientation") == true) {
                Logger.d(TAG_ORIENTATION, "getOrientation2")

                // hasExtra rules out a missing extra, so SCREEN_ORIENTATION_UNSPECIFIED arises only
                // if the extra is not an int.
                intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            } else {
                Logger.d(TAG_ORIENTATION, "getOrientation3")
                null
            }
        }
    }

    fun restoreOrientation() {
        val orientation = readOrientation()
        // Null leaves the activity's current requested orientation unchanged.
        orientation?.also {
            getActivity().requestedOrientation = it
            Logger.d(TAG_ORIENTATION, "onActCreate requestedOrientation $it")
        }
    }
}

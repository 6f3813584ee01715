/*
 * Sets the status bar to a colour, white by default, with dark icons on Android 6 and later; on
 * older versions the call does nothing.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

fun Activity.setLightStatusBar(color: Int = Color.WHITE) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.statusBarColor = color
        // Assigning replaces any other system UI visibility flags already set.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/*
 * Sets each view to the start scale at once, then animates both axes to the end scale over 300 ms.
 */
package lib.common.util

import android.view.View

/**
 * Scales each view from `from` to `to` (both axes) in a short animation.
 */
fun animateScale(from: Float, to: Float, views: List<View>) {
    views.forEach { view ->
        view.scaleX = from
        view.scaleY = from
        view.animate().scaleX(to).scaleY(to).setDuration(300L).start()
    }
}

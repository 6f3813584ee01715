/*
 * View helpers that recolor the current background in place and switch a view between visible and
 * gone.
 */
package app.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import com.lib.log.Logger

fun View.changeBgColor(color: Int) {
    background.also {
        if (it is ShapeDrawable) {
            it.paint.color = color
        } else if (it is GradientDrawable) {
            it.setColor(color)
        } else if (it is ColorDrawable) {
            it.color = color
        } else {
            // Other drawable types, and a missing background, are left unchanged and only logged.
            Logger.warn("ViewExt", "changeBgColor")
        }
    }
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

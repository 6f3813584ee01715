/*
 * Gives two text views the same white text with a drop shadow, and makes the first one bold.
 */
package core.util

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

/**
 * One style for the tip and its message on the coloured tip background: white with a soft shadow,
 * so the text stays readable on every tip colour; the tip itself is bold.
 */
object TextViewStyler {
    fun applyStyle(tip: TextView, msg: TextView) {
        for (view in arrayOf(tip, msg)) {
            view.setTextColor(Color.WHITE)
            // The shadow has radius 4 px, is offset 2 px down, and is black at alpha 0x80, about
            // half. The literal needs toInt because it exceeds Kotlin's Int range.
            view.setShadowLayer(4f, 0f, 2f, 0x80000000.toInt())
        }
        tip.setTypeface(tip.typeface, Typeface.BOLD)
    }
}

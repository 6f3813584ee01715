/*
 * A WebView that keeps touch gestures from its parent while a finger is down. It hands them back
 * when the gesture ends or when its own content hits an edge, so an enclosing scroll container can
 * take over.
 */
package verygood.lib.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class NestedWebView : WebView {

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // At a clamped edge the parent may intercept again, so further dragging scrolls the outer
        // container instead.
        if (clampedX || clampedY) {
            super.requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            super.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            super.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}

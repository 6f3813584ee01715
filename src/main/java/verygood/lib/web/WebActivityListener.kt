/*
 * Default methods turn a page's requests into two calls every hosting activity must implement:
 * consumeBackPress for back button visibility and notifyStatus for orientation.
 */
package verygood.lib.web

import android.view.View
import app.ui.BooleanWrapper

/**
 * What a web page (through MainBridge) asks of the activity hosting it.
 */
interface WebActivityListener {

    /**
     * Shows or hides the page's back button; true when this activity has one and applied it.
     */
    fun showBackButton(show: BooleanWrapper): Boolean {
        // true maps to VISIBLE and false to GONE, so a hidden button takes no layout space.
        return setBackButtonVisibility(if (show.value) View.VISIBLE else View.GONE)
    }

    /**
     * Applies the back button visibility (a View visibility); an activity with its own back
     * button overrides this, the others answer through consumeBackPress.
     */
    fun setBackButtonVisibility(visibility: Int): Boolean {
        return consumeBackPress(visibility)
    }

    fun consumeBackPress(visibility: Int): Boolean

    /**
     * The page asks for an orientation; a full-screen request is kept as the page's own choice.
     */
    fun requestOrientation(orientation: Int, fullScreen: Boolean) {
        // fullScreen reaches notifyStatus as its isUser argument.
        notifyStatus(orientation, fullScreen)
    }

    fun notifyStatus(orientation: Int, isUser: Boolean)
}

/*
 * Shows or hides a retry panel held in a ViewStub, inflating it lazily on the first show and
 * forwarding its button taps to retryListener.
 */
package com.quick.shortcut.list

import android.view.View
import android.view.ViewStub
import com.quick.shortcut.maker.R

internal class RetryViewController(private val viewStub: ViewStub) {
    var retryListener: View.OnClickListener? = null
    private var retryRootView: View? = null
    private var retryButton: View? = null

    private fun onRetryClick(v: View) {
        if (retryListener != null) {
            retryListener!!.onClick(v)
        }
    }

    fun setErrorVisible(isVisible: Boolean) {
        // Hiding before the first show does nothing, so the stub stays uninflated.
        if (!isVisible) {
            if (retryRootView != null) {
                retryRootView!!.visibility = View.GONE
            }
            return
        }

        // A ViewStub can be inflated only once, so the inflated root is cached and reused for
        // later shows.
        if (retryRootView == null) {
            retryRootView = viewStub.inflate()
            retryButton = retryRootView!!.findViewById(R.id.btn_retry)
            retryButton?.setOnClickListener(View.OnClickListener { v -> onRetryClick(v) })
        }
        retryRootView!!.visibility = View.VISIBLE
    }
}

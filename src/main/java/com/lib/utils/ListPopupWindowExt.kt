/*
 * Dims the screen behind a shown ListPopupWindow by adding the dim flag and amount to its window's
 * layout params, then pushing them through WindowManager.
 */
package com.lib.utils

import android.content.Context
import android.view.WindowManager
import android.widget.ListPopupWindow

fun ListPopupWindow.setDimBackground() {
    // listView is null until the popup is shown, so calling this earlier does nothing.
    val listView = this.listView ?: return
    val rootView = listView.rootView
    val manager = listView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    //背景设置为昏暗效果
    val layoutParams = rootView.layoutParams
    if (layoutParams is WindowManager.LayoutParams) {
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.36f
        manager.updateViewLayout(rootView, layoutParams)
    }
}

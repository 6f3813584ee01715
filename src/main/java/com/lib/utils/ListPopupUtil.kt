/*
 * Builds a modal list popup of strings, centered on an anchor view; the caller still has to call
 * show.
 */
package com.lib.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.max

object ListPopupUtil {
    fun createPopupWindow(
        activity: Activity,
        anchor: View,
        listData: List<String>
    ): ListPopupWindow {
        val popupWindow =
            ListPopupWindow(activity, null, android.R.attr.listPopupWindowStyle)
        popupWindow.setAdapter(
            ArrayAdapter(
                activity,
                android.R.layout.simple_list_item_1,
                listData
            )
        )
        popupWindow.anchorView = anchor
        val minWidth = ConvertUtils.dp2px(100f)
        // Width is the anchor width minus 100dp, but never less than 100dp. At 3x density (300px),
        // a 1080px anchor gets 780px and a 150px anchor gets 300px.
        popupWindow.width = max(minWidth, anchor.width - minWidth)
        // Centers the popup horizontally over the anchor. An anchor not yet laid out has width 0,
        // giving the 100dp width and a negative offset.
        popupWindow.horizontalOffset = anchor.width / 2 - popupWindow.width / 2
        popupWindow.verticalOffset = anchor.height / 2
        popupWindow.setDropDownGravity(Gravity.CENTER)
        popupWindow.isModal = true
        return popupWindow
    }
}

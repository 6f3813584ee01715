/*
 * Wires six tiles that already exist in rootView to shortcut editors, the app list and the
 * wallpaper screen. buildMenu describes each tile as a MenuItem with its view id, title, icon,
 * background tint, badge flag and click action. It then finds each view by id, lets an ItemBinder
 * apply the looks and the click handling, and passes all bound views to animateScale. Every action
 * opens its screen through ShortcutLauncher or WallpaperHomeAct, and all but the wallpaper tile
 * also log an analytics event.
 */
package com.quick.shortcut.list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsMgr
import app.widget.changeBgColor
import app.widget.setVisible
import com.quick.shortcut.act.WallpaperHomeAct
import com.quick.shortcut.core.AppConfig
import com.quick.shortcut.maker.R
import com.quick.shortcut.util.ShortcutLauncher
import lib.common.util.animateScale

class FlexMenuPanel(
    private val activity: Activity,
    private val rootView: View
) {

    /**
     * Filled only by buildMenu, which appends to it without clearing it.
     */
    private val menuItems = ArrayList<MenuItem>()

    fun buildMenu() {
        // 快速操作
        menuItems += MenuItem(
            R.id.rlyout_flex_flashlight,
            R.string.flash_light,
            R.drawable.ic_flashlight,
            0xFFE26A6B.toInt(),
            true
        ) {
            ShortcutLauncher.openShortcutEdit(activity, AppConfig.getInstance().flashlightBean)
            AnalyticsMgr.logEvent("CLICK_BTN_FLASHLIGHT")
        }

        menuItems += MenuItem(
            R.id.rlyout_flex_volume,
            R.string.volume,
            R.drawable.ic_volume,
            0xFF4DCCAF.toInt(),
            true
        ) {
            ShortcutLauncher.openShortcutEdit(activity, AppConfig.getInstance().volumeBean)
            AnalyticsMgr.logEvent("CLICK_BTN_VOLUME")
        }

        menuItems += MenuItem(
            R.id.rlyout_flex_lock_screen,
            R.string.lock_screen,
            R.drawable.ic_lock_screen,
            0xFFB481E0.toInt(),
            true
        ) {
            ShortcutLauncher.openShortcutEdit(activity, AppConfig.getInstance().lockScreenBean)
            AnalyticsMgr.logEvent("CLICK_BTN_LOCK_SCREEN")
        }

        menuItems += MenuItem(
            R.id.rlyout_flex_phone_number,
            R.string.phone,
            R.drawable.ic_contact_list,
            0xFFECAD66.toInt(),
            true
        ) {
            // Unlike the three tiles above, the phone tile uses its own editor entry point and
            // passes no config bean.
            ShortcutLauncher.openPNumberEdit(activity)
            AnalyticsMgr.logEvent("CLICK_BTN_PHONE_NUMBER")
        }

        // 资源
        menuItems += MenuItem(
            R.id.llyout_flex_app,
            R.string.app,
            R.drawable.ic_apps_navigate,
            0xFF50B4F2.toInt(),
            false
        ) {
            // The app tile reopens the main screen with an action string instead of opening a
            // shortcut editor.
            ShortcutLauncher.openMainWithAction(activity, "SELECT_PAGE_APP")
            AnalyticsMgr.logEvent("CLICK_BTN_APP_INFO")
        }

        menuItems += MenuItem(
            R.id.rlyout_flex_wallpaper,
            R.string.wallpaper,
            R.drawable.ic_wallpaper,
            0xFFE7C943.toInt(),
            false
        ) {
            WallpaperHomeAct.open(activity)
        }
        // Filled in menuItems order, so the views reach animateScale in the order they were bound.
        val  menuViews = ArrayList<View>(menuItems.size)
        // 绑定
        menuItems.forEach { item ->
            val view=rootView.findViewById<View>(item.viewId)
            // If a viewId is missing from rootView, the lookup gives null and this call throws,
            // because ItemBinder takes a non-null View. The binder is not stored; only the click
            // listener it installs on the view keeps it reachable.
            ItemBinder(view,item)
            menuViews +=view
        }
        animateScale(0.8F, 1F, menuViews.toList())
    }

    class MenuItem(
        val viewId: Int,
        val titleRes: Int,
        val iconRes: Int,
        val tint: Int,
        val visible: Boolean,
        val listener: OnItemClickListener?
    )

    class ItemBinder(itemView: View, itemBean: MenuItem) {
        var clickListener: OnItemClickListener? = null

        init {
            itemView.changeBgColor(itemBean.tint)
            itemView.setOnClickListener {
                onItemClicked(itemBean, it)
            }
            val ivAdd = itemView.findViewById<ImageView>(R.id.iv_add)
            ivAdd.setVisible(itemBean.visible)

            itemView.findViewById<ImageView>(R.id.iv_icon)
                .setImageResource(itemBean.iconRes)

            itemView.findViewById<TextView>(R.id.tv_title)
                .setText(itemBean.titleRes)

        }

        private fun onItemClicked(
            itemBean: MenuItem,
            view: View
        ) {
            // The item's own action runs before the binder-level clickListener, and either one is
            // skipped when it is null.
            itemBean.listener?.onItemClick(itemBean)
            clickListener?.onItemClick(itemBean)
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(itemBean: MenuItem)
    }

}

/*
 * Edits a shortcut that opens another app in one of three ways: its settings page, a chosen
 * activity, or a plain launch. setSettingsMode, applyPageSelection, restoreDefaultIcon and
 * setCustomIconEnabled change settingsMode and selectedPage. build turns that state into appBean's
 * page type and class name, and appBean's JSON becomes the intent data. The app icon and the
 * settings-style bitmap derived from it are loaded on first use and cached in the editor. The
 * exported icon is always whatever the ImageView shows at build time.
 */
package com.quick.shortcut.editor.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.AppUtils
import com.quick.shortcut.act.BaseShortcutEditAct
import com.quick.shortcut.bean.AppItem
import com.quick.shortcut.bean.AppPageShortcutBean
import com.quick.shortcut.fragment.AppPageSelectDialogFg
import com.quick.shortcut.list.LabelInputHelper
import com.quick.shortcut.list.PageInputHelper
import com.quick.shortcut.maker.R
import base.common.util.BitmapUtils
import com.lib.log.LogUtils

class AppPageShortcutEditor(
    param: BaseShortcutEditAct.ShortcutParam,
    activity: Activity,
    private val appBean: AppPageShortcutBean,
    icon: ImageView,
    tvName: LabelInputHelper,
    private val inputAppPage: PageInputHelper,
    private val settingCheckBox: CheckBox
) : ShortcutEditor(param, icon, tvName) {
    private var selectedPage: AppPageSelectDialogFg.AppPageBean? = null
    private var shortcutBitmap: Bitmap? = null
    private var appIcon: Drawable? = null
    private var settingsMode: Boolean = false

    /**
     * Loads the app icon through AppUtils on first access; if that returns null, the next access
     * tries again.
     */
    private val appIconDrawable: Drawable?
        get() {
            if (appIcon == null) {
                appIcon = AppUtils.getAppIcon(appBean.pkgName)
            }
            return appIcon
        }

    /**
     * The settings-style bitmap is derived from the cached app icon and then cached itself, so it
     * is computed once per editor unless the result is null.
     */
    private val appBitmap: Bitmap?
        get() {
            if (shortcutBitmap == null) {
                shortcutBitmap = AppItem.getSettingBmpIcon(appBean.pkgName, appIconDrawable)
            }
            return shortcutBitmap
        }

    override fun build(): BaseShortcutEditAct.ShortcutBuilder? {
        // This checks only for a drawable; super.build additionally returns null unless a
        // non-empty custom name was set.
        if (getIconView().drawable == null) {
            return null
        }
        // The page type follows the settings mode or the selected activity
        val selectedBean = selectedPage
        // Settings mode takes priority over a selected activity. For example, with settingsMode
        // true and a page selected, the bean still gets "app_setting" and a null class name.
        if (settingsMode) {
            appBean.setPageType("app_setting")
            appBean.setActivityClassName(null)
        } else if (selectedBean != null) {
            appBean.setPageType("app_activity")
            appBean.setActivityClassName(selectedBean.className)
        } else {
            appBean.setPageType("app_launch")
            appBean.setActivityClassName(null)
        }
        return super.build()
    }

    override fun applyIcon(builder: BaseShortcutEditAct.ShortcutBuilder) {
        // Unlike the base class, this ignores the custom bitmap and param.idIcon and renders the
        // current drawable, so the shortcut matches exactly what the user sees.
        val drawable = getIconView().drawable
        drawable?.let { builder.setIcon(BitmapUtils.toBitmap(it)) }
    }

    override fun resetIconAndName() {
        selectedPage = null
        getIconView().setImageDrawable(appIconDrawable)
        getNameView().setText(getParam().label)
        inputAppPage.setVisible(true)
        inputAppPage.setText(R.string.home_page)
    }

    override fun applyIntentData(builder: BaseShortcutEditAct.ShortcutBuilder) {
        builder.setJson(appBean.toJson())
    }

    override fun setIconBitmap(bmp: Bitmap) {
        // With the settings box checked, the bitmap is only displayed and not stored as the custom
        // bitmap, so restoreDefaultIcon will not bring it back.
        if (settingCheckBox.isChecked) {
            getIconView().setImageBitmap(bmp)
        } else {
            super.setIconBitmap(bmp)
        }
    }

    fun getPackageName(): String = appBean.pkgName

    fun applyPageSelection(bean: AppPageSelectDialogFg.AppPageBean) {
        // A selection with an empty class name is logged and ignored, leaving the previous
        // selection, icon and label in place.
        if (!TextUtils.isEmpty(bean.className)) {
            selectedPage = bean
            getIconView().setImageDrawable(bean.loadIcon())
            getNameView().setTextSequence(bean.label)
            inputAppPage.setVisible(true)
            inputAppPage.setText(bean.simpleClassName)
        } else {
            LogUtils.error(bean.toString())
        }
    }

    fun restoreDefaultIcon() {
        selectedPage = null
        // A user-chosen bitmap takes precedence over the app's own icon when the default is
        // restored.
        if (getCustomBitmap() != null) {
            getIconView().setImageBitmap(getCustomBitmap())
        } else {
            getIconView().setImageDrawable(appIconDrawable)
        }
        inputAppPage.setVisible(true)
        inputAppPage.setText(R.string.home_page)
    }

    fun setCustomIconEnabled(enabled: Boolean) {
        if (enabled) {
            // Clearing the selection means build falls back to "app_launch", or to "app_setting"
            // if settingsMode is set. The page input is hidden because no activity can be chosen
            // in this state.
            selectedPage = null
            getIconView().setImageBitmap(appBitmap)
            inputAppPage.setVisible(false)
        } else {
            restoreDefaultIcon()
        }
    }

    fun setSettingsMode(enabled: Boolean) {
        settingsMode = enabled
    }
}

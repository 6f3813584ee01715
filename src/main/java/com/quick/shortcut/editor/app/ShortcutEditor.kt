/*
 * Holds a shortcut's defaults from param together with the user's custom bitmap and name. build
 * assembles a ShortcutBuilder by calling applyIcon, applyLabel and applyIntentData in that order.
 * Subclasses override these hooks and usually add their own checks in build before calling
 * super.build.
 */
package com.quick.shortcut.editor.app

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.quick.shortcut.act.BaseShortcutEditAct
import com.quick.shortcut.list.LabelInputHelper
import base.common.util.BitmapUtils
import com.lib.log.LogUtils

/**
 * Builds a shortcut from the edited icon and name.
 */
open class ShortcutEditor(
    private val param: BaseShortcutEditAct.ShortcutParam,
    private val iconView: ImageView,
    private val nameView: LabelInputHelper
) {
    private var customBitmap: Bitmap? = null
    private var customName: String? = null

    open fun build(): BaseShortcutEditAct.ShortcutBuilder? {
        // Returns null unless setCustomName received a non-empty name, even when param.label has
        // one, and unless the icon view shows something.
        if (TextUtils.isEmpty(customName) || iconView.drawable == null) {
            return null
        }
        val builder = BaseShortcutEditAct.ShortcutBuilder(param.key, param.type)
        applyIcon(builder)
        applyLabel(builder)
        applyIntentData(builder)
        return builder
    }

    protected fun getIconView() = iconView

    protected fun getCustomBitmap() = customBitmap

    protected fun getParam() = param

    protected fun getNameView() = nameView

    protected open fun applyIcon(builder: BaseShortcutEditAct.ShortcutBuilder) {
       // Icon priority: the custom bitmap, then the param.idIcon resource if it is non-zero, then
       // a bitmap rendered from the view's current drawable.
       val bitmap = customBitmap
        if (bitmap != null) {
            builder.setIcon(bitmap)
        } else if (param.idIcon != 0) {
            builder.setIconId(param.idIcon)
        } else {
            // Fall back to whatever the icon view currently shows
            val drawable = iconView.drawable
            drawable?.let { builder.setIcon(BitmapUtils.toBitmap(it)) }
            LogUtils.error("error icon $param")
        }
    }

    open fun resetIconAndName() {
        // customBitmap is not cleared here, so a later build still uses the custom bitmap even
        // though the view shows the default icon again.
        iconView.setImageResource(param.idIcon)
        nameView.setText(param.label)
    }

    protected open fun applyIntentData(builder: BaseShortcutEditAct.ShortcutBuilder) {
        builder.setJson(param.json)
    }

    protected open fun applyLabel(builder: BaseShortcutEditAct.ShortcutBuilder) {
        val name = when {
            // The elvis default only satisfies the nullable type; the emptiness check has already
            // ruled out null.
            !TextUtils.isEmpty(customName) -> customName ?: ""
            !TextUtils.isEmpty(param.label) -> param.label
            else -> {
                LogUtils.error("error name $param")
                "shortcut"
            }
        }
        builder.setName(name)
    }

    open fun setIconBitmap(bmp: Bitmap) {
        iconView.setImageBitmap(bmp)
        // Keeping the bitmap lets applyIcon hand over this exact bitmap instead of rendering one
        // from the view's drawable.
        customBitmap = bmp
    }

    fun setCustomName(name: String?) {
        this.customName = name
    }
}

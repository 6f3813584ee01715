/*
 * Builds a phone-number shortcut. The number passed to setPhoneNumber is written into a
 * NormalShortcutBean obtained from the app config's phone bean, and that bean's JSON becomes the
 * shortcut's intent data. build returns null until a number has been set.
 */
package com.quick.shortcut.editor.app

import android.widget.ImageView
import com.quick.shortcut.act.BaseShortcutEditAct
import com.quick.shortcut.bean.NormalShortcutBean
import com.quick.shortcut.core.AppConfig
import com.quick.shortcut.list.LabelInputHelper
import com.lib.log.LogUtils

class PhoneShortcutEditor(
    param: BaseShortcutEditAct.ShortcutParam,
    icon: ImageView,
    tvName: LabelInputHelper
) : ShortcutEditor(param, icon, tvName) {
    private var phoneNumber: String? = null

    /**
     * Obtained once when the editor is created, and each build overwrites its extraStr.
     */
    private val shortcutBean: NormalShortcutBean = AppConfig.getInstance().phoneBean.toNormalBean()

    override fun build(): BaseShortcutEditAct.ShortcutBuilder? {
        val number = phoneNumber
        if (number == null) {
            LogUtils.error("inputPNumber=null")
            return null
        }
        // The number is stored before super.build because applyIntentData, called from there,
        // serializes this bean.
        shortcutBean.extraStr = number
        return super.build()
    }

    override fun applyIntentData(builder: BaseShortcutEditAct.ShortcutBuilder) {
        builder.setJson(shortcutBean.toJson())
    }

    fun setPhoneNumber(number: String) {
        phoneNumber = number
    }
}

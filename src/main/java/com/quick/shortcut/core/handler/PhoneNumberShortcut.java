/*
 * Calls the number stored in the bean's extra string, parsed from the JSON option string.
 * Unparseable JSON returns false; otherwise the method returns the result of
 * IntentHelper.callPhone.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;

import com.quick.shortcut.bean.NormalShortcutBean;

import base.common.util.IntentHelper;
import com.lib.utils.JsonUtils;

public class PhoneNumberShortcut implements ShortcutAction {
    @Override
    public boolean handle(Activity activity, String optStr) {
        NormalShortcutBean bean = JsonUtils.fromJson(optStr, NormalShortcutBean.class);
        if (bean != null) {
            return IntentHelper.callPhone(activity, bean.getExtraStr());
        } else {
            return false;
        }
    }
}

/*
 * Handles an app-settings shortcut: it parses the JSON option string into an
 * AppSettingShortcutBean and opens that package's settings page. Unparseable input is logged and
 * returns false.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;

import com.quick.shortcut.bean.AppSettingShortcutBean;

import base.common.util.IntentHelper;
import com.lib.log.LogUtils;
import com.lib.utils.JsonUtils;

public class AppInfoShortcut implements ShortcutAction {
    @Override
    public boolean handle(Activity activity, String optStr) {
        AppSettingShortcutBean bean = JsonUtils.fromJson(optStr, AppSettingShortcutBean.class);
        if (bean != null) {
            IntentHelper.openAppSettings(activity, bean.getPkgName());
            return true;
        } else {
            LogUtils.logFail("json:" + optStr);
            return false;
        }
    }
}

/*
 * Launches the target of an app-page shortcut from its JSON option string: the app's settings
 * page, a named activity, or the app itself, chosen by the bean's page type.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.quick.shortcut.bean.AppPageShortcutBean;

import base.common.util.IntentHelper;
import com.lib.log.LogUtils;
import com.lib.utils.JsonUtils;

public class AppPageShortcut implements ShortcutAction {
    @Override
    public boolean handle(Activity activity, String optStr) {
        AppPageShortcutBean bean = JsonUtils.fromJson(optStr, AppPageShortcutBean.class);
        boolean success = true;
        if (bean != null) {
            String pkgName = bean.getPkgName();
            if (!TextUtils.isEmpty(pkgName)) {
                String pageType = bean.getPageType();
                // Any page type other than these two values, including null, falls back to
                // launching the app.
                if ("app_setting".equals(pageType)) {
                    IntentHelper.openAppSettings(activity, pkgName);
                } else if ("app_activity".equals(pageType)) {
                    IntentHelper.launchActivity(activity, bean.getPkgName(), bean.getActivityClassName());
                } else {
                    AppUtils.launchApp(pkgName);
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        // Only a null bean or an empty package name counts as failure; launch results are not
        // checked.
        if (!success) {
            LogUtils.logFail("json:" + optStr);
        }
        return success;
    }
}

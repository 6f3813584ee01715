/*
 * Checks whether the app may create launcher shortcuts. When the checker reports DENIED, it logs
 * an analytics event and shows a dialog whose positive button opens the permission settings page.
 * It then returns false so callers can stop before pinning. The user's later choice is not
 * reported back.
 */
package com.quick.shortcut.core;

import android.app.Activity;

import com.quick.shortcut.maker.R;
import com.quick.shortcut.util.DialogUtil;

import app.analytics.AnalyticsMgr;
import app.shortcut.compat.permission.PermissionSettingPage;
import app.shortcut.compat.permission.ShortcutPermissionChecker;
import com.lib.log.Logger;

public class ShortcutPermission {
    /**
     * 检测权限，若未授权则引导授权
     */
    public static boolean checkAndGuideEnablePermission(Activity activity) {
        // check runs here only to log its result; the decision below calls it again.
        Logger.debug("ShortcutPermissionHelper", "checkAndGuideEnablePermission permission=" + ShortcutPermissionChecker.check(activity));
        // Only DENIED counts as missing. Any other result is treated as granted.
        if (ShortcutPermissionChecker.DENIED == ShortcutPermissionChecker.check(activity)) {
            AnalyticsMgr.INSTANCE.logEvent("GUIDE_SHORTCUT_PERMISSION");
            //没有权限
            String title = activity.getString(R.string.title_guide_shortcut_permission);
            String tips = activity.getString(R.string.tips_guide_shortcut_permission);
            String cancel = activity.getString(android.R.string.cancel);
            String ok = activity.getString(android.R.string.yes);
            DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(activity, title, tips);
            // Cancel passes a null listener, so it triggers no action of its own.
            builder.setNegativeButton(new DialogUtil.DialogButton(cancel, null));
            builder.setPositiveButton(new DialogUtil.DialogButton(ok, (dialogInterface, i) -> {
                new PermissionSettingPage(activity).start();
                AnalyticsMgr.INSTANCE.logEvent("CLICK_SHORTCUT_PERMISSION");
            }));
            DialogUtil.showDialog(builder);
            return false;
        } else {
            return true;
        }
    }

}

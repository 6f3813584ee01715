/*
 * Process-wide singleton that builds the four built-in shortcut items once, with labels read from
 * the application context. It also pins shortcuts described by a ShortcutBuilder: pinShortcut
 * turns the builder into a launch intent through ShortcutAct and hands it to ShortcutCreator.
 */
package com.quick.shortcut.core;

import android.content.Context;
import android.content.Intent;

import com.quick.shortcut.MyApp;
import com.quick.shortcut.act.BaseShortcutEditAct;
import com.quick.shortcut.act.ShortcutAct;
import com.quick.shortcut.bean.ShortcutItem;
import com.quick.shortcut.maker.R;

import base.common.shortcut.ShortcutCreator;
import com.lib.log.LogUtils;

public class AppConfig {
    private Context context;
    private ShortcutItem flashlightBean, volumeBean, lockScreenBean, phoneBean;
    /**
     * Created eagerly when the class loads, so MyApp.getInstance() must already return the
     * application by the first use of AppConfig.
     */
    private static final AppConfig instance = new AppConfig();

    private AppConfig() {
        initBeans();
    }

    /**
     * Logs and returns null if any argument is negative; the matching getter then returns null for
     * that item.
     */
    private ShortcutItem createBean(int type, String key, int labelRid, int idIcon) {
        if (type < 0 || labelRid < 0 || idIcon < 0) {
            LogUtils.logInvalid();
            return null;
        }
        String label = context.getString(labelRid);
        return new ShortcutItem(key, type, label, idIcon);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    private void initBeans() {
        context = MyApp.getInstance();
        flashlightBean = createBean(1, "key_flashlight", R.string.flash_light, R.mipmap.flashlight2);
        volumeBean = createBean(2, "key_volume", R.string.volume, R.mipmap.volume2);
        lockScreenBean = createBean(3, "key_lock_screen", R.string.lock_screen, R.mipmap.lock_screen2);
        phoneBean = createBean(4, "key_phone_number", R.string.phone, R.mipmap.ic_phone_call);
    }


    public ShortcutItem getFlashlightBean() {
        return flashlightBean;
    }

    public ShortcutItem getLockScreenBean() {
        return lockScreenBean;
    }

    public ShortcutItem getPhoneBean() {
        return phoneBean;
    }

    public ShortcutItem getVolumeBean() {
        return volumeBean;
    }

    public boolean pinShortcut(BaseShortcutEditAct.ShortcutBuilder param) {
        // Invalid means null or a missing key, type or name; in that case nothing is pinned and
        // the method returns false.
        if (param == null || !param.isValid()) {
            LogUtils.logInvalid();
            return false;
        }
        String name = param.getName();
        Intent intent = ShortcutAct.createShortcutIntent(MyApp.getInstance(), param.getType(), name, param);
        // The icon is chosen in this order: a positive resource id first, then the bitmap, then
        // R.mipmap.ic_android. For example, iconId 0 with a bitmap set goes to addBitmapShortcut.
        if (param.getIconId() > 0) {
            return ShortcutCreator.getInstance().addShortcut(intent, name, param.getIconId(), MyApp.getInstance());
        } else if (param.getIcon() != null) {
            return ShortcutCreator.getInstance().addBitmapShortcut(intent, name, param.getIcon(), MyApp.getInstance());
        } else {
            return ShortcutCreator.getInstance().addShortcut(intent, name, R.mipmap.ic_android, MyApp.getInstance());
        }
    }

}

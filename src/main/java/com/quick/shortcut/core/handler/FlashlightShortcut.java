/*
 * Sends a "toggle_led" action to LedService and reports success at once, without waiting for the
 * torch to change.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;
import android.content.Intent;

import com.quick.shortcut.service.LedService;

public class FlashlightShortcut implements ShortcutAction {
    @Override
    public boolean handle(Activity activity, String optStr) {
        Intent intent = new Intent(activity, LedService.class);
        intent.setAction("toggle_led");
        activity.startService(intent);
        return true;
    }
}

/*
 * Contract every shortcut handler follows: act from an activity using the option string, and
 * report success.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;

public interface ShortcutAction {
    boolean handle(Activity activity, String optStr);
}

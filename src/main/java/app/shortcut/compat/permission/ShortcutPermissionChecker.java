/*
 * Maps the launcher's pin-shortcut support to a code: 0 when pinning is supported, DENIED (-1)
 * when it is not.
 */
package app.shortcut.compat.permission;

import android.app.Activity;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Tells whether the launcher lets this app pin shortcuts.
 */
public class ShortcutPermissionChecker {
    public static final int DENIED = -1;
    /**
     * Private, so callers can only test a result against DENIED.
     */
    private static final int GRANTED = 0;

    public static int check(Activity activity) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(activity) ? GRANTED : DENIED;
    }
}

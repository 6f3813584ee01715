/*
 * Builds a pinned-shortcut request from an intent, a label and an icon, and hands it to the
 * launcher through ShortcutManagerCompat. The icon comes from either a drawable resource or a
 * bitmap. The two public entry points differ only in how the icon is made and meet in requestPin.
 * The class is one shared instance, created eagerly.
 */
package base.common.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.lib.log.Logger;

/**
 * Asks the launcher to pin a shortcut that starts the given intent. The result says whether the
 * request went out; the user still confirms it in the launcher.
 */
public class ShortcutCreator {
    private static final String TAG = "ShortcutCreator";
    private static final ShortcutCreator instance = new ShortcutCreator();

    private ShortcutCreator() {
    }

    public static ShortcutCreator getInstance() {
        return instance;
    }

    public boolean addShortcut(Intent intent, String name, int iconResId, Context context) {
        return requestPin(intent, name, IconCompat.createWithResource(context, iconResId), context);
    }

    public boolean addBitmapShortcut(Intent intent, String name, Bitmap bitmap, Context context) {
        return requestPin(intent, name, IconCompat.createWithBitmap(bitmap), context);
    }

    private boolean requestPin(Intent intent, String name, IconCompat icon, Context context) {
        // The intent's action is made unique per shortcut, so it also serves as the shortcut id.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, intent.getAction())
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // No IntentSender is passed, so the app gets no callback when the user confirms. A false
        // result means the launcher refused the request, for example because it does not support
        // pinning.
        boolean requested = ShortcutManagerCompat.requestPinShortcut(context, info, null);
        Logger.i(TAG, "requestPin " + name + " requested=" + requested);
        return requested;
    }
}

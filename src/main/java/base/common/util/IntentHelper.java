/*
 * Builds the intents for app settings, another app's activity and the dialer, and passes each to
 * ActivityUtil with the activity that starts it. launchActivity first walks a Context's wrapper
 * chain to find that activity, and gives false when there is none.
 */
package base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.lib.log.Logger;
import com.lib.utils.ActivityUtil;

/**
 * Starts the system and app pages that shortcuts open. Every start goes through ActivityUtil, so a
 * page that cannot be opened gives false instead of a crash.
 */
public class IntentHelper {
    private static final String TAG = "IntentHelper";

    /**
     * Opens the system details page of the app pkg (where its permissions and storage are).
     */
    public static boolean openAppSettings(Activity activity, String pkg) {
        // Uri.fromParts yields "package:" followed by pkg, the form the details settings action
        // expects.
        return ActivityUtil.INSTANCE.launchActivity(activity, null, null,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null).toString());
    }

    /**
     * Starts the activity cls of the app pkg. context may be a view's context: the activity
     * behind it starts the page.
     */
    public static boolean launchActivity(Context context, String pkg, String cls) {
        Activity activity = findActivity(context);
        if (activity == null) {
            Logger.w(TAG, "launchActivity no activity for " + context);
            return false;
        }
        return ActivityUtil.INSTANCE.launchActivity(activity, pkg, cls, null, null);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call, so no CALL_PHONE
     * permission is needed.
     */
    public static boolean callPhone(Activity activity, String number) {
        if (TextUtils.isEmpty(number)) {
            Logger.w(TAG, "callPhone empty number");
            return false;
        }
        // fromParts encodes the number, so characters such as # reach the dialer intact.
        return ActivityUtil.INSTANCE.launchActivity(activity, null, null,
                Intent.ACTION_DIAL, Uri.fromParts("tel", number, null).toString());
    }

    private static Activity findActivity(Context context) {
        // Unwraps one layer per step. A view inflated through a ContextThemeWrapper around an
        // activity gives that activity on the second step. An Application is a wrapper but its
        // base is not, so for it the loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

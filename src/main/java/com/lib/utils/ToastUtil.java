/*
 * Shows long toasts from a string resource or a string, doing nothing when the context is null,
 * the resource id is 0 or the text is empty.
 */
package com.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastRes(Context context, int resId) {
        if (resId != 0 && context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String toast) {
        if (!TextUtils.isEmpty(toast) && context != null) {
            Toast.makeText(context.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
        }
    }
}

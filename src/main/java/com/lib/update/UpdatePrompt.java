package com.lib.update;

import android.app.Activity;

import com.google.android.play.core.install.model.AppUpdateType;

public interface UpdatePrompt {
    boolean showUpdate(Activity activity, int updateType);

    /**
     * Without a type the update is a flexible one.
     */
    default boolean showUpdate(Activity activity) {
        return showUpdate(activity, AppUpdateType.FLEXIBLE);
    }
}

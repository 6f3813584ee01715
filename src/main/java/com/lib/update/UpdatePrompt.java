package com.lib.update;

import android.app.Activity;

public interface UpdatePrompt {
    boolean showUpdate(Activity activity, int i);

    final class UpdatePromptDefaults {
        /**
         * Default-argument bridge. Bit 2 of i2 means i was omitted and becomes 0. Any non-null obj
         * is rejected.
         */
        public static /* synthetic */ boolean showUpdate$default(UpdatePrompt updatePrompt, Activity activity, int i, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
            } else if ((i2 & 2) != 0) {
                i = 0;
            }
            return updatePrompt.showUpdate(activity, i);
        }
    }
}

/*
 * Persists an update-guide version number and timestamp in the "global_shared_pref" preferences
 * file; both getters return 0 until a setter has stored a value.
 */
package com.lib.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateGuideStore {
    private final SharedPreferences prefs;

    public UpdateGuideStore(Context context) {
        // The application context avoids holding an Activity; GlobalSpUtil uses the same file
        // name, so both share one file.
        this.prefs = context.getApplicationContext().getSharedPreferences("global_shared_pref", Context.MODE_PRIVATE);
    }

    public int getUpdateVersion() {
        return getPreferences().getInt("version_guide_update_app", 0);
    }

    public void setUpdateVersion(int version) {
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        getPreferences().edit().putInt("version_guide_update_app", version).apply();
    }

    public long getUpdateTime() {
        return getPreferences().getLong("time_guide_update_app", 0);
    }

    public void setUpdateTime(long time) {
        getPreferences().edit().putLong("time_guide_update_app", time).apply();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }
}

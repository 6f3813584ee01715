// A stand-in for Firebase Remote Config, not the real library: there is no Remote Config backend
// here, so a fetch always fails and the values come from the defaults XML
// (<defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Unlike the library, this needs no initialized FirebaseApp; only setDefaultsAsync reads
        // it.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are dropped; the library keeps them for later fetches.
        return Tasks.forResult(null);
    }

    /** Reads the defaults from an XML resource in the Remote Config defaults format. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Parses on the calling thread and returns a finished task; the library does this work in
        // the background.
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            values.put(key, value == null ? "" : value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "defaults not read from resource " + resourceId, e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    /** Fails: there is no backend to fetch from. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        Log.w(TAG, "fetch(" + minimumFetchIntervalInSeconds + ") failed: no Remote Config backend");
        return Tasks.forException(new IOException("no Remote Config backend"));
    }

    /** Answers false: no fetch ever brings values to activate. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case gives true here; the library also takes 1, t, yes, y and on.
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

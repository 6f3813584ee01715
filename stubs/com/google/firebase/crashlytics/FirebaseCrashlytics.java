// A stand-in for Firebase Crashlytics, not the real library: there is no crash backend here, so a
// recorded exception is written to the log with its stack trace.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        // Unlike the library, this needs no initialized FirebaseApp.
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal exception", throwable);
    }
}

// A stand-in for Google Mobile Ads' MobileAds, not the real library: this build has no ad service,
// so initializing only records that it happened.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    /** Initializes the (absent) ad service once per process. */
    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            Log.i("MobileAds", "initialized without an ad service: every ad load answers no fill");
        }
    }
}

// A stand-in for Google Mobile Ads' LoadAdError, not the real library: the stand-in's every load
// ends with the no-fill error made here, posted to the main thread like a network answer.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The library's constructor also takes a domain, a cause and response info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Answers the callback on the main thread with a no-fill error. */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}

// A stand-in for Google Mobile Ads' FullScreenContentCallback, not the real library. The stand-in
// never shows an ad, so it never calls these; a method the caller does not override logs the event.
package com.google.android.gms.ads;

import android.util.Log;

public abstract class FullScreenContentCallback {
    /**
     * The library's default bodies are empty; these log instead.
     */
    public void onAdShowedFullScreenContent() {
        Log.i("FullScreenContent", "shown");
    }

    public void onAdDismissedFullScreenContent() {
        Log.i("FullScreenContent", "dismissed");
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.w("FullScreenContent", "failed to show " + error);
    }
}

// A stand-in for Google Mobile Ads' AdListener, not the real library: the answer to a banner load.
// A method the caller does not override logs the answer.
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {
    /**
     * The library's default body does nothing.
     */
    public void onAdLoaded() {
        Log.i("AdListener", "loaded");
    }

    public void onAdFailedToLoad(LoadAdError error) {
        Log.w("AdListener", "onAdFailedToLoad " + error);
    }
}

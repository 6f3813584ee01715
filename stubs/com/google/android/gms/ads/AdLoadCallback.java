// A stand-in for Google Mobile Ads' AdLoadCallback, not the real library: the answer to a full-screen
// ad load. A method the caller does not override logs the answer.
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdLoadCallback<AdT> {
    /**
     * The library's default bodies are empty; these log instead.
     */
    public void onAdLoaded(AdT ad) {
        Log.i("AdLoadCallback", "onAdLoaded " + ad);
    }

    public void onAdFailedToLoad(LoadAdError error) {
        Log.w("AdLoadCallback", "onAdFailedToLoad " + error);
    }
}

// A stand-in for Google Mobile Ads' AppOpenAd, not the real library: every load answers no fill,
// so no instance is ever made and nothing is shown.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            AppOpenAdLoadCallback callback) {
        // Ignores its context, ad unit id and request.
        LoadAdError.postNoFill(callback);
    }

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}

// A stand-in for Google Mobile Ads' AdSize, not the real library: a banner size in dp. The adaptive
// size keeps the given width and takes a height of 50 dp per 320 dp of width, between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Ignores the context, which the library reads for the device screen to pick the height.
        int heightDp = Math.max(50, Math.min(90, widthDp * 50 / 320));
        return new AdSize(widthDp, heightDp);
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}

// A stand-in for Google Mobile Ads' AdRequest, not the real library: a request carries no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// A stand-in for Firebase Remote Config's settings, not the real library: its Builder takes the shortest
// time between two fetches, which no backend here reads.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public long getMinimumFetchIntervalInSeconds() {
            return minimumFetchIntervalInSeconds;
        }

        public void setMinimumFetchIntervalInSeconds(long seconds) {
            // The library's setter returns the Builder and rejects negative values; this one does
            // neither.
            minimumFetchIntervalInSeconds = seconds;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

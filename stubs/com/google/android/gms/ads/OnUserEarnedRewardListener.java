// A stand-in for Google Mobile Ads' OnUserEarnedRewardListener, not the real library: told when the
// user earned the reward of a rewarded ad (never, as the stand-in shows no ad).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * The library passes a RewardItem here; this stub's method takes none.
     */
    void onUserEarnedReward();
}

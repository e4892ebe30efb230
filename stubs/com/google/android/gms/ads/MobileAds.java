// Stand-in for the Mobile Ads SDK entry point: records the start and hands out the rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private static final String TAG = "MobileAds";

    private static boolean started;
    private static Context rewardedAdOwner;
    private static RewardedVideoAd rewardedAd;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context) {
        if (!started) {
            started = true;
            Log.i(TAG, "Mobile Ads started (local stand-in, no network)");
        }
    }

    /** One rewarded ad per application context; a new application gets a new one. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (rewardedAd == null || rewardedAdOwner != appContext) {
            rewardedAdOwner = appContext;
            rewardedAd = new RewardedVideoAd();
        }
        return rewardedAd;
    }
}

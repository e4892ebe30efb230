// Stand-in for the Mobile Ads entry point: one rewarded ad per application.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public final class MobileAds {

    private static final Map<Context, RewardedVideoAd> ADS = new WeakHashMap<>();

    private MobileAds() {
    }

    /**
     * This only logs, while the Mobile Ads SDK starts its services here.
     */
    public static void initialize(Context context) {
        Log.i("MobileAds", "Blank ads, no network");
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return ADS.computeIfAbsent(context.getApplicationContext(), c -> new RewardedVideoAd());
    }
}

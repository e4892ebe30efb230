// Stand-in for the rewarded video ad: a blank ad that loads at once and, shown, grants its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded, paused;

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (loaded && !paused && listener != null) {
            loaded = false;
            listener.b();
            listener.onRewarded(new RewardItem("reward", 1));
            listener.d();
        }
    }

    public void a(Context context) {
        paused = true;
    }

    public void b(Context context) {
        paused = false;
    }

    public void c(Context context) {
        listener = null;
    }
}

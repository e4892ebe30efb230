// Stand-in for the Mobile Ads rewarded video: a blank ad that loads at once on the main Looper and,
// when shown, runs straight through to its reward. Nothing is requested from any network.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    /** Posted, so a listener set right after this call still hears that the ad loaded. */
    public void loadAd(String adUnitId, AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad: opened, started, completed, rewarded, closed. Not while paused. */
    public void b() {
        if (!loaded || paused) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.b();
            listener.c();
            listener.f();
            listener.onRewarded(new RewardItem("reward", 1));
            listener.d();
        }
    }

    /** Pause: the ad is not shown while its activity is paused. */
    public void a(Context context) {
        paused = true;
    }

    /** Resume. */
    public void b(Context context) {
        paused = false;
    }

    /** Destroy: the listener is dropped. */
    public void c(Context context) {
        listener = null;
    }
}

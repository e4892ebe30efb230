// Stand-in for the Mobile Ads rewarded-video listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The ad has loaded. */
    void a();

    /** The ad has opened. */
    void b();

    void onRewarded(RewardItem item);

    /** The video has started. */
    void c();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The ad has closed. */
    void d();

    /** The user left the application from the ad. */
    void e();

    /** The video has completed. */
    void f();
}

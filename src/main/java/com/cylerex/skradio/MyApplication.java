/*
 * Application subclass that stores itself as the shared app context on creation. It registers as
 * both process lifecycle observer and activity lifecycle callback, starts ad initialization and
 * builds the app-open ad manager. Each activity start records that activity, and the process
 * onStart handler uses it as the target for loading or showing an app-open ad. shouldShowAppOpenAd
 * decides whether any ad work happens, combining the hourly check in AppPreferences with
 * database-backed preference values. The DatabaseHelper that every PreferenceEntry uses is built
 * lazily on first access through the companion.
 */
package com.cylerex.skradio;

import app.prefs.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

import ads.AdsInitializer;

import analytics.EventTracker;

import app.model.PreferenceEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cylerex.skradio.Activities.MainActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import database.DatabaseHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Counts onStart calls and tracks the last started activity. The first call only loads an app-open ad;
 * later calls show it.
 */
public final class MyApplication extends Application implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Counts process-level onStart calls since the application was created; never reset.
     */
    private int startedCount = 0;
    /**
     * Replaced on every activity start and never cleared in this class.
     */
    private Activity currentActivity = null;
    private AppOpenAdManager appOpenAdManager;

    /**
     * Built on first getValue using appContext, so first access must come after onCreate has
     * called setAppContext; LazyKt.lazy defaults to synchronized initialization.
     */
    private static final Lazy<DatabaseHelper> databaseLazy = LazyKt.lazy(()->{
        return new DatabaseHelper(MyApplication.companion.getAppContext());
    });

    public static final AppCompanion companion = new AppCompanion(null);

    public static final int SIZE_LIMIT = 8;

    /**
     * Written by setAppContext during onCreate; null before that.
     */
    public static Context appContext;

    /**
     * The application, set in onCreate.
     */
    public static MyApplication getInstance() {
        // The cast holds because onCreate stores this application object as appContext.
        return (MyApplication) appContext;
    }

    public static final Lazy<DatabaseHelper> getDatabaseLazy() {
        return databaseLazy;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");

        // The first increment corresponds to app launch; each later one is a return to the
        // foreground.
        startedCount++;

        if (startedCount > 1) {
            // Example: the second start logs "app_resumed" with number 2; the launch itself is not
            // logged.
            new EventTracker().initialize(companion.getAppContext()).logEvent(companion.getAppContext(),"app_resumed","number", startedCount);
        }

        // The eligibility check runs before the count is examined, so even the first start reads
        // preferences and the database.
        if (shouldShowAppOpenAd()) {
            // At launch an ad is only loaded into the manager, and the early return keeps it from
            // being shown until a later start.
            if (startedCount == 1) {
                // May still be null if no activity has started before this process start is
                // dispatched.
                if (currentActivity != null) {
                    appOpenAdManager.loadAd(currentActivity);
                }
                return;
            }
            if (currentActivity != null) {
                appOpenAdManager.showAdIfReady(currentActivity);
            }
        }
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, Bundle savedstate){
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Keeps the most recently started activity for onStart to pass to the ad manager.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity){

        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity){

        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity){
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outstate){
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outstate, "outState");
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity){
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    private boolean shouldShowAppOpenAd() {
        // All conditions must hold. Example: refresh due, both purchase flags "0" and a launch
        // count of "14" gives false; "15" gives true. && short-circuits, so when the refresh is
        // not due no database query is made. Each isFlagSet call creates a default "0" row for a
        // missing key.
        return AppPreferences.instance.isRefreshDue(this)
            && (!PreferenceEntry.Companion.isFlagSet("key_inapp_ads_removal")
            && !PreferenceEntry.Companion.isFlagSet("key_inapp_premium"))
            && Integer.parseInt(new PreferenceEntry("key_total_app_launches").getValue()) >= 15
            ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because AdsInitializer receives companion.getAppContext() and the lazy
        // database reads appContext.
        companion.setAppContext(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(this);

        new AdsInitializer().setup(this).initialize(companion.getAppContext());
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Inner class that manages App Open Ads lifecycle
     * Handles loading, showing, and retry logic
     */
    private final class AppOpenAdManager {
        /**
         * Non-null from a successful load until the ad is dismissed or fails to show.
         */
        private AppOpenAd loadedAd;
        private boolean isLoading = false;
        private boolean isShowing = false;

        private boolean hasLoadedAd() {
            return loadedAd != null;
        }

        void loadAd(@NonNull Context context) {

            // Keeps at most one request in flight and at most one ad cached.
            if (isLoading || hasLoadedAd()) {
                return;
            }
            isLoading = true;

            AdRequest request = new AdRequest.Builder().build();
            String adUnitId = "<APP_OPEN_AD_UNIT_ID>";

            AppOpenAd.load(
                context,
                adUnitId,
                request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Intrinsics.checkNotNullParameter(ad, "ad");
                        loadedAd = ad;
                        isLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");

                        // A failed load only clears the flag; the next loadAd or showAdIfReady
                        // call tries again.
                        isLoading = false;
                    }
                }
            );
        }

        void showAdIfReady(@NonNull Activity activity) {
            if (isShowing) {
                return;
            }
            // With no cached ad, this call starts a load and shows nothing.
            if (!hasLoadedAd()) {
                loadAd(activity);
                return;
            }

            if (loadedAd != null) {
                // The callback is attached before show so the shown, dismissed and failed events
                // reach it.
                loadedAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Saving the time when the ad appears restarts the one-hour interval
                            // that isRefreshDue checks.
                            AppPreferences.instance.saveRefreshTime(MyApplication.this);
                            if(activity instanceof MainActivity) ((MainActivity) activity).onAppOpenAdShown();
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad is required for the reload below, because loadAd
                            // returns early while an ad is cached.
                            loadedAd = null;
                            isShowing = false;

                            if(activity instanceof MainActivity){
                                ((MainActivity) activity).onAppOpenAdDismissed();
                            }

                            // Preloads the next ad with the activity captured when this one was
                            // shown.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Intrinsics.checkNotNullParameter(adError, "adError");

                            // Same cleanup and reload as on dismissal, but MainActivity is not notified.
                            loadedAd = null;
                            isShowing = false;

                            loadAd(activity);
                        }
                    }
                );
            }

            // Set before showing, so repeated calls return early until the ad is dismissed or fails to show.
            isShowing = true;
            if (loadedAd != null) {
                loadedAd.show(activity);
            }
        }

    }

    /**
     * Static-style access point for the application context and the shared database.
     */
    public static final class AppCompanion {

        /**
         * Synchronized on the companion instance, so concurrent callers wait for each other while
         * the lazy value is fetched.
         */
        public final synchronized DatabaseHelper getDatabase() {
            return getDatabaseLazy().getValue();
        }

        private AppCompanion() {
        }

        public final Context getAppContext() {
            return MyApplication.appContext;
        }

        public final void setAppContext(Context context) {
            // Throws if context is null, so appContext cannot be reset to null through this
            // setter.
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            appContext = context;
        }

        public AppCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

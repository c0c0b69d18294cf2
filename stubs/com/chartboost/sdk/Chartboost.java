// Stand-in for the Chartboost SDK. No ad service is reached: a cache request fills, or, with
// noFill set, fails, later on the main thread; a shown ad stays on screen until onBackPressed
// closes it. The delegate is asked and told as the SDK's callbacks name.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final String TAG = "Chartboost SDK";
    private static final String DEFAULT = "Default";
    private static Chartboost shared;

    /** Set by tests only: every cache request then fails. */
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> cachedInterstitials = new HashSet<String>();
    private Activity activity;
    private String appId;
    private String appSignature;
    private ChartboostDelegate delegate;
    private int sessions;
    private boolean moreAppsCached;
    private String interstitialOnScreen;
    private boolean moreAppsOnScreen;

    public static Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.activity = activity;
        this.appId = appId;
        this.appSignature = appSignature;
        this.delegate = delegate;
    }

    public void startSession() {
        sessions++;
        Log.i(TAG, "session " + sessions + " of app " + appId + " started");
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT);
    }

    public void cacheInterstitial(final String location) {
        if (!delegate.shouldRequestInterstitial(location)
                || (sessions <= 1 && !delegate.shouldRequestInterstitialsInFirstSession())) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    delegate.didFailToLoadInterstitial(location);
                } else {
                    cachedInterstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public boolean hasCachedInterstitial() {
        return cachedInterstitials.contains(DEFAULT);
    }

    /**
     * This stub shows only a cached ad and otherwise does nothing, while the SDK fetches an ad and
     * then shows it when none is cached.
     */
    public void showInterstitial() {
        if (hasCachedInterstitial() && delegate.shouldDisplayInterstitial(DEFAULT)) {
            cachedInterstitials.remove(DEFAULT);
            interstitialOnScreen = DEFAULT;
            Log.i(TAG, "interstitial '" + DEFAULT + "' on screen");
            delegate.didShowInterstitial(DEFAULT);
        }
    }

    public void cacheMoreApps() {
        if (!delegate.shouldRequestMoreApps()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    delegate.didFailToLoadMoreApps();
                } else {
                    moreAppsCached = true;
                    delegate.didCacheMoreApps();
                }
            }
        });
    }

    public boolean hasCachedMoreApps() {
        return moreAppsCached;
    }

    public void showMoreApps() {
        if (moreAppsCached && delegate.shouldDisplayMoreApps()) {
            moreAppsCached = false;
            moreAppsOnScreen = true;
            Log.i(TAG, "more apps on screen");
            delegate.didShowMoreApps();
        }
    }

    /** Closes the ad on screen, if any, and says whether it did. */
    public boolean onBackPressed() {
        if (interstitialOnScreen != null) {
            String location = interstitialOnScreen;
            interstitialOnScreen = null;
            Log.i(TAG, "interstitial '" + location + "' closed");
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
            return true;
        }
        if (moreAppsOnScreen) {
            moreAppsOnScreen = false;
            Log.i(TAG, "more apps closed");
            delegate.didDismissMoreApps();
            delegate.didCloseMoreApps();
            return true;
        }
        return false;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getLocalClassName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getLocalClassName());
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getLocalClassName());
    }
}

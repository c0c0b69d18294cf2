// Stand-in for the Chartboost SDK's delegate: the callbacks that the host activity overrides.
package com.chartboost.sdk;

public interface ChartboostDelegate {

    boolean shouldRequestInterstitial(String location);

    boolean shouldRequestInterstitialsInFirstSession();

    boolean shouldDisplayInterstitial(String location);

    boolean shouldRequestMoreApps();

    boolean shouldDisplayMoreApps();

    void didShowInterstitial(String location);

    void didCacheInterstitial(String location);

    void didFailToLoadInterstitial(String location);

    void didClickInterstitial(String location);

    void didDismissInterstitial(String location);

    void didCloseInterstitial(String location);

    boolean shouldDisplayLoadingViewForMoreApps();

    void didCacheMoreApps();

    void didDismissMoreApps();

    void didCloseMoreApps();

    void didClickMoreApps();

    void didFailToLoadMoreApps();

    void didShowMoreApps();
}

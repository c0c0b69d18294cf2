// Stand-in for the AdMob SDK's ad listener: told on the main thread how an ad request ended.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

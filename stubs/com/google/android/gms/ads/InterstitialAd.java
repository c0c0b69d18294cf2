// Stand-in for the AdMob SDK's full-screen ad: loads through AdRequest's answer; show() logs it
// and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer("interstitial " + adUnitId, new AdRequest.Filled() {
            @Override
            public AdListener filled(boolean fill) {
                loaded = fill;
                return listener;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only logs; the SDK shows the ad full screen and tells the listener it opened and closed.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i(AdRequest.TAG, "interstitial " + adUnitId + " shown");
        }
    }
}

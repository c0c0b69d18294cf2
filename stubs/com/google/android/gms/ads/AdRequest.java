// Stand-in for the AdMob SDK's ad request. No ad service is reached: a request fills, or, with
// noFill set, fails with error 3 (no fill). Either answer comes later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "EMULATOR";
    static final String TAG = "AdMob";

    /** Set by tests only: every request then fails with no fill. */
    public static boolean noFill;

    /** Runs filled(true) on a fill or filled(false) on no fill, then tells the listener, never inside the call. */
    void answer(final String adUnitId, final Filled filled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, adUnitId + (noFill ? " failed to load: no fill" : " loaded"));
                AdListener listener = filled.filled(!noFill);
                if (listener != null && noFill) {
                    listener.onAdFailedToLoad(3);
                } else if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    interface Filled {
        /** Records the answer and gives the listener to tell. */
        AdListener filled(boolean fill);
    }

    public static class Builder {

        /**
         * The id is ignored here, while AdMob uses it to serve test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

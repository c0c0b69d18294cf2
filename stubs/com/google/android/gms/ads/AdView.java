// Stand-in for the AdMob SDK's banner: a grey view of the ad size's dp, loaded through
// AdRequest's answer; pause, resume and destroy log.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer("banner " + adUnitId, new AdRequest.Filled() {
            @Override
            public AdListener filled(boolean fill) {
                return listener;
            }
        });
    }

    public void pause() {
        Log.i(AdRequest.TAG, "banner " + adUnitId + " paused");
    }

    public void resume() {
        Log.i(AdRequest.TAG, "banner " + adUnitId + " resumed");
    }

    public void destroy() {
        Log.i(AdRequest.TAG, "banner " + adUnitId + " destroyed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // Smart banner: the full offered width, always 50 dp high here, where the SDK picks 32, 50
        // or 90 dp by screen height.
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * dp);
        setMeasuredDimension(width, Math.round(adSize.height * dp));
    }
}

package com.telrorex.candyshooter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kinamobi.candyshoot.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Host activity for the Cocos2d-x game. The public methods that take a JSONObject are reached from
 * native code through the AndroidNDKHelper receiver registered in onCreate. This activity owns the
 * AdMob banner, the AdMob interstitial and the Chartboost session.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String Ad_Mob_Inter = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 

    private static final String LOG_ADMOB = "Google AdMob";
    private static final String LOG_CHARTBOOST = "Chartboost";
    public static final boolean AD_MOB_DEBUG = true; // Display AdMob debug log
    private static String MOBILE_CORE_KEY = "";
    private static int iFlag = 1;
    private static int iFlag_Chartboost = 1;
    private Chartboost cb; // For Chartboost SDK
    private AdView adView = null;
    private FrameLayout adViewLayout = null;
    private InterstitialAd interstitial;
    
    /**
     * Set in onCreate and read by callbacks and by the static gameEnd, so it always points at the
     * most recently created instance.
     */
    static AppActivity me;

    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

        // Called before requesting an interstitial via the Chartboost API server.
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }

        // Allow interstitials to be downloaded in the first session.
        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
            return true;
        }

        // Called before showing the interstitial.
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }

        // Called before requesting more apps from the Chartboost API server.
        @Override
        public boolean shouldRequestMoreApps() {
            return true;
        }

        // Called before showing the more apps page.
        @Override
        public boolean shouldDisplayMoreApps() {
            Log.i(LOG_CHARTBOOST, "SHOULD DISPLAY MORE APPS?");
            return true;
        }

        // Called after interstitial has been displayed on the screen.
        @Override
        public void didShowInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "INTERSTITIAL '" + location + "' SHOWN");
        }

        // Called after an interstitial has been loaded from the Chartboost API
        // servers and cached locally.
        @Override
        public void didCacheInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "INTERSTITIAL '" + location + "' CACHED");
        }

        // Called after an interstitial has attempted to load from the
        // Chartboost API servers but failed.
        @Override
        public void didFailToLoadInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "INTERSTITIAL '" + location + "' REQUEST FAILED");
        }

        // Called after a click on an interstitial has been registered by the
        // Chartboost SDK.
        @Override
        public void didClickInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "DID CLICK INTERSTITIAL '" + location + "'");
        }

        // Called after an interstitial has been dismissed.
        @Override
        public void didDismissInterstitial(String location) {
            // Re-cache the same location after a dismiss so the next show for it has an ad ready.
            cb.cacheInterstitial(location);
            Log.i(LOG_CHARTBOOST, "INTERSTITIAL '" + location + "' DISMISSED");
        }

        // Called after an interstitial has been closed.
        @Override
        public void didCloseInterstitial(String location) {
            Log.i(LOG_CHARTBOOST, "INSTERSTITIAL '" + location + "' CLOSED");
        }

        // Indicates if the loading view for more apps should be displayed.
        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }

        // Called after the More Apps page has been loaded from the Chartboost
        // API servers
        // and cached locally
        @Override
        public void didCacheMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS CACHED");
        }

        // Called after the More Apps page has been dismissed.
        @Override
        public void didDismissMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS DISMISSED");
        }

        // Called after the More Apps page has been closed.
        @Override
        public void didCloseMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS CLOSED");
        }

        // Called after the More Apps page was clicked.
        @Override
        public void didClickMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS CLICKED");
        }

        // Called after the More Apps page has attempted to load from the
        // Chartboost API
        // servers but failed.
        @Override
        public void didFailToLoadMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS REQUEST FAILED");
        }

        // Called after the More Apps page has been displayed on the screen.
        @Override
        public void didShowMoreApps() {
            Log.i(LOG_CHARTBOOST, "MORE APPS SHOWED");
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Register before anything else so calls from native code reach the JSONObject methods of
        // this instance.
        AndroidNDKHelper.SetNDKReciever(this);
        me = this;

        // This must run before any isLoaded check. Otherwise interstitial is still null, and both
        // LoadInterstitialAdmob and displayInterstitialAds dereference it.
        loadAd();

        // Google AdMob ///////////////////////////////////////////////////////////////////////////////////////////
        _initAdMob();

        // Chartboost ////////////////////////////////////////////////////////////////////////////////////////////
        // Configure Chartboost
        cb = Chartboost.sharedChartboost();
        String appId = getResources().getString(R.string.chartboost_app_id);
        String appSignature = getResources().getString(R.string.chartboost_app_signature);
        // cb must be configured here, because onStart, onStop, onDestroy and onBackPressed all use
        // it.
        cb.onCreate(this, appId, appSignature, chartBoostDelegate);
        // Notify the beginning of the user session.
        cb.startSession();
        // Get ads ready and loaded before they are needed.
        cb.cacheInterstitial(); // cache Interstitial ads
        cb.cacheMoreApps(); // cache MoreApps
        // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setEnabled(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });

    }

    /**
     * Replaces the interstitial field with a new instance and shows it as soon as it loads. Both
     * outcomes then call loadAd, which replaces the field again so a preloaded ad is waiting for
     * the next show.
     */
    public void displayInterstitial() {

        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(Ad_Mob_Inter);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {

                                       @Override
                                       public void onAdLoaded() {
                                           // After loadAd below, the field refers to a new
                                           // instance, so later isLoaded checks look at the
                                           // reloaded ad.
                                           if (interstitial.isLoaded()) {
                                               interstitial.show();
                                               loadAd();
                                           }
                                       }

                                       @Override
                                       public void onAdFailedToLoad(int errorCode) {
                                           // Fall back to a Chartboost interstitial
                                           if (AppActivity.me.cb.hasCachedInterstitial()) {
                                               AppActivity.me.cb.showInterstitial();
                                           }
                                           AppActivity.me.cb.cacheInterstitial();

                                           loadAd();
                                       }

                                   }

        );
    }

    /**
     * Makes no request. It shows something only if a previous loadAd has finished loading.
     */
    public void displayInterstitialAds() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    private void openQuitDialog() {

        Intent i = new Intent();
        // Opens the quit screen, then uses the default back handling to finish this activity. The
        // quit screen's "no" button starts AppActivity again.
        i.setClass(this, quitdialog.class);
        startActivity(i);
        // super is called to bypass this class's own onBackPressed, which never finishes the
        // activity.
        super.onBackPressed();

    }

    private void openDialog_back() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.rate_dialog);

        TextView rateTV = dialog.findViewById(R.id.rateTV);
        TextView shareTV = dialog.findViewById(R.id.shareTV);
        TextView exitTV = dialog.findViewById(R.id.exitTV);
        dialog.show();

        rateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kinamobi.candyshoot"));
                startActivity(browserIntent);
            }
        });
        shareTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Marble Blast");
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "This is the best montezuma game. https://play.google.com/store/apps/details?id=com.kinamobi.candyshoot");

                // Inside the listener, "this" would be the listener, so the activity is reached
                // through me.
                me.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        exitTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                me.finish();
                // finish alone would leave the process and the native game running; System.exit
                // ends the whole process.
                System.exit(0);
            }
        });
    }

    /**
     * Maps AdMob error codes 0 to 3 to text. Any other code returns an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case 0:
                errorReason = "Internal error";
                break;
            case 1:
                errorReason = "Invalid request";
                break;
            case 2:
                errorReason = "Network Error";
                break;
            case 3:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    /**
     * The flag alternates 1, 0, 1, … so calls 1, 3, 5 show an AdMob interstitial and calls 2, 4 do
     * nothing.
     */
    public void showFailChartboost() {
        // Show an AdMob interstitial on every other failure
        if (iFlag_Chartboost != 0) {
            AppActivity.me.displayInterstitial();
        }

        iFlag_Chartboost = 1 - iFlag_Chartboost;
    }

    /**
     * prms is not read. This shows a cached Chartboost ad if one exists, and always asks for
     * another so the next call has one.
     */
    public void LoadInterstitial(final JSONObject prms) {

        if (cb.hasCachedInterstitial()) {
            cb.showInterstitial();
        }
        cb.cacheInterstitial();

    }

    /**
     * Same behaviour as LoadInterstitial, kept under a separate name callable from native code.
     */
    public void LoadInterstitialWithAppNext(final JSONObject prms) {

        if (cb.hasCachedInterstitial()) {
            cb.showInterstitial();
        }
        cb.cacheInterstitial();
    }

    /**
     * Same behaviour as LoadInterstitial, kept under a separate name callable from native code.
     */
    public void LoadInterstitialAppNext(final JSONObject prms) {

        if (cb.hasCachedInterstitial()) {
            cb.showInterstitial();
        }
        cb.cacheInterstitial();

    }
    
    /**
     * Every call replaces the interstitial field. Any reference to the previous instance is lost.
     */
    public void loadAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Ad_Mob_Inter);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    /**
     * AdMob is preferred and Chartboost is the fallback. loadAd runs in both cases, so the next
     * call checks a freshly requested ad.
     */
    public void LoadInterstitialAdmob(final JSONObject prms) {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (cb.hasCachedInterstitial()) {
                cb.showInterstitial();
            }
            cb.cacheInterstitial();
        }
        loadAd();
    }

    /**
     * When nothing is cached, this call only requests the ad. A later call can then show it.
     */
    public void showMoreGames(final JSONObject prms) {
        if (cb.hasCachedMoreApps()) {
            cb.showMoreApps();
        } else {
            cb.cacheMoreApps();
        }
    }

    /**
     * The market: URI needs a store app to handle it. If none exists, ActivityNotFoundException
     * falls back to the web page. A failure of the second start is not caught.
     */
    public void openRatePage(final JSONObject prms) {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }

    private void _initAdMob() {
        // Create a container to sit at the bottom of the layout.
        // The lightweight view floats on top, anywhere we don't use it allows drawing to pass though.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same params are used for the banner and its container: full width, pinned to the
        // bottom centre.
        containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.AD_BANNER_UNIT_ID));
        adView.setLayoutParams(containerParams);
        adView.setBackgroundResource(com.luxiking.adservice.R.drawable.ad_icon);

        // Create an ad container and add it to the view hierarchy
        adViewLayout = new FrameLayout(this);
        adViewLayout.setLayoutParams(containerParams);
        adViewLayout.addView(adView);

        // Initiate a generic request, to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        // addContentView layers the banner over the Cocos2d-x view instead of replacing it.
        addContentView(adViewLayout, containerParams);

        if (AD_MOB_DEBUG) {
            Log.d(LOG_ADMOB, "Init AdMob Android");
        }

    }

    // Chartboost //////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * Chartboost - onStart
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each Chartboost lifecycle call runs after the matching super call.
        cb.onStart(this);
    }

    /*
     * Chartboost - onStop
     */
    @Override
    protected void onStop() {
        super.onStop();
        cb.onStop(this);
    }

    /*
     * AdMob - the banner pauses and resumes with the game.
     */
    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    /*
     * Chartboost - onDestroy; the AdMob banner is destroyed first.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
        cb.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        if (cb.onBackPressed()) {
            return;
        }
    }

    public void endMe(final JSONObject msg) {
        // If an interstitial is on screen, close it; otherwise open the quit dialog.
        if (cb.onBackPressed()) {
        } else {
            openQuitDialog();

        }

    }

    /**
     * Static so native code can call it without an instance. The work is posted to the UI thread
     * because the caller may be on the game thread.
     */
    public static void gameEnd() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                me.finish();
                System.exit(0);
            }
        });

    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
}

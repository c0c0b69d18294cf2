/*
 * Robolectric tests of the game's host activity, which launch it through the launcher intent, call
 * it by method name through the native bridge, and count log lines under the "AdMob" and
 * "Chartboost" tags. The ad stubs answer requests on the main looper, so a test sees an answer
 * only after Game.call, Game.idle or a lifecycle step has run that looper. Counts add up from
 * launch through the whole test.
 */
package com.telrorex.candyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Game.logged matches these as substrings; the AdMob texts must read exactly as the stubs log
     * them, so their unit ids must be the ones AppActivity sets.
     */
    private static final String ADMOB = "AdMob";
    private static final String CB = "Chartboost";
    private static final String ADMOB_SHOWN = "interstitial ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX shown";
    private static final String ADMOB_LOADED = "interstitial ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX loaded";
    private static final String ADMOB_NO_FILL = "interstitial ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX failed to load: no fill";
    private static final String BANNER = "banner ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
    /**
     * These are counted under the tag "Chartboost", while the Chartboost stub logs under
     * "Chartboost SDK", so they are lines the app logs itself.
     */
    private static final String CB_SHOWN = "INTERSTITIAL 'Default' SHOWN";
    private static final String CB_CACHED = "INTERSTITIAL 'Default' CACHED";

    private Chartboost cb;

    /** The ad services start each test afresh: filling, with nothing cached. */
    @Before
    public void freshAds() throws Exception {
        // The stubs' noFill flags are static and outlive a test, so each test sets them back to
        // filling.
        AdRequest.noFill = false;
        Chartboost.noFill = false;
        // Clearing the private singleton drops any cached ads and the session count, so the next
        // sharedChartboost builds an empty one.
        Field shared = Chartboost.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        cb = Chartboost.sharedChartboost();
    }

    private AppActivity launch() throws Exception {
        return (AppActivity) Game.launch();
    }

    @Test
    public void startShowsTheBannerAtTheBottomOverTheGameAndGetsTheAdsReady() throws Exception {
        AppActivity game = launch();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Child 0 is the full-screen layout that the Cocos2dxActivity stub sets; the banner's
        // container, child 1, lies over it.
        assertEquals(2, content.getChildCount());
        ViewGroup container = (ViewGroup) content.getChildAt(1);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(content.getHeight(), container.getBottom());
        // Launch requests one interstitial, and setup has already run the looper, so its answer is
        // in.
        assertEquals(1, Game.logged(ADMOB, ADMOB_LOADED));
        assertTrue(cb.hasCachedInterstitial());
        assertTrue(cb.hasCachedMoreApps());
    }

    @Test
    public void bannerPausesResumesAndIsDestroyedWithTheGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup().pause();
        assertEquals(1, Game.logged(ADMOB, BANNER + " paused"));
        game.resume();
        // Two, because setup() had already resumed the banner once before this pause.
        assertEquals(2, Game.logged(ADMOB, BANNER + " resumed"));
        game.pause().stop().destroy();
        assertEquals(1, Game.logged(ADMOB, BANNER + " destroyed"));
    }

    @Test
    public void loadInterstitialAdmobShowsAdMobElseChartboost() throws Exception {
        launch();
        // Shows the interstitial loaded at launch and requests another: 1 shown, 2 loaded.
        Game.call("LoadInterstitialAdmob");
        assertEquals(1, Game.logged(ADMOB, ADMOB_SHOWN));
        assertEquals(2, Game.logged(ADMOB, ADMOB_LOADED));
        assertEquals(0, Game.logged(CB, CB_SHOWN));

        AdRequest.noFill = true;
        Game.call("LoadInterstitialAdmob"); // shows the ad loaded before; the next gets no fill
        // No AdMob ad is loaded now, so this call falls back to Chartboost, which caches again
        // afterwards.
        Game.call("LoadInterstitialAdmob");
        assertEquals(2, Game.logged(ADMOB, ADMOB_SHOWN));
        assertEquals(1, Game.logged(CB, CB_SHOWN));
        assertTrue(cb.hasCachedInterstitial());
    }

    @Test
    public void chartboostCallsShowTheCachedInterstitialAndCacheAnother() throws Exception {
        launch();
        for (String call : new String[] {"LoadInterstitial", "LoadInterstitialWithAppNext", "LoadInterstitialAppNext"}) {
            long shown = Game.logged(CB, CB_SHOWN);
            Game.call(call);
            assertEquals(call, shown + 1, Game.logged(CB, CB_SHOWN));
            assertTrue(call, cb.hasCachedInterstitial());
        }
    }

    @Test
    public void chartboostCallsShowNothingWithNothingCached() throws Exception {
        // Set before launch, so every Chartboost cache request fails, including those made at
        // launch.
        Chartboost.noFill = true;
        launch();
        for (String call : new String[] {"LoadInterstitial", "LoadInterstitialWithAppNext", "LoadInterstitialAppNext"}) {
            Game.call(call);
        }
        assertEquals(0, Game.logged(CB, CB_SHOWN));
        // AdMob still loads, yet nothing shows, so these calls do not fall back to AdMob.
        assertEquals(0, Game.logged(ADMOB, ADMOB_SHOWN));
    }

    @Test
    public void showMoreGamesCachesThenShows() throws Exception {
        Chartboost.noFill = true;
        launch();
        Chartboost.noFill = false;
        // With nothing cached, this call only requests a cache, which fills when Game.call runs
        // the looper.
        Game.call("showMoreGames");
        assertEquals(0, Game.logged(CB, "MORE APPS SHOWED"));
        assertTrue(cb.hasCachedMoreApps());
        Game.call("showMoreGames");
        assertEquals(1, Game.logged(CB, "MORE APPS SHOWED"));
        assertFalse(cb.hasCachedMoreApps());
    }

    @Test
    public void openRatePageOpensTheStoreElseTheWebPage() throws Exception {
        launch();
        Game.call("openRatePage");
        assertEquals(Uri.parse("market://details?id=com.kinamobi.candyshoot"), Game.started().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.kinamobi.candyshoot"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, starting an intent that no activity resolves throws; only the web intent
        // has a resolver, so the app must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Game.call("openRatePage");
        assertEquals(web.getData(), Game.started().getData());
    }

    @Test
    public void endMeClosesAChartboostAdElseOpensTheQuitScreen() throws Exception {
        AppActivity game = launch();
        Game.call("LoadInterstitial");
        // Closes the ad on screen: no screen starts and the game keeps running.
        Game.call("endMe");
        assertEquals(1, Game.logged(CB, "INSTERSTITIAL 'Default' CLOSED"));
        assertNull(Game.started());
        assertFalse(game.isFinishing());

        // With no ad on screen, endMe starts the quit screen and finishes the game.
        Game.call("endMe");
        assertEquals(quitdialog.class.getName(), Game.started().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyClosesAChartboostAdWhichIsCachedAgainElseTheGameStays() throws Exception {
        AppActivity game = launch();
        Game.call("LoadInterstitial");
        long cached = Game.logged(CB, CB_CACHED);
        pressBack(game);
        assertEquals(1, Game.logged(CB, "INTERSTITIAL 'Default' DISMISSED"));
        // Closing the ad makes one more cache request, whose answer comes during pressBack's idle.
        assertEquals(cached + 1, Game.logged(CB, CB_CACHED));

        pressBack(game);
        assertFalse(game.isFinishing());
        assertNull(Game.started());
    }

    private static void pressBack(AppActivity game) {
        // Both edges are needed: Activity starts tracking the back key on its down event and acts
        // only on the up event.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Game.idle();
    }

    @Test
    public void gameEndFinishesAndExitsOnTheMainThread() throws Exception {
        AppActivity game = launch();
        Thread gameThread = new Thread(AppActivity::gameEnd);
        gameThread.start();
        gameThread.join();
        // gameEnd has only posted its work to the main looper, so nothing has happened yet.
        assertFalse(game.isFinishing());
        // Running the looper finishes the game and calls System.exit(0), which exitOf returns as a
        // status instead of ending the JVM.
        assertEquals(Integer.valueOf(0), Game.exitOf(Game::idle));
        assertTrue(game.isFinishing());
    }

    @Test
    public void displayInterstitialShowsAFreshAdElseChartboostAndRequestsAnother() throws Exception {
        AppActivity game = launch();
        game.displayInterstitial();
        assertEquals(0, Game.logged(ADMOB, ADMOB_SHOWN));
        Game.idle();
        assertEquals(1, Game.logged(ADMOB, ADMOB_SHOWN));
        // Three loads: one at launch, a fresh one that this call shows once it loads, and the next
        // one requested after it.
        assertEquals(3, Game.logged(ADMOB, ADMOB_LOADED));

        AdRequest.noFill = true;
        game.displayInterstitial();
        Game.idle();
        // With no fill the fresh request fails, so AdMob shows nothing more and Chartboost shows
        // instead; that request and the one after it give 2 no-fill lines.
        assertEquals(1, Game.logged(ADMOB, ADMOB_SHOWN));
        assertEquals(1, Game.logged(CB, CB_SHOWN));
        assertEquals(2, Game.logged(ADMOB, ADMOB_NO_FILL));
        assertTrue(cb.hasCachedInterstitial());
    }

    @Test
    public void displayInterstitialAdsShowsOnlyALoadedAd() throws Exception {
        AppActivity game = launch();
        game.loadAd();
        game.displayInterstitialAds();
        assertEquals(0, Game.logged(ADMOB, ADMOB_SHOWN));
        Game.idle();
        game.displayInterstitialAds();
        game.displayInterstitialAds();
        // The stub's show uses the ad up, and the looper does not run between these calls, so no
        // new load can answer and the total stays at one.
        assertEquals(1, Game.logged(ADMOB, ADMOB_SHOWN));
    }

    @Test
    public void showFailChartboostShowsAdMobOnEveryOtherCall() throws Exception {
        // The flag is a static field, set by reflection before launch so that the activity starts
        // with it at 1.
        Field flag = AppActivity.class.getDeclaredField("iFlag_Chartboost");
        flag.setAccessible(true);
        flag.set(null, 1);
        AppActivity game = launch();
        long[] shown = new long[3];
        for (int i = 0; i < 3; i++) {
            game.showFailChartboost();
            Game.idle();
            shown[i] = Game.logged(ADMOB, ADMOB_SHOWN);
        }
        // Counts 1, 1, 2: the first and third calls show AdMob and the second does not.
        assertEquals(1, shown[0]);
        assertEquals(1, shown[1]);
        assertEquals(2, shown[2]);
    }
}

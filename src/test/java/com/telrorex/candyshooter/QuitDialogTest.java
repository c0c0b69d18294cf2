/*
 * Robolectric tests of the quit screen, opened on its own without the game, which find its buttons
 * by their shown words "No", "Yes" and "More" and check the ad layout, where each button leads,
 * and what back does.
 */
package com.telrorex.candyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest {

    private quitdialog open() {
        return Robolectric.buildActivity(quitdialog.class).setup().get();
    }

    /**
     * Fails with a message naming the word when no button shows it, rather than with a null
     * pointer later.
     */
    private static Button button(Activity screen, String word) {
        Button button = Game.button(screen, word);
        assertNotNull("no button " + word, button);
        return button;
    }

    @Test
    public void opensWithItsButtonsInSightBesideTheMediumRectangle() {
        quitdialog screen = open();
        ViewGroup content = screen.findViewById(android.R.id.content);
        View ad = content.getChildAt(1);
        assertTrue(ad instanceof AdView);
        float dp = screen.getResources().getDisplayMetrics().density;
        // The medium rectangle is 300 by 250 dp, scaled by the screen's density.
        assertEquals(Math.round(300 * dp), ad.getWidth());
        assertEquals(Math.round(250 * dp), ad.getHeight());
        Rect adArea = new Rect();
        ad.getGlobalVisibleRect(adArea);
        for (String word : new String[] {"No", "Yes", "More"}) {
            Rect area = new Rect();
            // getGlobalVisibleRect is false for a button entirely out of sight, and the area it
            // fills must not overlap the ad.
            assertTrue(word, button(screen, word).getGlobalVisibleRect(area));
            assertFalse(word, Rect.intersects(area, adArea));
        }
    }

    @Test
    public void noStartsTheGameAgainAndCloses() {
        quitdialog screen = open();
        button(screen, "No").performClick();
        assertEquals(AppActivity.class.getName(), Game.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yesFinishesAndExitsWithZero() {
        quitdialog screen = open();
        // exitOf catches the System.exit call and returns its status instead of ending the JVM.
        assertEquals(Integer.valueOf(0), Game.exitOf(button(screen, "Yes")::performClick));
        // Checked after the exit, so the screen must finish before it exits.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yesFinishesItsOwnScreenWhenAnotherIsOpen() {
        quitdialog first = open();
        // A second quit screen opens, so Yes must finish the screen it belongs to, not whichever
        // one is newest.
        open();
        Game.exitOf(button(first, "Yes")::performClick);
        assertTrue(first.isFinishing());
    }

    @Test
    public void moreSharesTheAppsPage() {
        quitdialog screen = open();
        button(screen, "More").performClick();
        Intent share = Game.started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.kinamobi.candyshoot"));
    }

    @Test
    public void backDoesNothing() {
        quitdialog screen = open();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }
}

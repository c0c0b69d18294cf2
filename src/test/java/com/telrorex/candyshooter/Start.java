package com.telrorex.candyshooter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game under Robolectric and plays the words of -Dcalls in turn: back
 * presses the back key, a button's word taps it, any other word is a call from the native code.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity front;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        front = Game.launch();
        System.out.println("front: " + front.getLocalClassName());
        for (final String word : System.getProperty("calls", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("> " + word);
            Integer status = Game.exitOf(() -> {
                if (word.equals("back")) {
                    front.onBackPressed();
                } else if (!tap(front.getWindow().getDecorView(), word)) {
                    Game.call(word);
                }
                Game.idle();
            });
            if (status != null) {
                System.out.println("exited with " + status);
                return;
            }
            for (Intent intent = Game.started(); intent != null; intent = Game.started()) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(front.getPackageName())) {
                    front = Game.start(intent);
                    System.out.println("front: " + front.getLocalClassName());
                } else {
                    System.out.println("started: " + intent.toUri(0));
                }
            }
        }
    }

    /** Taps the button in view's tree that shows word; says whether there was one. */
    private static boolean tap(View view, String word) {
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }
}

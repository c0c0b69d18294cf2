/*
 * Log lines go to standard output, each word is echoed before it runs, and the run stops at the
 * first System.exit with its status printed. After each word, intents that the app started for its
 * own activities bring that activity to the front, and any other intent is printed as a URI.
 */
package com.telrorex.candyshooter;

import android.app.Activity;
import android.content.Intent;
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
        // Without a stream, ShadowLog keeps its lines in memory only.
        ShadowLog.stream = System.out;
        front = Game.launch();
        System.out.println("front: " + front.getLocalClassName());
        // An empty property splits into a single empty word, which is skipped.
        for (final String word : System.getProperty("calls", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("> " + word);
            // An exit during a step is caught here, so it ends the run rather than the JVM.
            Integer status = Game.exitOf(() -> {
                Button button = Game.button(front, word);
                if (word.equals("back")) {
                    front.onBackPressed();
                } else if (button != null) {
                    button.performClick();
                } else {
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
}

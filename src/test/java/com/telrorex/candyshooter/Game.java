package com.telrorex.candyshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;

/** Drives the app as Android and the game's native code do, for the tests and the start. */
final class Game {

    /** Starts the launcher activity through the launcher intent, as a tap on the icon does. */
    static Activity launch() throws ClassNotFoundException {
        // getLaunchIntentForPackage gives null, and start then throws NullPointerException, if the
        // manifest declares no launcher activity.
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates the activity that an intent of this app names, as Android would, and brings it to the front. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, and asSubclass throws ClassCastException if that class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The button of the screen in front that shows word, or null. */
    static Button button(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches any text that contains word with case ignored, so the exact
        // comparison below keeps "No" from matching "Now".
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
                return (Button) view;
            }
        }
        return null;
    }

    /** A call from the game's native code, through the bridge's entry, then the main looper runs. */
    static void call(String method) {
        // The bridge posts the call, so it runs only in the idle below.
        AndroidNDKHelper.RecieveCppMessage(method, new JSONObject());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity intent that the app started, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** How many lines the log has under tag that contain text. */
    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Runs action and gives the status that it calls System.exit with, or null; the JVM stays. */
    static Integer exitOf(Runnable action) {
        // This needs a JVM that allows installing a security manager at run time.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops the exit, so the JVM keeps running.
                throw new Exit(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (RuntimeException e) {
            // The exit can arrive wrapped, for example in an InvocationTargetException inside the
            // bridge's RuntimeException, so the whole cause chain is searched.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    return ((Exit) cause).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * checkExit may throw a SecurityException, and because it is unchecked it passes out through
     * run().
     */
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }
}

// Stand-in for the bridge between the game's native code and Java: the native side names a
// method of the registered receiver, which runs on the main thread with the call's parameters.
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {

    private static Object receiver;

    public static void SetNDKReciever(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
    }

    /** The entry that the native side calls: runs receiver.methodName(params) on the main thread. */
    public static void RecieveCppMessage(final String methodName, final JSONObject params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
                } catch (NoSuchMethodException e) {
                    Log.w("AndroidNDKHelper", "no method " + methodName + "(JSONObject) in " + receiver.getClass().getName());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

// Stand-in for the Cocos2d-x engine's activity: no native library and no GL view; a full-screen
// layout takes the game view's place, so that the host activity's addContentView lays over it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}

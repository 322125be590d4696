// Stands in for the cocos2d-x engine's helper; the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void showDialog(final String pTitle, final String pMessage);

        void runOnGLThread(final Runnable pRunnable);
    }

    public static void init(final Activity activity, final Cocos2dxHelperListener listener) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}

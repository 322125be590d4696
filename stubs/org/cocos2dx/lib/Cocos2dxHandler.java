// Stands in for the cocos2d-x engine's handler; the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.os.Handler;

public class Cocos2dxHandler extends Handler {

    public Cocos2dxHandler(final Cocos2dxActivity activity) {
    }
}

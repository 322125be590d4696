// Stands in for the cocos2d-x engine's GL view; the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(final Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // setRenderer starts the GL thread, which runs what queueEvent hands it.
    public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
        this.setRenderer(renderer);
    }
}

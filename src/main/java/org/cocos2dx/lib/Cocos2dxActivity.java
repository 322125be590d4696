/*
 * Hosts a GL surface view inflated from a layout, forwards pause and resume to a helper and that
 * view, and hands runnables to the GL thread. onCreate loads a stored purchase flag, then init
 * builds the handler and view, then starts the helper. onPause reads the static JNI flag and then
 * always sets it back to true, so clearing it skips exactly one pause.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.braterel.oddoneout.googleplay.paid.R;
import com.braterel.oddoneout.googleplay.paid.TestCpp;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
    // ===========================================================
    // Fields
    // ===========================================================

    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private Cocos2dxHandler mHandler;
    // When false, the next onPause leaves the helper and GL view running
    public static boolean JNI = true;
    
    //BuyFull
    protected SharedPreferences save ;
    protected static boolean buyFull;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ///BuyFull
        save = getSharedPreferences("BuyFull", 0);
        // The flag is static, so every instance shares it; it is false when the "stat" key was
        // never written.
        buyFull = save.getBoolean("stat", false);
        
        // init() must run before the helper starts and before onResume, because it assigns
        // mGLSurfaceView, which onResume, onPause and runOnGLThread dereference.
        this.init();
        Cocos2dxHelper.init(this, this);
    }
    
    public static void showMoreGamesActivity(){
    	TestCpp.onShowMoreGames();
    }
    
    public static void showMoreRateActivity(){
    	TestCpp.onShowRateGames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cocos2dxHelper.onResume();
        this.mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With JNI false the helper and view keep running through this pause only.
        if(JNI){
        	Cocos2dxHelper.onPause();
        	this.mGLSurfaceView.onPause();
        }
        
        //Reset To Default
        JNI = true;
    }
    
    @Override
    public void showDialog(final String pTitle, final String pMessage) {
    }

    public void showEditTextDialog(final String pTitle, final String pContent, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
    }

    @Override
    public void runOnGLThread(final Runnable pRunnable) {
        // Runs asynchronously on the render thread, and fails with a null reference if init has
        // not run.
        this.mGLSurfaceView.queueEvent(pRunnable);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void init() {
        //Handler
        this.mHandler = new Cocos2dxHandler(this);
        
        setContentView(R.layout.game);
        // The view with id glview in the game layout must be a Cocos2dxGLSurfaceView, or the
        // assignment throws a ClassCastException.
        this.mGLSurfaceView = this
                .findViewById(R.id.glview);

        // The renderer is attached here so it is in place before onResume resumes the view.
        this.mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}

/*
 * Relays every Activity callback to the ActDelegate singleton along with a lambda that runs the
 * matching super method, so the delegate decides when, and whether, the framework's own handling
 * runs. Void callbacks wrap super in a lambda that returns null. The boolean input callbacks
 * return the delegate's answer to Android unchanged. In onCreate, this Activity is bound with
 * attach before any other delegate call, after the ad engine has been started again if it is
 * missing. In resume, pause, stop and destroy, DAUAdzManager is told before the delegate.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.common.UserApp;
import com.jh.sdk.DAUAdzManager;

/**
 * The host Activity: it binds ActDelegate, which loads the game's page, and hands every callback
 * on with its own default handling as the Callback.
 */
public class BaseAgentAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is called directly rather than through the delegate, so the framework's
        // setup is done before the engine check runs or the delegate sees this Activity.
        super.onCreate(savedInstanceState);
        // A host before this one tore the engine down in its onDestroy: it is set up again.
        if (DAUAdzManager.getInstance().getAdsManagerAdapter("DAUAdsManagerADV") == null) {
            UserApp.startAdEngine(getApplication());
        }
        // attach is called with this Activity before the delegate's onCreate runs, and before
        // every later getInstance() call in this class.
        ActDelegate.attach(this);
        ActDelegate.getInstance().onCreate(savedInstanceState);
        // Ad requests start only after the delegate has handled onCreate and take this Activity;
        // loadAdsFirstinit follows startRquestAds.
        DAUAdzManager.getInstance().startRquestAds(this);
        DAUAdzManager.getInstance().loadAdsFirstinit();
    }

    @Override
    protected void onStart() {
        // Android requires super.onStart to run during this call. It runs only if the delegate
        // invokes the lambda; if it never does, the framework throws SuperNotCalledException.
        ActDelegate.getInstance().start(() -> {
            super.onStart();
            return null;
        });
    }

    @Override
    protected void onResume() {
        // The ad engine is resumed first, ahead of the delegate and of super.onResume.
        DAUAdzManager.getInstance().resume(this);
        ActDelegate.getInstance().resume(() -> {
            super.onResume();
            return null;
        });
    }

    @Override
    protected void onRestart() {
        // onRestart also requires its super call, so the lambda must be invoked here as in
        // onStart.
        ActDelegate.getInstance().restart(() -> {
            super.onRestart();
            return null;
        });
    }

    @Override
    protected void onPause() {
        // Same order as resume: engine first, then the delegate, which must run super.onPause
        // through the lambda for the same reason as in onStart.
        DAUAdzManager.getInstance().pause(this);
        ActDelegate.getInstance().pause(() -> {
            super.onPause();
            return null;
        });
    }

    @Override
    protected void onStop() {
        // Engine stopped first; the delegate must still invoke the lambda, since super.onStop is
        // required too.
        DAUAdzManager.getInstance().stop(this);
        ActDelegate.getInstance().stop(() -> {
            super.onStop();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        // The engine is torn down here; the null check in onCreate starts it again when a later
        // host Activity is created.
        DAUAdzManager.getInstance().onDestroy();
        ActDelegate.getInstance().destroy(() -> {
            super.onDestroy();
            return null;
        });
    }

    @Override
    public void onBackPressed() {
        ActDelegate.getInstance().backPressed(() -> {
            super.onBackPressed();
            return null;
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActDelegate.getInstance().windowFocusChanged(hasFocus, () -> {
            super.onWindowFocusChanged(hasFocus);
            return null;
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        ActDelegate.getInstance().pointerCaptureChanged(hasCapture, () -> {
            super.onPointerCaptureChanged(hasCapture);
            return null;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActDelegate.getInstance().activityResult(requestCode, resultCode, data, () -> {
            super.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActDelegate.getInstance().requestPermissionsResult(requestCode, permissions, grantResults, () -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ActDelegate.getInstance().saveInstanceState(outState, () -> {
            super.onSaveInstanceState(outState);
            return null;
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ActDelegate.getInstance().restoreInstanceState(savedInstanceState, () -> {
            super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The delegate's boolean goes straight back to Android, where true marks the touch as
        // consumed. The lambda yields super's own result only if the delegate calls it.
        return ActDelegate.getInstance().touchEvent(event, () -> super.onTouchEvent(event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ActDelegate.getInstance().keyUp(keyCode, event, () -> super.onKeyUp(keyCode, event));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActDelegate.getInstance().keyDown(keyCode, event, () -> super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events enter the view tree here, so if the delegate returns without invoking the
        // lambda, neither the views nor onKeyDown or onKeyUp see the event.
        return ActDelegate.getInstance().dispatchKey(event, () -> super.dispatchKeyEvent(event));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return ActDelegate.getInstance().genericMotionEvent(event, () -> super.onGenericMotionEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The same holds for touches: skipping the lambda keeps the event from the window's views
        // and from onTouchEvent.
        return ActDelegate.getInstance().dispatchTouch(event, () -> super.dispatchTouchEvent(event));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android checks that super.onConfigurationChanged was called, so the delegate must invoke
        // this lambda as well.
        ActDelegate.getInstance().configurationChanged(newConfig, () -> {
            super.onConfigurationChanged(newConfig);
            return null;
        });
    }

    @Override
    public void onTrimMemory(int level) {
        ActDelegate.getInstance().trimMemory(level, () -> {
            super.onTrimMemory(level);
            return null;
        });
    }

    @Override
    public void onLowMemory() {
        ActDelegate.getInstance().lowMemory(() -> {
            super.onLowMemory();
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActDelegate.getInstance().newIntent(intent, () -> {
            super.onNewIntent(intent);
            return null;
        });
    }
}

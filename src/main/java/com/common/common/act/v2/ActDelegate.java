/*
 * Routes an Activity's lifecycle, input and result callbacks to a game page class loaded by
 * reflection, through one shared instance. attach binds a new instance to an Activity. onCreate
 * loads the page if needed, creates it, then queues start, resume and focus on the main thread.
 * Only after those run does the page become the target of forwarded calls. Until then every
 * forwarding method just invokes the supplied callback, so the caller's default behaviour runs and
 * the page does not get the same lifecycle step twice.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.Callback;
import app.util.GameActLifecycle;
import app.util.Host;
import app.util.NotifyState;
import app.util.Overlay;

public class ActDelegate {
    /**
     * Set only by activateGame; while null, every forwarding method falls back to ret.call().
     */
    private GameActLifecycle readyGame;
    /**
     * The loaded page, created by init and driven directly by onCreate and the three posted
     * startup steps.
     */
    private GameActLifecycle gameAct;
    /**
     * Holds the Bundle passed to the last onCreate, which is handed to the page unchanged.
     */
    private Bundle savedState;
    private Activity activity;
    /**
     * Pattern for each void forwarding method: the ready page receives ret and decides when to
     * call it; otherwise ret runs at once.
     */
    public void pointerCaptureChanged(boolean hasCapture, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onPointerCaptureChanged(hasCapture, ret);
        } else {
            ret.call();
        }
    }
    public void activityResult(int requestCode, int resultCode, Intent data, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onActivityResult(requestCode, resultCode, data, ret);
        } else {
            ret.call();
        }
    }
    public void requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onRequestPermissionsResult(requestCode, permissions, grantResults, ret);
        } else {
            ret.call();
        }
    }
    public void saveInstanceState(Bundle outState, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onSaveInstanceState(outState, ret);
        } else {
            ret.call();
        }
    }
    public void restoreInstanceState(Bundle savedInstanceState, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onRestoreInstanceState(savedInstanceState, ret);
        } else {
            ret.call();
        }
    }
    /**
     * The boolean variants return the page's answer when ready, else the value ret produces, so
     * the outcome of an event before activation is whatever the caller's callback yields.
     */
    public boolean touchEvent(MotionEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.onTouchEvent(event, ret);
        } else {
            return ret.call();
        }
    }

    public boolean keyUp(int keyCode, KeyEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.onKeyUp(keyCode, event, ret);
        } else {
            return ret.call();
        }
    }

    public boolean keyDown(int keyCode, KeyEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.onKeyDown(keyCode, event, ret);
        } else {
            return ret.call();
        }
    }

    public boolean dispatchKey(KeyEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.dispatchKeyEvent(event, ret);
        } else {
            return ret.call();
        }
    }

    public boolean genericMotionEvent(MotionEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.onGenericMotionEvent(event, ret);
        } else {
            return ret.call();
        }
    }

    public boolean dispatchTouch(MotionEvent event, Callback<Boolean> ret) {
        if (readyGame != null){
            return readyGame.dispatchTouchEvent(event, ret);
        } else {
            return ret.call();
        }
    }

    public void windowFocusChanged(boolean hasFocus, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onWindowFocusChanged(hasFocus, ret);
        } else {
            ret.call();
        }
    }

    public void configurationChanged(@NonNull Configuration newConfig, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onConfigurationChanged(newConfig, ret);
        } else {
            ret.call();
        }
    }

    public void trimMemory(int level, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onTrimMemory(level, ret);
        } else {
            ret.call();
        }
    }

    public void lowMemory(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onLowMemory(ret);
        } else {
            ret.call();
        }
    }

    public void newIntent(Intent intent, Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onNewIntent(intent, ret);
        } else {
            ret.call();
        }

    }

    public void backPressed(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onBackPressed(ret);
        } else {
            ret.call();
        }
    }

    /**
     * No-op callbacks handed to the page for the lifecycle steps this class drives itself, where
     * there is no Activity default to run.
     */
    static private Object emptyCreate() {
        return null;
    }
    static private Object emptyStart() {
        return null;
    }
    static private Object emptyResume() {
        return null;
    }
    static private Object emptyFocus() {
        return null;
    }
    static private ActDelegate instance;

    /**
     * Creates an instance lazily without an Activity; attach later replaces it, so references
     * taken before attach point to a stale instance.
     */
    public static ActDelegate getInstance(){
        if (instance == null){
            instance = new ActDelegate();
        }
        return instance;
    }

    /**
     * Detaches the previous game page before replacing the singleton, so the old page does not
     * stay bound to a finished Activity. The Activity is the default host of the page's dialogs.
     */
    static void attach(Activity activity){
        if (instance != null && instance.gameAct != null){
            instance.gameAct.onDetachedFromActivity();
        }
        // The fresh instance has no page, so its first onCreate runs init and loads a new one.
        instance = new ActDelegate();
        instance.activity = activity;
        instance.host = () -> activity;
    }

    private ActDelegate(){
    }

    private Host host;
    /**
     * Stays true until setHost receives a Host that is also a Context; nothing on this instance
     * sets it back to true.
     */
    private boolean defaultHost = true;

    /**
     * Layout requests from the page are dropped while no Activity is attached.
     */
    private void setLayoutRes(int resId) {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.setContentView(resId);
        }
    }

    private void setView(View view) {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.setContentView(view);
        }
    }

    private Activity currentActivity() {
        if (activity != null) {
            return activity;
        } else {
            return null;
        }
    }


    /**
     * Loads the page named by the application package plus .GameAct, e.g. com.example.game becomes
     * com.example.game.GameAct, and throws a RuntimeException if it cannot be created.
     */
    public void init(Application app){
        gameAct = createDelegate(app.getPackageName() + ".GameAct");
        if (gameAct == null){
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // clear does nothing; the two layout calls are passed to the attached Activity's
        // setContentView.
        gameAct.setNotifyState(new NotifyState() {
            @Override
            public void clear() {
            }

            @Override
            public void setLayoutRes(int layoutId) {
                ActDelegate.this.setLayoutRes(layoutId);
            }

            @Override
            public void setView(View view) {
                ActDelegate.this.setView(view);
            }
        });
    }

    /**
     * Requires attach to have run first when no page exists, since init reads the Application from
     * activity.
     */
    public void onCreate(Bundle savedInstanceState){
        savedState = savedInstanceState;
        if (gameAct == null){
            init(activity.getApplication());
        }
        gameAct.onCreate(savedState, ActDelegate::emptyCreate);
        // Posting the three steps to the main looper runs them after the current message, in
        // posting order, so the page sees create, start, resume, then focus.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::startGame);
        handler.post(this::resumeGame);
        handler.post(this::activateGame);
    }

    private void startGame(){
        gameAct.onStart(ActDelegate::emptyStart);
    }

    private void resumeGame(){
        gameAct.onResume(ActDelegate::emptyResume);
    }

    /**
     * readyGame is set after the focus call, so forwarding begins only once the page has gone
     * through all four startup steps.
     */
    private void activateGame(){
        gameAct.onWindowFocusChanged(true, ActDelegate::emptyFocus);
        readyGame = this.gameAct;
    }

    /**
     * While not ready these calls do not reach the page, which avoids a second onStart or onResume
     * on top of the ones posted by onCreate.
     */
    public void start(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onStart(ret);
        } else {
            ret.call();
        }
    }

    public void resume(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onResume(ret);
        } else {
            ret.call();
        }
    }

    public void restart(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onRestart(ret);
        } else {
            ret.call();
        }
    }

    public void pause(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onPause(ret);
        } else {
            ret.call();
        }
    }

    public void stop(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onStop(ret);
        } else {
            ret.call();
        }
    }

    public void destroy(Callback<Object> ret) {
        if (readyGame != null){
            readyGame.onDestroy(ret);
        } else {
            ret.call();
        }
    }

    public Activity getHostActivity() {
        return this.activity;
    }

    /**
     * Always returns null.
     */
    public Overlay getOverlay() {
        return null;
    }

    public Host getHost() {
        return this.host;
    }

    public boolean isDefaultHost() {
        return defaultHost;
    }

    /**
     * Any Host can replace the current one, including null; only a Context host marks the host as
     * non-default.
     */
    public void setHost(Host host) {
        if (host instanceof Context){
            this.defaultHost = false;
        }
        this.host = host;
    }

    /**
     * Needs a public no-argument constructor; any loading, access, instantiation or cast failure
     * is printed and null returned.
     */
    GameActLifecycle createDelegate(String path) {
        try {
            return ((GameActLifecycle) Class.forName(path).newInstance());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}

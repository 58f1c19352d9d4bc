/*
 * Declares the callbacks a game page gets from its host Activity: lifecycle steps, touch, key and
 * motion input, configuration and memory changes, new intents and back presses. Each default hands
 * control straight back through ret, so the host's behaviour is unchanged until a page overrides a
 * callback. An override then decides whether, and when, ret runs.
 */
package app.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's page, loaded as "<package name>.GameAct". Each callback gets the host Activity's
 * own handling as ret; by default the page runs it, so a page overrides only what it handles.
 */
public interface GameActLifecycle {
    /**
     * The only method without a default, so every page must implement it.
     */
    void setNotifyState(NotifyState notifyState);

    /**
     * Takes no ret, so by default nothing at all happens here.
     */
    default void onDetachedFromActivity() {
    }

    default void onCreate(Bundle savedInstanceState, Callback<Object> ret) {
        // An override that never calls ret keeps the host's own onCreate handling from running, so
        // overrides usually call it before or after their own work.
        ret.call();
    }

    default void onStart(Callback<Object> ret) {
        ret.call();
    }

    default void onResume(Callback<Object> ret) {
        ret.call();
    }

    default void onRestart(Callback<Object> ret) {
        ret.call();
    }

    default void onPause(Callback<Object> ret) {
        ret.call();
    }

    default void onStop(Callback<Object> ret) {
        ret.call();
    }

    default void onDestroy(Callback<Object> ret) {
        ret.call();
    }

    default void onWindowFocusChanged(boolean hasFocus, Callback<Object> ret) {
        ret.call();
    }

    default void onPointerCaptureChanged(boolean hasCapture, Callback<Object> ret) {
        ret.call();
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data, Callback<Object> ret) {
        ret.call();
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback<Object> ret) {
        ret.call();
    }

    default void onSaveInstanceState(Bundle outState, Callback<Object> ret) {
        ret.call();
    }

    default void onRestoreInstanceState(Bundle savedInstanceState, Callback<Object> ret) {
        ret.call();
    }

    default boolean onTouchEvent(MotionEvent event, Callback<Boolean> ret) {
        // The boolean callbacks pass on ret's answer, so whether an event counts as consumed stays
        // the host's decision unless a page returns its own value.
        return ret.call();
    }

    default boolean onKeyUp(int keyCode, KeyEvent event, Callback<Boolean> ret) {
        return ret.call();
    }

    default boolean onKeyDown(int keyCode, KeyEvent event, Callback<Boolean> ret) {
        return ret.call();
    }

    default boolean dispatchKeyEvent(KeyEvent event, Callback<Boolean> ret) {
        return ret.call();
    }

    default boolean onGenericMotionEvent(MotionEvent event, Callback<Boolean> ret) {
        return ret.call();
    }

    default boolean dispatchTouchEvent(MotionEvent event, Callback<Boolean> ret) {
        return ret.call();
    }

    default void onConfigurationChanged(Configuration newConfig, Callback<Object> ret) {
        ret.call();
    }

    default void onTrimMemory(int level, Callback<Object> ret) {
        ret.call();
    }

    default void onLowMemory(Callback<Object> ret) {
        ret.call();
    }

    default void onNewIntent(Intent intent, Callback<Object> ret) {
        ret.call();
    }

    default void onBackPressed(Callback<Object> ret) {
        // Overriding without calling ret keeps the host's own back handling from running.
        ret.call();
    }
}

/*
 * Records each lifecycle call in the static events list and keeps the Bundle that onCreate
 * received, so tests can check call order and saved state through the host activity. Start,
 * resume, focus and pause call ret. Create and back do not.
 */
package com.common.common;

import java.util.ArrayList;
import java.util.List;

import app.util.Callback;
import app.util.GameActLifecycle;
import app.util.NotifyState;

/**
 * The game page the tests' app loads: it records what reaches it, and runs the host's default.
 */
public class GameAct implements GameActLifecycle {
    /**
     * Static, so it collects calls from every host built in the JVM. Tests that check order clear
     * it first.
     */
    public static final List<String> events = new ArrayList<>();
    public static android.os.Bundle createdWith;

    @Override
    public void setNotifyState(NotifyState notifyState) {
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState, Callback<Object> ret) {
        events.add("create");
        createdWith = savedInstanceState;
    }

    @Override
    public void onStart(Callback<Object> ret) {
        events.add("start");
        ret.call();
    }

    @Override
    public void onResume(Callback<Object> ret) {
        events.add("resume");
        ret.call();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Callback<Object> ret) {
        events.add("focus " + hasFocus);
        ret.call();
    }

    @Override
    public void onPause(Callback<Object> ret) {
        events.add("pause");
        ret.call();
    }

    @Override
    public void onBackPressed(Callback<Object> ret) {
        // Does not call ret, so the host keeps the back press and does not finish.
        events.add("back");
    }
}

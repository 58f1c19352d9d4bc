package com.example.game;

import android.os.Bundle;
import android.widget.TextView;

import app.util.Callback;
import app.util.GameActLifecycle;
import app.util.NotifyState;

/**
 * The example game's page: it shows a text and prints what reaches it.
 */
public class GameAct implements GameActLifecycle {
    private NotifyState notifyState;

    @Override
    public void setNotifyState(NotifyState notifyState) {
        this.notifyState = notifyState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Callback<Object> ret) {
        System.out.println("game page: created");
        TextView text = new TextView(GameStart.app());
        text.setText("Example game");
        notifyState.setView(text);
    }

    @Override
    public void onStart(Callback<Object> ret) {
        System.out.println("game page: started");
        ret.call();
    }

    @Override
    public void onResume(Callback<Object> ret) {
        System.out.println("game page: resumed");
        ret.call();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Callback<Object> ret) {
        System.out.println("game page: focused " + hasFocus);
        ret.call();
    }

    @Override
    public void onBackPressed(Callback<Object> ret) {
        System.out.println("game page: back pressed, the game stays open");
    }
}

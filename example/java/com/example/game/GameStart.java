package com.example.game;

import android.app.Application;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.act.v2.BaseAgentAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the example app as Android would, under Robolectric: the app's manifest names UserApp
 * and the host activity BaseAgentAct, which brings up this package's GameAct.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void start() {
        System.out.println("app: " + app().getClass().getName() + " (" + app().getPackageName() + ")");
        BaseAgentAct host = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        System.out.println("host: " + host.getClass().getSimpleName() + " showing \""
                + ((TextView) content.getChildAt(0)).getText() + "\"");
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        System.out.println("host finishing: " + host.isFinishing());
    }
}

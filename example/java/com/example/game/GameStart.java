package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppLifecycleHub;
import app.util.NetConfigManager;

import com.common.common.act.v2.BaseAgentAct;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.TreeMap;

import standin.server.ConfigServerStandIn;

import org.junit.BeforeClass;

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

    /** The config server stand-in, on loopback; the app finds it through the setting. */
    @BeforeClass
    public static void startConfigServer() throws IOException {
        ConfigServerStandIn server = ConfigServerStandIn.start(Paths.get("example/adz_config.json"), 0);
        System.setProperty(NetConfigManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    private static String slots() {
        StringBuilder slots = new StringBuilder();
        for (DAUAdzBaseConfig config : new TreeMap<>(DAUAdzManager.getInstance().adzConfigs).values()) {
            slots.append(slots.length() == 0 ? "" : ", ").append(config.adzCode).append(" #").append(config.adzId);
        }
        return slots.toString();
    }

    @Test
    public void start() throws InterruptedException, IOException {
        System.out.println("app: " + app().getClass().getName() + " (" + app().getPackageName() + ")");
        System.out.println("ad slots from the bundled config: " + slots());
        BaseAgentAct host = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        System.out.println("host: " + host.getClass().getSimpleName() + " showing \""
                + ((TextView) content.getChildAt(0)).getText() + "\"");
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        System.out.println("host finishing: " + host.isFinishing());

        // The config server's answer arrives on the main thread.
        for (int i = 0; i < 100 && !"2".equals(DAUAdzManager.getInstance().cfgVer); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("ad slots from the config server (cfgVer " + DAUAdzManager.getInstance().cfgVer + "): " + slots());

        // The player plays on (the clock runs); the game shows its ads at a break and for a reward.
        idle(100);
        GameAct.levelDone();
        idle(20);
        GameAct.rewardAsked();
        idle(20);

        // The house-ad SDK shows its ads in the game: an icon wall, a video ad, an announcement.
        Activity top = AppLifecycleHub.from(app()).getTopActivity();
        HouseAds.iconWall(top);
        HouseAds.video(top);
        HouseAds.announcement(top);
        idle(5);
    }

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}

/*
 * Provides the one AdVanta init manager that the adapters share. getInstance creates it lazily
 * with double-checked locking on a volatile field, so concurrent callers get the same object.
 */
package com.jh.adapters;

import android.content.Context;

import app.util.ExecutorFactory;
import app.util.NamedRunnable;

import com.adv.advanta.net.config.AdvantaConfigManager;
import com.jh.sdk.DAUAdzManager;

import java.util.HashSet;

public class AdVantaInitManager extends AppBaseInitManager {

    private static volatile AdVantaInitManager instance;

    public static AdVantaInitManager getInstance() {
        if (instance == null) {
            synchronized (AdVantaInitManager.class) {
                if (instance == null) {
                    instance = new AdVantaInitManager();
                }
            }
        }

        return instance;
    }
    @Override
    public void initPlatforSDK(Context context) {
        ExecutorFactory.submit(new NamedRunnable("AdVantaInitManager-init-ads") {
            @Override
            protected void execute() {
                // The local ad config is loaded from a copy of the DAUAdzManager AdVanta set on an
                // executor thread. Success is reported only after that load returns, and from the
                // executor thread rather than the caller's thread.
                AdvantaConfigManager.initLocalAdConfig(new HashSet<>(DAUAdzManager.getInstance().getAdVantaSet()));
                OnInitSuccess("");
            }
        });
    }
}

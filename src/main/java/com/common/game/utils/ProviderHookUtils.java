/*
 * Uses reflection on android.app.ActivityThread to keep some content providers out of the app's
 * startup install and install them later. initProvider reads the provider list from the bound
 * application data and moves every entry whose description contains either of two class names into
 * yandexProvider. It then writes the rest back as the list and caches the installContentProviders
 * method. initYandexProvider installs the held-back providers with a context from the caller, so
 * it needs an earlier initProvider run that reached that lookup.
 */
package com.common.game.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.common.common.utils.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProviderHookUtils {

    private final static String Tag = "ProviderHookUtils -- ";

    private volatile static ProviderHookUtils mInstance;
    public static Object currentActivityThread;
    public static Class<?> activityThreadClass;
    public static Method installContentProvidersMethod;

    public static List<ProviderInfo> yandexProvider = new ArrayList<>();
    public static List<ProviderInfo> myTargetProvider = new ArrayList<>();
    public static List<ProviderInfo> remainProvider = new ArrayList<>();
    /**
     * Set before the reflective work starts, so a run that throws partway is not retried.
     */
    public boolean isInit = false;

    public static ProviderHookUtils getInstance() {
        if (mInstance == null) {
            synchronized (ProviderHookUtils.class) {
                if (mInstance == null) {
                    mInstance = new ProviderHookUtils();
                }
            }
        }
        return mInstance;
    }


    private void log(String msg) {
        Log.d(Tag, msg);
    }

    public void initProvider() {
        // The enabled check comes before the isInit guard, so every call asks CommonUtils again,
        // and a disabled hook leaves all fields untouched.
        if (!CommonUtils.isProviderHookEnabled()) return;
        log("ProviderHookUtils: init");
        if (isInit) {
            return;
        }
        isInit = true;

        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            currentActivityThread = currentActivityThreadMethod.invoke(null);

            Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplicationField.setAccessible(true);
            Object app = mBoundApplicationField.get(currentActivityThread);
            Field providersField = app.getClass().getDeclaredField("providers");
            providersField.setAccessible(true);
            List<ProviderInfo> providers = (List<ProviderInfo>) providersField.get(app);
            // With no providers the method returns before the install method is looked up, so
            // initYandexProvider then has nothing cached to call.
            if (providers.size() == 0) {
                return;
            }
            log("initProvider providers:" + providers);

            for (ProviderInfo provider : providers) {
                // ProviderInfo.toString includes the provider's class name, which is what these
                // substring checks match.
                if (provider.toString().contains("MobileAdsInitializeProvider")
                        || provider.toString().contains("io.appmetrica.analytics.internal.PreloadInfoContentProvider")) {
                    yandexProvider.add(provider);
                    log("find yandex provider");
                } else {
                    remainProvider.add(provider);
                }
            }

            log("set providers:" + remainProvider);
            // The static remainProvider list itself becomes the field's value, so the bound data
            // keeps only the entries that did not match.
            providersField.set(app, remainProvider);

            //installContentProviders
            installContentProvidersMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
            installContentProvidersMethod.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
            log(" Exception" + e.toString());
        }
    }

    public void initYandexProvider(Context context) throws Exception {
        log(" init Yandex Provider");
        // Throws NullPointerException if the install method was never cached; failures from
        // Method.invoke pass to the caller through the throws clause.
        installContentProvidersMethod.invoke(currentActivityThread, context, yandexProvider);
    }
}

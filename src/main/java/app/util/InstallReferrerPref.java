/*
 * String-valued SharedPrefCache stored under key StorageInstallReferreString, read through the
 * given preferences future.
 */
package app.util;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class InstallReferrerPref extends SharedPrefCache<String>{
    public InstallReferrerPref(Future<SharedPreferences> prefs) {
        super(prefs, "StorageInstallReferreString");
    }
}

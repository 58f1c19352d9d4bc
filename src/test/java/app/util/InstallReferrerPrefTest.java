/*
 * Checks that InstallReferrerPref writes the referrer into the shared preferences it is given and
 * reads it back, and that it reads null when nothing was stored.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerPrefTest {

    /**
     * Robolectric gives each test a fresh application, so this "referrer" file starts empty in
     * every test, which the null case relies on.
     */
    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
    }

    @Test
    public void valueIsWrittenUnderItsKeyAndReadBackByANewCache() {
        SharedPreferences prefs = prefs();
        // The preferences go in as an already completed future, so the write does not have to wait
        // for them.
        new InstallReferrerPref(CompletableFuture.completedFuture(prefs)).setValue("utm_source=game");

        assertEquals("utm_source=game", prefs.getString("StorageInstallReferreString", null));
        // A second instance over the same preferences shows the value is read back from storage,
        // not kept in the first instance.
        assertEquals("utm_source=game", new InstallReferrerPref(CompletableFuture.completedFuture(prefs)).getValue());
    }

    @Test
    public void missingKeyReadsAsTheNullDefault() {
        assertNull(new InstallReferrerPref(CompletableFuture.completedFuture(prefs())).getValue());
    }
}

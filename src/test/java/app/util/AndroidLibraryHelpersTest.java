/*
 * Tests app.util helpers that rest on Android classes: predicate wrappers combined through the
 * default Predicate methods, an encrypted token store kept in SharedPreferences, and a focus
 * helper that drives the soft keyboard. Robolectric has no Android keystore, so a Provider named
 * "AndroidKeyStore" is added before each test and removed after it. Its key generator files each
 * AES key under the alias taken from the KeyGenParameterSpec, and its KeyStore reads the same
 * static map. A key made by one OdtStorage is therefore found by a later OdtStorage in the same
 * test, and clearing the map afterwards keeps keys from reaching the next test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app/util helpers over library internals that work on Android classes. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryHelpersTest {

    /** Robolectric has no Android keystore: this one keeps its AES keys in memory under the same name. */
    public static final class MemoryKeyStore extends Provider {
        /**
         * Static and shared by Generator and Store, so a key generated through one engine instance
         * is visible to every Store instance; removeKeyStore clears it.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public MemoryKeyStore() {
            // The provider name must equal the keystore type the storage code asks for, or lookups
            // of "AndroidKeyStore" would not reach this class.
            super("AndroidKeyStore", "1", "keys in memory");
            // The JCA creates engines by reflection from these class names, which is why Store and
            // Generator are public static classes with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            /**
             * Neither of these init forms records an alias; only the spec form at the next
             * override does.
             */
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }

            @Override
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Any spec other than KeyGenParameterSpec fails here with ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // Always 32 random bytes, so a 256-bit AES key whatever size was requested,
                // because the size-taking init is ignored.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                // Stored before returning so that Store.engineGetKey can later find the key by the
                // same alias.
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * The password is ignored; only the alias selects the key.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            /**
             * Only Key objects can be stored; raw encoded keys and certificates are refused.
             */
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Load and store do nothing because KeyStore.load must be called before use, and these
             * let that call succeed with nothing to read or write.
             */
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    @Before
    public void installKeyStore() {
        // Security.addProvider appends the provider and adds nothing if one with this name is
        // already installed, which is why the @After step removes it by name.
        Security.addProvider(new MemoryKeyStore());
    }

    @After
    public void removeKeyStore() {
        Security.removeProvider("AndroidKeyStore");
        MemoryKeyStore.KEYS.clear();
    }

    @Test
    public void adaptedPredicateCombinesThroughPredicateUtils() {
        ClipData.Item hello = new ClipData.Item("hello");
        ClipData.Item bye = new ClipData.Item("bye");
        // contentEquals compares the item's CharSequence text with "hello" without converting it
        // to a String first.
        PredicateAdapter isHello = new PredicateAdapter(item -> "hello".contentEquals(item.getText()));

        assertTrue(isHello.test(hello));
        // These lines exercise the default negate, and and or methods on the adapter; the or case
        // passes for bye only through its second predicate.
        assertFalse(isHello.negate().test(hello));
        assertFalse(isHello.and(item -> false).test(hello));
        assertTrue(isHello.or(item -> item == bye).test(bye));
        assertFalse(isHello.or(item -> false).test(bye));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stringEqualsPredicateMatchesItsValueOnly() {
        StringEqualsPredicate isOdt = new StringEqualsPredicate("odt");

        assertTrue(isOdt.test("odt"));
        // A null value tests false rather than throwing.
        assertFalse(isOdt.test(null));
        assertTrue(isOdt.negate().test("other"));
        assertTrue(isOdt.or(value -> "other".equals(value)).test("other"));
        assertFalse(isOdt.and(value -> false).test("odt"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uriPredicateAllowsNoUriUnlessCombined() {
        // With no configuration this predicate rejects every URI, so only an or with a matching
        // predicate lets one through.
        UriPredicate allowed = new UriPredicate();
        Uri uri = Uri.parse("content://media/external/1");

        assertFalse(allowed.test(uri));
        assertTrue(allowed.negate().test(uri));
        assertTrue(allowed.or(value -> uri.equals(value)).test(uri));
        // An and with an always-true predicate still gives false, because the base predicate is
        // false.
        assertFalse(allowed.and(value -> true).test(uri));
    }

    @Test
    public void odtSavedEncryptedLoadsBackInANewStorage() {
        Context context = RuntimeEnvironment.getApplication();
        new OdtStorage(context).saveEncryptedData("odt-token-42");

        // The raw stored value is read straight from the "odt_storage" preferences to check that
        // it is bracketed text and does not contain the plain token.
        String stored = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE).getString("odt", "");
        assertTrue(stored.startsWith("["));
        assertFalse(stored.contains("odt-token-42"));
        // A fresh OdtStorage shows the round trip goes through preferences and the keystore, not
        // through state held by the saving instance.
        assertEquals("odt-token-42", new OdtStorage(context).loadEncryptedData());
    }

    @Test
    public void odtMissingOrUnreadableLoadsAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // With no stored entry loading yields an empty string.
        assertEquals("", new OdtStorage(context).loadEncryptedData());

        SharedPreferences prefs = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE);
        // commit writes synchronously, so the load below sees this value; it was not produced by
        // saveEncryptedData, so it cannot be read back and must load as empty.
        prefs.edit().putString("odt", "[\"AAAAAAAAAAAAAAAA\",\"bm90IHNlYWxlZA==\"]").commit();
        assertEquals("", new OdtStorage(context).loadEncryptedData());
    }

    @Test
    public void keyboardStaysWhileFocusMovesInsideTheGroupAndHidesWhenItLeaves() {
        // setup() drives the activity to the resumed state so its views can take focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText name = new EditText(activity);
        EditText code = new EditText(activity);
        EditText other = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(name);
        layout.addView(code);
        layout.addView(other);
        activity.setContentView(layout);
        InputMethodManager inputMethods = activity.getSystemService(InputMethodManager.class);

        // The first view passed is expected to take focus and show the keyboard.
        FocusHelper.setupFocusKeyboard(name, code);
        assertTrue(name.hasFocus());
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());

        // Moving focus to another view of the group keeps the keyboard up.
        code.requestFocus();
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());

        // Focus on a view outside the group hides the keyboard.
        other.requestFocus();
        assertFalse(shadowOf(inputMethods).isSoftInputVisible());
    }
}

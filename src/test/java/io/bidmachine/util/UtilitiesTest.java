/*
 * Tests the shared helpers: value conversions with fallbacks, JSON to and from maps, ratio
 * rounding and scaling, lookup by key ignoring case, runSafely, ViewPlaceholder and Tag, and typed
 * SharedPreferences access.
 */
package io.bidmachine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void conversionsTakeValuesOfTheirTypeNumbersAndParsableTextElseTheFallback() {
        // Text is trimmed before parsing, a fractional number is truncated (3.9 gives 3) and text
        // that does not parse gives the fallback.
        assertEquals(Integer.valueOf(12), CommonUtilsKt.toInteger(" 12 ", null));
        assertEquals(Integer.valueOf(3), CommonUtilsKt.toInteger(3.9, null));
        assertEquals(Integer.valueOf(5), CommonUtilsKt.toInteger("twelve", 5));
        assertEquals(Long.valueOf(1L << 40), CommonUtilsKt.toLong(String.valueOf(1L << 40), null));
        assertEquals(Double.valueOf(0.5), CommonUtilsKt.toDouble("0.5", null));
        assertEquals(Boolean.TRUE, CommonUtilsKt.toBoolean("TRUE", null));
        // "yes" is neither true nor false, so the fallback is returned.
        assertEquals(Boolean.FALSE, CommonUtilsKt.toBoolean("yes", false));
        assertNull(CommonUtilsKt.toFloat(new Object(), null));
        assertEquals("d", CommonUtilsKt.asString(null, "d"));
    }

    @Test
    public void jsonKeepsNamedNonNullEntriesAndComesBackAsMapsAndLists() {
        Map<String, Object> map = new HashMap<>();
        // The empty key and the null value are both dropped, which leaves two entries.
        map.put("", 1);
        map.put("none", null);
        map.put("list", Arrays.asList(1, "two"));
        map.put("inner", Map.of("n", 2));
        JSONObject json = CommonUtilsKt.toJsonObject(map);
        assertEquals(2, json.length());
        assertEquals(Map.of("list", List.of(1, "two"), "inner", Map.of("n", 2)), CommonUtilsKt.toMap(json));
    }

    @Test
    public void ratiosRoundToTheAccuracyAndStayWithinOne() {
        // 1 / 3 = 0.333… is rounded to hundredths, with accuracy 100, giving 0.33; 5 / 3 is capped
        // at 1.
        assertEquals(0.33f, CommonUtilsKt.normalizeRatio(1, 3f, 100f), 0f);
        assertEquals(1f, CommonUtilsKt.normalizeRatio(5, 3f, 100f), 0f);
        // 0.5 × 200 = 100.
        assertEquals(100f, CommonUtilsKt.scaleTo(0.5, 200f), 0f);
    }

    @Test
    public void keysMatchWhateverTheirCase() {
        KeyedValue banner = () -> "Banner";
        // The null element and the element with a null key are skipped, not dereferenced.
        KeyedValue[] values = {null, () -> null, banner};
        assertSame(banner, CommonUtilsKt.findByKey(values, "BANNER"));
        // An empty key matches nothing, not even the null-key element.
        assertNull(CommonUtilsKt.findByKey(values, ""));
    }

    @Test
    public void runSafelyRunsTheActionAndHandsItsFailureToOnError() {
        List<String> calls = new ArrayList<>();
        ActionRunner.runSafely(new ThrowingAction() {
            @Override
            public void onRun() {
                calls.add("run");
                throw new IllegalStateException("fails");
            }

            @Override
            public void onError(Throwable throwable) {
                calls.add("error " + throwable.getMessage());
            }
        });
        assertEquals(Arrays.asList("run", "error fails"), calls);
    }

    @Test
    public void placeholderPutsTheViewBackAtItsIndex() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        View first = new View(context);
        View view = new View(context);
        parent.addView(first);
        parent.addView(view);
        parent.addView(new View(context));
        ViewPlaceholder placeholder = new ViewPlaceholder();
        // Remembered while the view is still at index 1, so restore puts it back between its two
        // siblings.
        placeholder.remember(view);
        parent.removeView(view);
        placeholder.restore(view);
        assertSame(view, parent.getChildAt(1));
        // Tag prints its name, " @" and a lowercase hex number.
        assertTrue(new Tag("player").toString().matches("player @[0-9a-f]+"));
    }

    @Test
    public void preferencesRemoveOnNullAndReadWrongTypesAsTheDefault() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bm", Context.MODE_PRIVATE);
        // 4294967297 is 2^32 + 1; read as an Integer only the low 32 bits remain, giving 1. Read
        // as a String, the wrong type gives the default.
        PreferencesKtKt.putOrRemoveLong(prefs, "big", 4294967297L);
        assertEquals(Integer.valueOf(1), PreferencesKtKt.getIntegerOrDefault(prefs, "big", 7));
        assertEquals("d", PreferencesKtKt.getStringOrDefault(prefs, "big", "d"));
        PreferencesKtKt.putOrRemoveString(prefs, "name", "x");
        // Putting null removes the key instead of storing a null.
        PreferencesKtKt.putOrRemoveString(prefs, "name", null);
        assertFalse(prefs.contains("name"));
        assertEquals(9, PreferencesKtKt.getIntOrDefault(prefs, "missing", 9));
    }
}

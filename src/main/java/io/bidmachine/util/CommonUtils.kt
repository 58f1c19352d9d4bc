/*
 * Gathers top-level Kotlin extensions for the package. They cover loose value conversion, JSON
 * maps and lists, Base64 and MD5, Android system-service lookup, permission and location queries,
 * unit conversion, view re-parenting and quiet stream cleanup. Scalar conversions hand off to
 * converter instances held in private top-level values. JSON conversion in both directions goes
 * through JsonValueConverter and drops anything it maps to null. Many helpers wrap platform calls
 * in runCatching or try, so a failure comes back as null, false or a no-op instead of an
 * exception. getLastKnownLocation builds on hasPermission and getLocationManager, and the replace
 * helpers build on the if-not-null helpers.
 */
package io.bidmachine.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.annotation.RequiresPermission

import com.safedk.android.internal.partials.BidMachineFilesBridge

import io.bidmachine.util.conversion.BooleanConverter
import io.bidmachine.util.conversion.DoubleConverter
import io.bidmachine.util.conversion.FloatConverter
import io.bidmachine.util.conversion.IntegerConverter
import io.bidmachine.util.conversion.LongConverter
import io.bidmachine.util.conversion.StringConverter

import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale

import kotlin.math.roundToInt
import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each converter is created once, when this file's top-level values load, and every call of its
 * matching extension below shares that instance.
 */
private val stringConverter = StringConverter()
private val booleanConverter = BooleanConverter()
private val floatConverter = FloatConverter()
private val doubleConverter = DoubleConverter()
private val longConverter = LongConverter()
private val integerConverter = IntegerConverter()

internal fun Any?.asString(fallback: String? = null): String? = stringConverter.string(this, fallback)

/**
 * Keys are turned into strings with toString. A null or empty key, a null value, or a value that
 * JsonValueConverter.from maps to null is left out. Two keys with the same string form land on one
 * JSON key, and the one iterated later replaces the earlier one.
 */
internal fun Map<*, *>.toJsonObject(): JSONObject = JSONObject().apply {
    entries.forEach { (key, value) ->
        val stringKey = key?.toString()
        if (!stringKey.isNullOrEmpty() && value != null) {
            JsonValueConverter.from(value)?.let { jsonValue -> put(stringKey, jsonValue) }
        }
    }
}

/**
 * Malformed Base64 makes Base64.decode throw, and runCatching turns that into null.
 */
internal fun ByteArray.decodeBase64(flags: Int = Base64.NO_WRAP): ByteArray? = runCatching {
    Base64.decode(this, flags)
}.getOrNull()

internal fun String.decodeBase64Text(flags: Int = Base64.NO_WRAP): ByteArray? = runCatching {
    toByteArray(Charsets.UTF_8).decodeBase64(flags)
}.getOrNull()

internal fun ByteArray.encodeBase64String(flags: Int = Base64.NO_WRAP): String? = runCatching {
    Base64.encodeToString(this, flags)
}.getOrNull()

/**
 * Yields null when the decode fails; otherwise it reads the decoded bytes as UTF-8.
 */
internal fun ByteArray.decodeBase64ToUtf8(flags: Int): String? = decodeBase64(flags)?.toString(Charsets.UTF_8)

internal fun String.decodeBase64StringToUtf8(flags: Int): String? {
    return toByteArray(Charsets.UTF_8).decodeBase64ToUtf8(flags)
}

/**
 * Divides by max, rounds to steps of 1/accuracy, then clamps to 0..1. For example, 1 with max 3
 * gives 0.333, times 100 is 33.3, rounds to 33 and ends as 0.33. Likewise, 120 with max 100 gives
 * 1.2 and is clamped to 1. An accuracy of zero or less skips the rounding.
 */
internal fun Number.normalizeRatio(max: Float, accuracy: Float = 100f): Float {
    return ((if (accuracy > 0) (toFloat() / max * accuracy).roundToInt().toFloat() / accuracy else toFloat() / max))
        .coerceIn(0f, 1f)
}

internal fun Any?.toInteger(fallback: Int? = null): Int? = integerConverter.int(this, fallback)

internal fun Any?.toLong(fallback: Long? = null): Long? = longConverter.long(this, fallback)

internal fun Any?.toDouble(fallback: Double? = null): Double? = doubleConverter.double(this, fallback)

internal fun Any?.toFloat(fallback: Float? = null): Float? = floatConverter.float(this, fallback)

internal fun Any?.toBoolean(fallback: Boolean? = null): Boolean? = booleanConverter.boolean(this, fallback)

internal fun List<*>.toJsonArray(): JSONArray = JSONArray().apply {
    this@toJsonArray.forEach { value ->
        JsonValueConverter.from(value)?.let { jsonValue ->
            put(jsonValue)
        }
    }
}

/**
 * From Android 13 registerReceiver takes an export flag, and this passes RECEIVER_EXPORTED so
 * broadcasts from other apps are delivered. Older versions use the two-argument form. The return
 * value is the sticky intent the filter matched, if any.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
internal fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}

/**
 * Matches keys case-insensitively by lowercasing both sides in the default locale. Null entries
 * and entries with a null key never match, and with duplicate keys the first in array order wins.
 */
internal fun <T : KeyedValue> Array<out T?>.findByKey(key: String?): T? {
    if (key.isNullOrEmpty()) {
        return null
    }

    val loweredKey = key.lowercase(Locale.getDefault())
    return firstOrNull { current ->
        current?.key?.lowercase(Locale.getDefault()).equals(loweredKey)
    }
}

/**
 * The safe cast yields null when the service is of another type, and runCatching yields null if
 * getSystemService throws.
 */
internal fun Context.getInputMethodManager(): InputMethodManager? {
    return runCatching { getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }.getOrNull()
}

internal fun Context.getUiModeManager(): UiModeManager? {
    return runCatching { getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager }.getOrNull()
}

internal fun Context.getLocationManager(): LocationManager? {
    return runCatching { getSystemService(Context.LOCATION_SERVICE) as? LocationManager }.getOrNull()
}

internal fun Context.getClipboardManager(): ClipboardManager? {
    return runCatching { getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager }.getOrNull()
}

/**
 * Walks down the baseContext chain, not the receiver itself. Each ContextWrapper level adds one to
 * the depth, so at most 10 base contexts are checked before giving up with null.
 */
internal fun ContextWrapper.findActivity(currentDepth: Int = 0): Activity? {
    if (currentDepth >= 10) {
        return null
    }

    return baseContext.let { context ->
        when (context) {
            is Activity -> context
            is ContextWrapper -> context.findActivity(currentDepth + 1)
            else -> null
        }
    }
}

/**
 * A linked map keeps the JSONObject's key iteration order, and a key whose value
 * JsonValueConverter.to maps to null is left out.
 */
internal fun JSONObject.toMap(): Map<String, Any> {
    val result = linkedMapOf<String, Any>()
    keys().asSequence().forEach { key ->
        JsonValueConverter.to(opt(key))?.let { value ->
            result[key] = value
        }
    }
    return result
}

/**
 * Does nothing for a null receiver and swallows any exception from flush.
 */
internal fun Flushable?.flushQuietly() {
    runCatching {
        this?.flush()
    }
}

/**
 * Overwrites all four edges of this rect with the dp form of the matching edge of rectPx, using
 * the given density.
 */
internal fun Rect.setDpRect(rectPx: Rect, density: Float) {
    set(
        JsonValueConverter.dpFromPx(density, rectPx.left),
        JsonValueConverter.dpFromPx(density, rectPx.top),
        JsonValueConverter.dpFromPx(density, rectPx.right),
        JsonValueConverter.dpFromPx(density, rectPx.bottom)
    )
}

internal fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this

/**
 * Clearing first means a null source leaves the collection empty rather than unchanged.
 */
internal fun <T> MutableCollection<T>.replaceAllItems(from: Collection<T>?) {
    clear()
    addAllIfNotNull(from)
}

internal fun <K, V> MutableMap<K, V>.replaceAllEntries(from: Map<K, V>?) {
    clear()
    putAllIfNotNull(from)
}

/**
 * Rounds to the nearest pixel, so 10 at density 2.75 gives 27.5, which becomes 28.
 */
internal fun Context.toPixels(value: Int): Int = (value * DisplayUtils.getDensity(this)).roundToInt()

internal fun Context.hasPermission(permission: String?): Boolean {
    return if (permission.isNullOrEmpty()) {
        false
    } else {
        runCatching {
            //检测权限是否被授权
            checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)
    }
}

internal fun String.isHttpUrl(): Boolean = startsWith("http://") || startsWith("https://")

/**
 * Elements that JsonValueConverter.to maps to null are dropped, so later elements shift to lower
 * indices than in the source array.
 */
internal fun JSONArray.toList(): List<Any> = mutableListOf<Any>().apply {
    for (index in 0 until length()) {
        JsonValueConverter.to(opt(index))?.let { value -> add(value) }
    }
}

internal fun Context.getTelephonyManager(): TelephonyManager? {
    return runCatching { getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager }.getOrNull()
}

/**
 * Zero returns early. Otherwise the scaled value is truncated by toInt rather than rounded, unlike
 * toPixels.
 */
internal fun Context.convertDimension(unit: Int, value: Float): Int {
    if (value == 0F) {
        return 0
    }
    return DisplayUtils.scaleFromDp(DisplayUtils.getScale(this), unit, value).toInt()
}

/**
 * Multiplies by max and clamps to 0..max. With max 200, 0.5 gives 100 and 1.2 gives 240, which is
 * clamped to 200.
 */
internal fun Number.scaleTo(max: Float): Float = (toFloat() * max / 1F).coerceIn(0F, max)

internal fun Context.dpToPx(value: Float): Int = convertDimension(TypedValue.COMPLEX_UNIT_DIP, value)
internal fun Context.getColorCompat(@ColorRes id: Int): Int = getColor(id)

internal fun Closeable?.closeQuietly() {
    runCatching {
        this?.close()
    }
}

/**
 * Prints the hash as unsigned hex, so a hashCode of -1 becomes "ffffffff".
 */
internal fun Any.toHexHash(): String = Integer.toHexString(hashCode())

/**
 * Returns a location using the best available provider then falls back to
 * any provider that has a cached last-known fix.  Never triggers a fresh GPS request.
 *
 * Returns null if no permission is available, no best provider can be chosen
 * or no provider has ever delivered a fix.
 */
@RequiresPermission(conditional = true, value = "android.permission.ACCESS_COARSE_LOCATION")
internal fun Context.getLastKnownLocation(): Location? {
    // Any exception thrown inside, such as a SecurityException from the location calls, ends in
    // the null return below.
    try {
        if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) return null
        val lm = getLocationManager() ?: return null

        // Try the best provider first
        val bestProvider: String = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            LocationManager.FUSED_PROVIDER
        else
            lm.getBestProvider(Criteria(), false)) ?: return null

        // getLastKnownLocation only reads the provider's cached fix and does not start a new
        // request.
        val fix = lm.getLastKnownLocation(bestProvider)
        if (fix != null) return fix

        // Fall back: walk every registered provider and take the first non-null cached fix
        val providers = lm.allProviders
        // The loop skips null provider names and the provider already tried above.
        if (providers.size > 1) {
            for (provider in providers) {
                if (provider == null || provider == bestProvider) continue
                val providerFix = lm.getLastKnownLocation(provider)
                if (providerFix != null) return providerFix
            }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * A null or empty source leaves the map untouched; otherwise its entries overwrite existing ones
 * with equal keys.
 */
internal fun <K, V> MutableMap<K, V>.putAllIfNotEmpty(from: Map<K, V>?) {
    if (!from.isNullOrEmpty()) {
        putAll(from)
    }
}

/**
 * MD5 yields a 16-byte digest. If MessageDigest cannot supply the algorithm, the result is null.
 */
internal fun ByteArray.md5(): ByteArray? = runCatching {
    val digest = MessageDigest.getInstance("MD5")
    digest.update(this)
    digest.digest()
}.getOrNull()

internal fun Context.getDownloadManager(): DownloadManager? {
    return runCatching {
        getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
    }.getOrNull()
}

/**
 * Copies this stream into [file] and closes both streams; returns the number of bytes copied.
 */
internal fun InputStream.copyToFile(file: File): Long = use { input ->
    BidMachineFilesBridge.fileOutputStreamCtor(file).use { output -> input.copyTo(output) }
}

/**
 * Entries from the source overwrite existing values with equal keys; a null source does nothing.
 */
internal fun <K, V> MutableMap<K, V>.putAllIfNotNull(from: Map<K, V>?) {
    from?.let { putAll(it) }
}

internal fun <T> MutableCollection<T>.addAllIfNotNull(from: Collection<T>?) {
    from?.let { addAll(it) }
}

/**
 * Puts the view back into this group at the index, or at the end when the index is out of range,
 * taking it from any parent it has now.
 */
internal fun ViewGroup.restoreChild(view: View, index: Int, layoutParams: ViewGroup.LayoutParams?) {
    (view.parent as? ViewGroup)?.removeView(view)
    // The view is removed from its old parent first, so the index is checked against the child
    // count after that removal. An index equal to childCount, or one out of range, becomes -1, and
    // addView treats -1 as appending at the end. For example, with 3 children an index of 5
    // appends the view.
    val position = if (index in 0..childCount) index else -1
    if (layoutParams != null) addView(view, position, layoutParams) else addView(view, position)
}

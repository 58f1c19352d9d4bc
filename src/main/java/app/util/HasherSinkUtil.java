/*
 * Static helpers that each forward one put call to the Guava Hasher passed as the first argument
 * and return the hasher's result, typed as PrimitiveSink. CanIgnoreReturnValue lets callers
 * discard that result and use each helper as a plain statement.
 */
package app.util;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class HasherSinkUtil {
    @CanIgnoreReturnValue
    public static PrimitiveSink putByte(Hasher hasher, byte b) {
        return hasher.putByte(b);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes) {
        return hasher.putBytes(bytes);
    }

    /**
     * Feeds only the length bytes that start at offset; offset and length must describe a range
     * inside the array.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes, int offset, int length) {
        return hasher.putBytes(bytes, offset, length);
    }

    /**
     * Guava reads the buffer's remaining bytes, so the buffer's position ends at its limit.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putBytes(Hasher hasher, ByteBuffer byteBuffer) {
        return hasher.putBytes(byteBuffer);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putShort(Hasher hasher, short s) {
        return hasher.putShort(s);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putInt(Hasher hasher, int i) {
        return hasher.putInt(i);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putLong(Hasher hasher, long value) {
        return hasher.putLong(value);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putFloat(Hasher hasher, float f) {
        return hasher.putFloat(f);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putDouble(Hasher hasher, double d) {
        return hasher.putDouble(d);
    }

    /**
     * Guava feeds true and false as the single bytes 1 and 0.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putBoolean(Hasher hasher, boolean z) {
        return hasher.putBoolean(z);
    }

    @CanIgnoreReturnValue
    public static PrimitiveSink putChar(Hasher hasher, char c) {
        return hasher.putChar(c);
    }

    /**
     * The text is encoded with the given charset before it is hashed, so the same characters can
     * give different hashes under different charsets.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putString(Hasher hasher, CharSequence charSequence, Charset charset) {
        return hasher.putString(charSequence, charset);
    }

    /**
     * Each char is fed as is, with no encoding, so the result may not match putString for the same
     * text.
     */
    @CanIgnoreReturnValue
    public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence charSequence) {
        return hasher.putUnencodedChars(charSequence);
    }
}

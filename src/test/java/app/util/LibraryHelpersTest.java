/*
 * Exercises the app/util helpers that wrap library calls: codec flag matching, DownloadCursor
 * navigation, list builders, file path joins and a Hasher forwarder. Each test calls the static
 * helper and compares its result with a known answer or with the same library call made directly.
 * Navigation runs over Rows, a small cursor whose position the helpers can change only through
 * moveToPosition. Every assertion there is therefore a trace of that one field.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.media3.exoplayer.offline.DownloadCursor;

import com.google.android.gms.internal.ads.zzfzp;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The app/util helpers over library internals that carry a rule of their own. */
public class LibraryHelpersTest {

    /** A cursor over count rows that, like Android's, stops at -1 and count. */
    private static final class Rows implements DownloadCursor {
        final int count;
        /**
         * Starts before the first row, as a fresh Android cursor does.
         */
        int position = -1;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public boolean moveToPosition(int target) {
            // Clamps to the range -1..count: with count 3, a target of 5 leaves position 3 (after
            // the last row) and a target of -4 leaves -1.
            position = Math.max(-1, Math.min(count, target));
            // Succeeds only for a real row: with count 3, target 5 returns false even though the
            // position moved to 3.
            return position == target && target >= 0 && target < count;
        }
    }

    @Test
    public void codecFlagsMatchOnLowBitsFourOrOnThreeWhenRequired() {
        // In binary 12 ends in 100, 11 in 011 and 13 in 101. The first matches without the flag,
        // the second only with it, and the third not even with it.
        assertTrue(CodecHelper.isCodecFlagMatch(12, false));
        assertFalse(CodecHelper.isCodecFlagMatch(11, false));
        assertTrue(CodecHelper.isCodecFlagMatch(11, true));
        assertFalse(CodecHelper.isCodecFlagMatch(13, true));
    }

    @Test
    public void downloadCursorMovesBetweenItsEnds() {
        // Trace for three rows: from -1, moveToNext goes to 0 and moveToLast to 2. The next
        // moveToNext asks for 3, fails and lands after the last row. moveToPrevious goes back to 2
        // and moveToFirst to 0.
        Rows rows = new Rows(3);
        assertTrue(DownloadCursorUtils.isBeforeFirst(rows));
        assertTrue(DownloadCursorUtils.moveToNext(rows));
        assertTrue(DownloadCursorUtils.isFirst(rows));
        assertTrue(DownloadCursorUtils.moveToLast(rows));
        assertTrue(DownloadCursorUtils.isLast(rows));
        assertFalse(DownloadCursorUtils.moveToNext(rows));
        assertTrue(DownloadCursorUtils.isAfterLast(rows));
        assertTrue(DownloadCursorUtils.moveToPrevious(rows));
        assertEquals(2, rows.getPosition());
        assertTrue(DownloadCursorUtils.moveToFirst(rows));
        assertEquals(0, rows.getPosition());
    }

    @Test
    public void emptyDownloadCursorIsBeforeFirstAndAfterLastButNeitherFirstNorLast() {
        // With no rows, position -1 counts as both before the first and after the last row, and
        // moving to the first row fails.
        Rows empty = new Rows(0);
        assertTrue(DownloadCursorUtils.isBeforeFirst(empty));
        assertTrue(DownloadCursorUtils.isAfterLast(empty));
        assertFalse(DownloadCursorUtils.isFirst(empty));
        assertFalse(DownloadCursorUtils.isLast(empty));
        assertFalse(DownloadCursorUtils.moveToFirst(empty));
    }

    @Test
    public void listBuildersKeepTheirArgumentsInOrder() {
        // A null argument keeps its place in the list instead of being dropped.
        assertEquals(Arrays.asList("a", "b", null, "d"), ListHelper.listOf("a", "b", null, "d"));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ListFactory.asList(1, 2, 3, 4, 5, 6));
    }

    @Test
    public void filePathsJoinTheChildUnderTheParent() {
        assertEquals(new File("/data/a/b").getPath(), FilePathUtil.joinPath(null, new File("/data"), "a/b"));
        // With a null parent, the relative child path comes back unchanged.
        assertEquals(new File("a/b").getPath(), FilePathUtil.resolvePath(null, "a/b", zzfzp.zza));
    }

    @Test
    public void hasherSinkForwardsEachPutToTheHasher() {
        byte[] bytes = {1, 2, 3};
        Hasher direct = Hashing.sha256().newHasher();
        // The reference sequence is fed straight to one hasher; putBytes(bytes, 1, 2) adds only
        // the values 2 and 3.
        direct.putByte((byte) 9).putBytes(bytes).putBytes(bytes, 1, 2).putBytes(ByteBuffer.wrap(bytes))
                .putShort((short) 5).putInt(6).putLong(7L).putFloat(1.5f).putDouble(2.5).putBoolean(true)
                .putChar('c').putString("odt", StandardCharsets.UTF_8).putUnencodedChars("odt");
        Hasher forwarded = Hashing.sha256().newHasher();
        // The helper returns the hasher it was given, so calls can be chained.
        assertSame(forwarded, HasherSinkUtil.putByte(forwarded, (byte) 9));
        HasherSinkUtil.putBytes(forwarded, bytes);
        HasherSinkUtil.putBytes(forwarded, bytes, 1, 2);
        HasherSinkUtil.putBytes(forwarded, ByteBuffer.wrap(bytes));
        HasherSinkUtil.putShort(forwarded, (short) 5);
        HasherSinkUtil.putInt(forwarded, 6);
        HasherSinkUtil.putLong(forwarded, 7L);
        HasherSinkUtil.putFloat(forwarded, 1.5f);
        HasherSinkUtil.putDouble(forwarded, 2.5);
        HasherSinkUtil.putBoolean(forwarded, true);
        HasherSinkUtil.putChar(forwarded, 'c');
        HasherSinkUtil.putString(forwarded, "odt", StandardCharsets.UTF_8);
        HasherSinkUtil.putUnencodedChars(forwarded, "odt");
        // Equal digests show that every helper fed the same values in the same order as the direct
        // calls. Any dropped, reordered or re-encoded put would change the SHA-256 result.
        assertEquals(direct.hash(), forwarded.hash());
    }
}

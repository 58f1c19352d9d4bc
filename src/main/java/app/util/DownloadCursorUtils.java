/*
 * Static helpers that express cursor navigation and position checks using only getPosition,
 * getCount and moveToPosition of a DownloadCursor. An empty cursor counts as both before first and
 * after last.
 */
package app.util;

import androidx.media3.exoplayer.offline.DownloadCursor;

public final class DownloadCursorUtils {

    public static boolean moveToNext(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() + 1);
    }

    public static boolean moveToPrevious(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() - 1);
    }

    public static boolean moveToLast(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getCount() - 1);
    }

    public static boolean isAfterLast(DownloadCursor cursor) {
        if (cursor.getCount() == 0) {
            return true;
        }
        // With 5 rows, position 5 is after last; an empty cursor has already returned true above.
        return cursor.getPosition() == cursor.getCount();
    }

    public static boolean moveToFirst(DownloadCursor cursor) {
        return cursor.moveToPosition(0);
    }

    public static boolean isFirst(DownloadCursor cursor) {
        // The count check keeps position 0 of an empty cursor from counting as first.
        return cursor.getPosition() == 0 && cursor.getCount() != 0;
    }

    public static boolean isLast(DownloadCursor cursor) {
        int count = cursor.getCount();
        // For an empty cursor, count - 1 is -1 and matches the before-first position, so count !=
        // 0 is needed.
        return cursor.getPosition() == count - 1 && count != 0;
    }

    public static boolean isBeforeFirst(DownloadCursor cursor) {
        if (cursor.getCount() == 0) {
            return true;
        }
        return cursor.getPosition() == -1;
    }
}

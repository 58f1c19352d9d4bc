package app.util;

import com.google.android.gms.internal.ads.zzfzl;
import com.google.android.gms.internal.ads.zzfzp;

import java.io.File;

/**
 * Utility for joining a parent directory and a child path.
 */
public final class FilePathUtil {

    /**
     * Resolves a child path relative to a parent file.
     * 
     * @param context not used
     * @param parent the parent directory
     * @param child the child path to resolve
     * @return the joined path as String
     */
    public static String joinPath(zzfzl context, File parent, String child) {
        return resolvePath(parent, child, zzfzp.zza);
    }

    /**
     * Resolves a child path relative to a parent file.
     * 
     * @param parent the parent directory
     * @param child the child path to resolve
     * @param strategy not used
     * @return the joined path as String
     */
    public static String resolvePath(File parent, String child, zzfzp strategy) {
        // A null parent yields the child alone, and a null child throws; for example /data with
        // a/b gives /data/a/b.
        File file = new File(parent, child);
        return file.getPath();
    }
}

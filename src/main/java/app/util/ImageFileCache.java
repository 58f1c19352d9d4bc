/*
 * Static helpers for an image cache directory inside the app's files directory, plus lookups of
 * string and drawable resources by name. Most methods resolve a bare file name against
 * getCacheDirectory. That method creates the directory on demand and returns null when it cannot,
 * and each caller treats null as failure. saveBitmap writes to a temp file first and renames it
 * onto the target only after the compress and close both succeed. saveBitmapAsync runs the same
 * save on a background task.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.jh.utils.DAULogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCache {

    public static String getStringResource(String pName, String pDefault) {
        int id = ResourceHelper.getIdByName("string", pName);
        // An id of 0 or -1 means not found and returns the default, as does a NotFoundException
        // from getString.
        if (id == 0 || id == -1) {
            return pDefault;
        }
        try {
            return AppContextProvider.getContext().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return pDefault;
        }
    }

    public static void saveBitmap(final Bitmap bmp, final String fileName) {
        // 参数检查
        if (bmp == null || TextUtils.isEmpty(fileName)) {
            // A null bitmap, an empty name or a missing cache directory ends the call with nothing
            // written.
            return;
        }

        File cacheDir = getCacheDirectory();
        if (cacheDir == null) {
            return;
        }

        File targetFile = new File(cacheDir, fileName);
        // The temp file sits in the same directory, so renameTo stays on one file system. The
        // nanoTime suffix keeps two saves of the same name from sharing a temp file.
        File tempFile = new File(cacheDir, fileName + "." + System.nanoTime() + ".tmp");

        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            Bitmap.CompressFormat format = getCompressFormat(fileName, bmp);
            // JPEG is written at quality 90. PNG is lossless and ignores the quality value.
            int quality = format == Bitmap.CompressFormat.JPEG ? 90 : 100;
            success = bmp.compress(format, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close may have lost buffered bytes, so the write counts as failed.
                    success = false;
                }
            }
        }

        if (success) {
            // Only a fully written file replaces the target. If the rename fails or compression
            // failed, the temp file is deleted.
            boolean renamed = tempFile.renameTo(targetFile);
            if (!renamed && tempFile.exists()) {
                tempFile.delete();
            }
        } else if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // Returns the text after the last slash: a/b/c.png gives c.png, while a/b/ or a name with
        // no slash gives an empty string.
        int lastSlash = url.lastIndexOf('/');
        return (lastSlash == -1 || lastSlash >= url.length() - 1)
                ? ""
                : url.substring(lastSlash + 1);
    }

    public static File getCacheDirectory() {
        if (AppContextProvider.getContext() == null) {
            return null;
        }
        File cacheDir = new File(AppContextProvider.getContext().getFilesDir(), "Advanta-528");
        // Returns null when there is no context, or when the directory is absent and mkdirs fails.
        return (cacheDir.exists() || cacheDir.mkdirs()) ? cacheDir : null;
    }

    /**
     * Same check as fileExists: true only for a non-empty name that exists in the cache directory.
     */
    public static boolean isFileCached(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        File dir = getCacheDirectory();
        return dir != null && new File(dir, fileName).exists();
    }

    public static File getTempDir() {
        if (AppContextProvider.getContext() == null) {
            return null;
        }
        // This is a separate directory from the cache; saveBitmap keeps its temp files beside the
        // target instead.
        File tempDir = new File(AppContextProvider.getContext().getFilesDir(), "AdvantaTemp-528");
        return (tempDir.exists() || tempDir.mkdirs()) ? tempDir : null;
    }

    public static boolean deleteFile(String fileName) {
        DAULogger.LogD(" deleteFile name " + fileName);
        if (TextUtils.isEmpty(fileName)) return false;
        File dir = getCacheDirectory();
        if (dir == null) return false;
        File file = new File(dir, fileName);
        // Returns false both when the file is absent and when delete fails.
        return file.exists() && file.delete();
    }

    /**
     * Moves a regular file into targetDirPath under its own name, creating the directory if
     * needed. Fails when the source is not an existing file or when the target path is a file.
     */
    public static boolean moveFile(String sourcePath, String targetDirPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetDirPath)) {
            return false;
        }

        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return false;
        }

        File targetDir = new File(targetDirPath);
        if (targetDir.isFile()) {
            return false;
        }

        // 如果目标目录不存在，尝试创建它
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                DAULogger.LogD(" 无法创建目标目录 ");
                return false;
            }
        }

        // 1. 使用renameTo尝试移动
        File targetFile = new File(targetDir, sourceFile.getName());
        // renameTo is tried first. If it fails, for example across file systems, the bytes are
        // copied and then the source is deleted.
        if (sourceFile.renameTo(targetFile)) {
            DAULogger.LogD("文件移动成功(renameTo)! targetDirPath " + targetDirPath + " sourcePath " + sourcePath);
            return true;
        }

        // 2. 如果renameTo失败，尝试复制+删除
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFile)) {

            // A file of the same name in the target directory is overwritten. read returns -1 at
            // end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();

            // 复制成功后删除源文件
            if (sourceFile.delete()) {
                DAULogger.LogD("文件移动成功! targetDirPath " + targetDirPath + " sourcePath " + sourcePath);
                return true;
            } else {
                DAULogger.LogD("无法删除源文件");
                return false;
            }
        } catch (IOException e) {
            DAULogger.LogD("文件移动失败: " + e.getMessage());
            return false;
        }
    }


    public static Drawable getDrawableResource(Context context, String drawableName) {
        if (context == null || TextUtils.isEmpty(drawableName)) {
            return null;
        }
        try {
            Resources resources = context.getResources();
            int resId = ResourceHelper.getIdByName("drawable", drawableName);
            // A name that resolves to no drawable makes ResourcesCompat throw; the exception is
            // caught and the method returns null.
            return ResourcesCompat.getDrawable(resources, resId, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap.CompressFormat getCompressFormat(String fileName, Bitmap bmp) {
        // JPEG is chosen only when the name ends in .jpg or .jpeg, in any letter case, and the
        // bitmap has no alpha. An opaque photo.JPG gives JPEG; logo.jpg with alpha, or shot.webp,
        // gives PNG.
        String lowerCaseName = fileName.toLowerCase();
        return (lowerCaseName.endsWith(".jpg") || lowerCaseName.endsWith(".jpeg")) && !bmp.hasAlpha()
                ? Bitmap.CompressFormat.JPEG
                : Bitmap.CompressFormat.PNG;
    }

    public static void saveBitmapAsync(final Bitmap bmp, final String fileName) {
        // Returns at once. The save runs on a task named ad-api-imgcache and reports no outcome.
        ExecutorFactory.submit(new NamedRunnable("ad-api-imgcache") {

            @Override
            protected void execute() {
                saveBitmap(bmp, fileName);
            }
        });
    }

    public static boolean fileExists(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        File dir = getCacheDirectory();
        return dir != null && new File(dir, fileName).exists();
    }

    public static String getFilePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        File dir = getCacheDirectory();
        if (dir == null) {
            return "";
        }
        File file = new File(dir, fileName);
        // Returns the absolute path only for an existing file, otherwise an empty string, never
        // null.
        return file.exists() ? file.getAbsolutePath() : "";
    }
}

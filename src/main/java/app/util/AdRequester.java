package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a house ad's material (its video, play resource, icon) from its URL into the material
 * cache (ImageFileCache's directory) under the URL's file name, on a background thread; material
 * cached already is not fetched again. The callback runs on the main thread, with the local path
 * or with why it failed.
 */
public class AdRequester {

    public interface AdRequestCallback {
        void onRequestSuccess(String path);

        void onRequestFailure(String errorMsg);
    }

    public static void request(final String url, final AdRequestCallback callback) {
        final String fileName = ImageFileCache.getFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            deliver(callback, null, "no material at \"" + url + "\"");
            return;
        }
        ExecutorFactory.submit(new NamedRunnable("ad-api-material") {
            @Override
            protected void execute() {
                String path = ImageFileCache.getFilePath(fileName);
                try {
                    if (path.isEmpty()) {
                        path = fetch(url, fileName);
                    }
                    deliver(callback, path, null);
                } catch (IOException e) {
                    deliver(callback, null, e.toString());
                }
            }
        });
    }

    /**
     * Written to the temp directory first and moved into the cache whole.
     */
    private static String fetch(String url, String fileName) throws IOException {
        File cacheDir = ImageFileCache.getCacheDirectory();
        File tempDir = ImageFileCache.getTempDir();
        if (cacheDir == null || tempDir == null) {
            throw new IOException("no material cache");
        }
        File temp = new File(tempDir, fileName);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        if (!ImageFileCache.moveFile(temp.getPath(), cacheDir.getPath())) {
            throw new IOException("could not cache " + fileName);
        }
        return ImageFileCache.getFilePath(fileName);
    }

    private static void deliver(final AdRequestCallback callback, final String path, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    callback.onRequestSuccess(path);
                } else {
                    callback.onRequestFailure(error);
                }
            }
        });
    }
}

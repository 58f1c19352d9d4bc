/*
 * Records the device log into a text file, but only when a marker file exists on external storage.
 * startRecord clears the log buffer with logcat -c, starts a new logcat process at the chosen
 * level, and hands that process's output to saveLogToCache. saveLogToCache picks a new timestamped
 * file in the app's external files directory and copies the matching lines into it on a background
 * task from ExecutorFactory. One instance per process is created through getInstance. The enable
 * check runs only in the constructor, so a marker file created later has no effect while that
 * instance lives.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.common.common.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LogcatFileRecorder {
    private static String logTag="LogcatFile";

    /**
     * Created on first use in getInstance; volatile so the double-checked lock there hands other
     * threads a fully built object.
     */
    private static volatile LogcatFileRecorder instance;
    /**
     * The logcat process now being read; startRecord destroys the old one before it launches
     * another.
     */
    private Process logcatProcess;
    /**
     * Empty means no name has been made yet; saveLogToCache clears it so each recording gets a new
     * file.
     */
    private String fileName = "";
    /**
     * Shared between the calling thread and the copy task: the task sets it, and the next
     * saveLogToCache closes it, which makes the older task's next write fail.
     */
    private BufferedWriter writer = null;

    public interface RecordListener {

    }

    private Context context;
    /**
     * Text matched anywhere in a line, ignoring case; when empty, every line is kept.
     */
    private String tagFilter = "";
    /**
     * Lowest priority logcat prints, passed as the *:level spec; V lets every priority through.
     */
    private String logLevel = "V";
    /**
     * Fixed at construction; when false, startRecord returns without doing anything.
     */
    private final boolean recordEnabled;

    private LogcatFileRecorder(Context context) {
        this.context = context;
        recordEnabled = isRecordEnabled(context);
    }

    /**
     * The first null test skips the lock once the instance exists, and the second test inside the
     * lock stops two threads that both saw null from each building one. Only the first caller's
     * context is kept.
     */
    public static LogcatFileRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (LogcatFileRecorder.class) {
                if (instance == null)
                    instance = new LogcatFileRecorder(context);
            }
        }
        return instance;
    }

    /**
     * Recording is on only if the file <external storage>/APP_TOOLS/<name>_RecodeLogFile exists,
     * where <name> is the string ResourceHelper returns for ConfigKey.APP_NAME. For a name of
     * demo, the file is APP_TOOLS/demo_RecodeLogFile.
     */
    private boolean isRecordEnabled(Context context) {
        String fileName = "RecodeLogFile";
        String path = ResourceHelper.getStringByName(context, ConfigKey.APP_NAME.name);
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + path + "_" + fileName;
        File file = new File(path);
        return file.exists();
    }

    private String getFileName() {
        logDebug("getFileName");
        if (fileName.equals("")) {
            generateFileName();
        }
        logDebug("getFileName---fileName:" + fileName);
        return fileName;
    }

    /**
     * Formats the current time as month-day_hour:minute:second and adds _log.txt. There is no year
     * and no millisecond part, so two recordings started in the same second get the same name.
     */
    private void generateFileName() {
        logDebug("generateFileName");
        long timestamp = System.currentTimeMillis();
        String timeStr = String.valueOf(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd_HH:mm:ss");
        fileName = sdf.format(new Date(Long.parseLong(timeStr))) + "_log.txt";
    }

    /**
     * Closes the writer left by an earlier recording and picks a new file name. It then starts a
     * task that copies lines from the stream into that file until the stream ends or a read or
     * write fails.
     */
    @SuppressWarnings("all")
    private void saveLogToCache(InputStream in, final RecordListener listener) {
        logDebug("saveLogToCache");
        if (null != writer) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
        // Clearing the name makes getFileName generate a fresh one, so this recording does not
        // write into the previous file.
        fileName = "";
        // The filter text goes into the regex as it is; for the filter Player the pattern is
        // .*Player.*, which keeps any line that contains player in any case.
        final String regex = ".*" + tagFilter + ".*";
        logDebug("regex:" + regex);
        final String name = getFileName();
        // getExternalFilesDir(null) is the app's own directory on external storage, so writing
        // there needs no storage permission.
        File cacheDir = context.getExternalFilesDir(null);
        final File file = new File(cacheDir, name);
        // Copying runs on the executor because the logcat stream does not end on its own and would
        // block the caller.
        ExecutorFactory.submit(new NamedRunnable("uncategorized-LogcatFileHelper") {
            @Override
            public void execute() {
                BufferedWriter out = null;
                try {
                    // 打开文件输出流
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    out = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                    // Publishing the writer lets a later saveLogToCache close it and end this
                    // copy.
                    writer = out;
                    // 读取 logcat 进程的输入流内容，如果有指定过滤内容,只保存符合指定过滤内容的日志
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // An empty filter skips the regex; otherwise find with CASE_INSENSITIVE
                        // keeps a line when the pattern matches anywhere in it.
                        if (TextUtils.isEmpty(tagFilter) || Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(line).find()) {
                            out.write(line);
                            // Lines end in CRLF whatever the platform is, and each kept line is
                            // flushed so the file stays current if the task stops abruptly.
                            out.write("\r\n");
                            // 刷新缓冲区
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a write to a writer closed by a newer recording, ends
                    // the copy; the failure is only logged.
                    logDebug("read logcat process failed. message: " + e.getMessage());
                } finally {
                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                        // The shared field is cleared only while it still holds this task's
                        // writer, so a newer recording's writer is left in place.
                        if (writer == out) {
                            writer = null;
                        }
                    }
                }
            }
        });
    }

    private void logDebug(String s) {
        Logger.LogD(logTag, s);
    }

    /**
     * Clears the log buffer and waits for that, so the file holds only entries logged afterwards.
     * It then replaces any running logcat process with one that prints time-stamped lines and
     * passes its output to saveLogToCache. Errors starting a process are only logged. An interrupt
     * while waiting restores the thread's interrupt flag and skips the rest.
     */
    public void startRecord(final RecordListener listener) {
        if (!recordEnabled) return;
        logDebug("startRecord---logTag:" + tagFilter + ",logLevel:" + logLevel);
        try {
            List<String> cmdList = new ArrayList<>();
            cmdList.add("logcat");
            cmdList.add("-v");
            cmdList.add("time");
            // With logLevel V this is *:V, which shows every tag at every priority.
            cmdList.add("*:" + logLevel);
            List<String> clearCmdList = new ArrayList<>();
            clearCmdList.add("logcat");
            clearCmdList.add("-c");
            Runtime.getRuntime().exec(clearCmdList.toArray(new String[clearCmdList.size()])).waitFor();
            // Destroying the old process ends its output stream, so the previous copy task reaches
            // end of input.
            if (null != logcatProcess) {
                logcatProcess.destroy();
            }
            logcatProcess = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
            InputStream in = logcatProcess.getInputStream();
            saveLogToCache(in, listener);
        } catch (IOException e) {
            logDebug("startRecord---exception:" + e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            logDebug("startRecord---exception:" + e.toString());
            Thread.currentThread().interrupt();
        }
    }

}

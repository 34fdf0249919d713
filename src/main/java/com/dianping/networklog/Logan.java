package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's diagnostic log. Each line goes to logcat and, once init has run, to the day's file
 * under files/logan ("yyyy-MM-dd.log"), with its time, type and tags, for later upload.
 */
public class Logan {
    private static final String TAG = "Logan";
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static final List<UploadCallback> uploadCallbacks = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static volatile int appId;
    private static volatile File directory;

    /**
     * Told when the log files of a day are uploaded (reason, task id).
     */
    public interface UploadCallback {
        void onUpload(String reason, String taskId);
    }

    public static synchronized void init(Context ctx, int id) {
        context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        if (context != null) {
            File dir = new File(context.getFilesDir(), "logan");
            if (dir.isDirectory() || dir.mkdirs()) {
                directory = dir;
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static int getAppId() {
        return appId;
    }

    /** The directory the day files are in; null before init. */
    public static File getDirectory() {
        return directory;
    }

    public static void addUploadCallback(UploadCallback callback) {
        if (callback != null) {
            uploadCallbacks.add(callback);
        }
    }

    public static void w(String log, int type) {
        w(log, type, (String[]) null);
    }

    public static void w(String log, int type, String[] tags) {
        write(log, type, tags);
    }

    /**
     * level is the upload priority; the day file keeps every line alike.
     */
    public static void w(String log, int type, int level, String[] tags) {
        write(log, type, tags);
    }

    public static void WARN(String code, String log, int type, String[] tags) {
        write("[" + code + "] " + log, type, tags);
    }

    public static void FATAL(String code, String log, int type, String[] tags, String source) {
        write("[" + code + "][" + source + "] " + log, type, tags);
    }

    private static void write(final String log, final int type, final String[] tags) {
        if (log == null) {
            return;
        }
        final StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())).append(' ').append(type);
        if (tags != null) {
            for (String tag : tags) {
                line.append(" #").append(tag);
            }
        }
        line.append(' ').append(log);
        Log.i(TAG, line.toString());
        final File dir = directory;
        if (dir == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
                Writer out = null;
                try {
                    out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                    out.write(line.toString());
                    out.write('\n');
                } catch (IOException e) {
                    Log.w(TAG, "write failed: " + e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}

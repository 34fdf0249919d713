package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    public interface GetLogCatListener {
        /**
         * 每读到一行调用一次，返回 false 时停止读取。
         */
        boolean handleLogLine(String line);

        void onError(Throwable throwable);
    }

    /**
     * 在子线程里持续读取 logcat，写入 logFile。tag 为空时读取全部日志，level 为空时取 V。
     */
    public static void getLogCat(final String tag, final String level, final File logFile, final GetLogCatListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("logcat");
                    command.add("-v");
                    command.add("time");
                    if (!TextUtils.isEmpty(tag)) {
                        command.add("-s");
                        command.add(tag + ":" + (TextUtils.isEmpty(level) ? "V" : level));
                    }
                    process = Runtime.getRuntime().exec(command.toArray(new String[0]));
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                         Writer writer = new FileWriter(logFile, true)) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (listener != null && !listener.handleLogLine(line)) {
                                break;
                            }
                            writer.write(line);
                            writer.write('\n');
                            writer.flush();
                        }
                    }
                } catch (Throwable t) {
                    if (listener != null) {
                        listener.onError(t);
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }, "mrn-logcat").start();
    }
}

/*
 * Appends each saved RecordViewAction as one Gson JSON line to recorder.txt in the app cache
 * directory, through a lazily created singleton. Call init with a non-null Context before save,
 * because filePath stays null until then. Saves are skipped while Recorder.enabled is false.
 */
package com.meituan.android.hplus.overwatch.track.store;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.util.FileUtil2;

import java.io.File;

public final class FileRecordStore implements RecordStore {

    private static volatile FileRecordStore instance;

    private String filePath;

    public static FileRecordStore getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (FileRecordStore.class) {
                if (instance == null) {
                    instance = new FileRecordStore();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            filePath = context.getApplicationContext().getCacheDir().getAbsolutePath()
                    + File.separator + "recorder.txt";
        }
    }

    @Override
    public void save(RecordViewAction record) {
        if (Recorder.enabled) {
            FileUtil2.appendLine(filePath, new Gson().toJson(record));
        }
    }
}

/*
 * Loads every saved UploadParams file ending in ".cfg" from one directory on a background
 * AsyncTask thread and hands the rebuilt HopedResult list to a ResultListener2. UploadManager
 * creates the task, sets its params and decides when to execute it; the params path must be the
 * directory to scan. When the task finishes or is cancelled it removes itself from the manager,
 * asks the manager to start the next pending task, and only then notifies the listener.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * load the saved upload params files (*.cfg) in a local directory
 */
public class ParamsLoadTask extends BaseUploadTask {
    /**
     * Holds the directory to scan in its path and the optional name that forms part of the manager
     * key; setParams must be called before execution.
     */
    private UploadParams params;

    /**
     * Sets the inherited listener and recorder fields; recorder is the manager that queued this
     * task.
     */
    public ParamsLoadTask(UploadManager recorder, ResultListener2<List<HopedResult>> listener) {
        this.listener = listener;
        this.recorder = recorder;
    }

    public ParamsLoadTask setParams(UploadParams params) {
        this.params = params;
        return this;
    }


    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStart(null);
        }
    }

    @Override
    public List<HopedResult> doInBackground(Void... params) {
        return loadResults();
    }

    @Override
    public void onPostExecute(List<HopedResult> result) {
        deliverResult(result);
    }

    @Override
    public void onCancelled(List<HopedResult> results) {
        deliverCancel(results);
    }

    /**
     * Removing the task before startNextTask matters, because the manager only starts a pending
     * task once its running list is empty.
     */
    public void deliverResult(List<HopedResult> data) {
        // Rebuilds the key loadParams registered: the path (the directory) plus "_" and the name
        // when one is set, e.g. "dir/7/12_3_front".
        recorder.removeTask(params.getPath() + (TextUtils.isEmpty(params.getName()) ? "" : ("_" + params.getName())));
        recorder.startNextTask();
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    /**
     * Follows the same removal and queue order as deliverResult, but reports the partial results
     * through onFailure.
     */
    public void deliverCancel(List<HopedResult> data) {
        super.onCancelled(data);
        recorder.removeTask(params.getPath() + (TextUtils.isEmpty(params.getName()) ? "" : ("_" + params.getName())));
        recorder.startNextTask();
        if (listener != null) {
            listener.onFailure(data);
        }
    }


    /**
     * Returns null when the directory does not exist, an empty list when no file parses, and
     * otherwise one entry per readable .cfg file.
     */
    public List<HopedResult> loadResults() {
        File file = new File(params.getPath());
        if (!file.exists()) {
            return null;
        }
        // File.list returns null when the path is not a directory or cannot be read.
        String[] strings = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".cfg");
            }
        });

        if (strings == null || strings.length < 0) {
            return null;
        }

        ArrayList<HopedResult> results = new ArrayList<HopedResult>();
        for (int i = 0; i < strings.length; i++) {
            String str = readFile(params.getPath() + File.separator + strings[i]);
            if (!TextUtils.isEmpty(str)) {
                // Lenient mode lets Gson accept loosely formed JSON; a file that still fails to
                // parse is skipped instead of aborting the whole load.
                JsonReader reader = new JsonReader(new StringReader(str));
                reader.setLenient(true);
                // This local deliberately shadows the params field, which still supplies the
                // directory path on the next pass of the loop.
                UploadParams params;
                try {
                    params = MHotelGsonProvider.getInstance().get().fromJson(reader, UploadParams.class);
                } catch (JsonParseException e) {
                    params = null;
                }
                if (params != null) {
                    HopedResult result = HopedResult.convert(params);
                    results.add(result);
                }
            }
        }
        return results;
    }

    /**
     * Joins every line with a trailing "\n", so lines "a" and "b" give "a\nb\n"; returns null for
     * a missing file and whatever was read so far if reading fails.
     */
    private String readFile(String filePath) {
        String line;
        String str = "";
        File params = new File(filePath);
        if (!params.exists()) {
            return null;
        }
        InputStream fis = null;
        try {
            fis = new FileInputStream(params);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                str += line + "\n";
            }
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }
}

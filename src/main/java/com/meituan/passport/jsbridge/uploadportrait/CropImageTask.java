/*
 * Wraps an AsyncTask around a CropTaskListener: onBackground runs on the worker thread, then
 * onFinished runs on the main thread after it ends. Parameters and the result are unused, and
 * doInBackground always returns null.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.os.AsyncTask;

public class CropImageTask extends AsyncTask<Object, Object, Object> {
    private CropTaskListener loader;

    public CropImageTask(CropTaskListener loader) {
        this.loader = loader;
    }

    @Override
    public Object doInBackground(Object... params) {
        if (loader != null) {
            loader.onBackground();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object object) {
        super.onPostExecute(object);

        if (loader != null) {
            loader.onFinished();
        }
    }

    /**
     * AsyncTask skips onPostExecute once the task is cancelled, so a cancelled task never reaches
     * onFinished.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    public interface CropTaskListener {
        void onBackground();

        void onFinished();
    }
}

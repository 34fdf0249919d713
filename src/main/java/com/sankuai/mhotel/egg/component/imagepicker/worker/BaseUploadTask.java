/*
 * Abstract AsyncTask base that holds the UploadManager a subclass reports back to and the
 * ResultListener2 that receives its typed callbacks.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseUploadTask<Intermediate, Result> extends AsyncTask<Void, Void, Intermediate> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected UploadManager recorder;
    protected ResultListener2<Result> listener;

    public void setListener(ResultListener2<Result> listener) {
        this.listener = listener;
    }
}

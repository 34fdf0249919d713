/*
 * Base background task that takes no parameters or progress and yields an Intermediate value,
 * holding a PickerListener typed to Result and a PickerCallback for subclasses.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PickerAsyncTask<Intermediate, Result> extends AsyncTask<Void, Void, Intermediate> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected PickerListener<Result> listener;
    protected PickerCallback callback;

    public void setListener(PickerListener<Result> listener) {
        this.listener = listener;
    }
}

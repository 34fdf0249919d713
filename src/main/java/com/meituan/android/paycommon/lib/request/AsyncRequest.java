/*
 * Lets a form request run asynchronously by handing itself, a callback and a request code to
 * PayRequestTask.
 */
package com.meituan.android.paycommon.lib.request;

import com.meituan.android.paycommon.lib.asynctask.PayRequestTask;

public abstract class AsyncRequest<T> extends FormRequest<T> {

    public void executeAsync(RequestCallback callback, int requestCode) {
        new PayRequestTask<T>().executeRequest(this, callback, requestCode);
    }
}

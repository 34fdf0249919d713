/*
 * Receives start, result, error and finish notifications for an asynchronous request, each tagged
 * with its request code.
 */
package com.meituan.android.paycommon.lib.request;

public interface RequestCallback {

    public void onStart2(int requestCode);

    public void onResult(int requestCode, Object data);

    public void onFinish2(int requestCode);

    public void onError(int requestCode, Exception e);

}

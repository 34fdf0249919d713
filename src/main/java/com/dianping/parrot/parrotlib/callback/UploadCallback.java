package com.dianping.parrot.parrotlib.callback;

/**
 * Reports a media upload: onSuccess with the uploaded url, else onFailure.
 */
public interface UploadCallback {
    public void onSuccess(String url);

    public void onFailure();
}

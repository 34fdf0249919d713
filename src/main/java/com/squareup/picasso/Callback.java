package com.squareup.picasso;

/**
 * into(ImageView, Callback) 的结果回调，在主线程调用。
 */
public interface Callback {
    void onSuccess();

    void onError();
}

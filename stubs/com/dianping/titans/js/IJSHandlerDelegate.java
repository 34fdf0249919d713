// Stand-in for com.dianping.titans (web container, not rebuilt here): the handle a bridge method answers the page through.
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

public interface IJSHandlerDelegate<T> {
    interface OnDestroyListener {
        void onDestroy();
    }

    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    void successCallback(T result);

    void failCallback(T result);

    void actionCallback(T result);

    Context getContext();

    void setOnDestroyListener(OnDestroyListener listener);
}

/*
 * Receives the fetched bitmap or the failure, each tagged with a source string.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onSuccess(String uri, Bitmap bitmap);

    void onError(String uri, Exception e);
}

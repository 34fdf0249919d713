/*
 * Receives a load's outcome, tagged with the caller's id: a bitmap or an exception.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onSuccess(String outerId, Bitmap bitmap);

    void onError(String outerId, Exception e);
}

/*
 * A Bitmap-to-Bitmap step identified by a string key.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;

public interface ImageTransformation {

    Bitmap transform(Bitmap bitmap);

    String key();
}

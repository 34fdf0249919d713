/*
 * A transformation that maps one bitmap to another and exposes a string key.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;

public interface BitmapTransformation extends ImageTransformation {
    String key();

    Bitmap transform(Bitmap bitmap);
}

/*
 * Chainable image request: each option method returns a RequestBuilder so calls can be strung
 * together, and into, intoCallback or intoFile ends the chain by sending the result to a view, a
 * callback or a file.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.io.File;

public interface RequestBuilder {

    RequestBuilder reset();

    RequestBuilder placeholderRes(int resId);

    RequestBuilder placeholderDrawable(Drawable drawable);

    RequestBuilder errorRes(int resId);

    RequestBuilder errorDrawable(Drawable drawable);

    RequestBuilder resize(int width, int height);

    RequestBuilder resizeDown(int width, int height);

    RequestBuilder centerCrop();

    RequestBuilder centerInside();

    RequestBuilder config(Bitmap.Config config);

    RequestBuilder setFlags(boolean firstFlag, boolean secondFlag);

    void into(ImageView imageView);

    void intoCallback(ImageLoadCallback callback);

    void intoFile(File file, @Nullable ValueConsumer consumer);
}

/*
 * Adapts a BitmapDecoder to Glide's ResourceDecoder for ImageVideoWrapper sources and reads only
 * the wrapper's stream. It decodes that stream at the requested size and returns the Bitmap
 * wrapped as a bitmap-only GifBitmapWrapper resource.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class PicassoImageVideoBitmapDecoder
    implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {

    private BitmapDecoder decoder;

    PicassoImageVideoBitmapDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(com.bumptech.glide.load.model.ImageVideoWrapper source,
            int width, int height) throws IOException {
        InputStream streamLocal = source.getStream();
        Bitmap bitmap = null;
        // When the source has no stream, no decode runs and bitmap is still null when it is passed
        // on to be wrapped.
        if (streamLocal != null) {
            try {
                bitmap = decoder.decode(streamLocal, width, height);
            } finally {
                if (streamLocal != null) {
                    try {
                        streamLocal.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource = com.bumptech.glide.load.resource.bitmap.c_2.a(bitmap, null,
                v.getBitmapPool());
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper gifBitmap = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null);
        return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(gifBitmap);
    }

    /**
     * Glide mixes this id into its cache key, so changing the string stops results cached under
     * the old id from matching.
     */
    @Override
    public String getId() {
        return "com.squareup.picasso.PicassoImageVideoBitmapDecoder";
    }
}

/*
 * Adapts a BitmapDecoder to Glide's ResourceDecoder for files. The file is opened as a stream and
 * decoded to a Bitmap at the requested size, and the Bitmap is returned wrapped as a bitmap-only
 * GifBitmapWrapper resource.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicassoFileToStreamDecoder implements com.bumptech.glide.load.ResourceDecoder<File, com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> {
    private BitmapDecoder decoder;

    PicassoFileToStreamDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper> decode(File source, int width,
            int height) throws IOException {
        InputStream is = null;
        Bitmap bitmap;
        // The finally block closes the stream whether decoding returns or throws; a failure in
        // close is swallowed so it cannot replace the decoded result or the decoder's own
        // exception.
        try {
            is = new FileInputStream(source);
            bitmap = decoder.decode(is, width, height);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource = com.bumptech.glide.load.resource.bitmap.c_2.a(bitmap, null,
                v.getBitmapPool());
        // The GIF side is null, so the wrapper carries only the bitmap.
        com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper gifBitmap = new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper(bitmapResource, null);
        return new com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource(gifBitmap);
    }

    @Override
    public String getId() {
        return "com.squareup.picasso.PicassoFileToStreamDecoder";
    }
}

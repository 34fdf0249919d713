package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class ac
    implements com.bumptech.glide.load.e_2<com.bumptech.glide.load.model.g, com.bumptech.glide.load.resource.gifbitmap.a_2> {

    private e_2 a;

    ac(e_2 a) {
        this.a = a;
    }

    @Override
    public com.bumptech.glide.load.engine.l<com.bumptech.glide.load.resource.gifbitmap.a_2> a(com.bumptech.glide.load.model.g source,
            int width, int height) throws IOException {
        InputStream streamLocal = source.a();
        Bitmap bitmap = null;
        // A null stream skips decoding. The bitmap then stays null and is still wrapped and
        // returned rather than failing.
        if (streamLocal != null) {
            // Closed in finally so the stream is released even when decoding throws. Close errors
            // are swallowed so they cannot replace a decoding exception.
            try {
                bitmap = a.a(streamLocal, width, height);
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
        com.bumptech.glide.load.resource.bitmap.c_2 bitmapResource = com.bumptech.glide.load.resource.bitmap.c_2.a(bitmap, null,
                v.c());
        com.bumptech.glide.load.resource.gifbitmap.a_2 gifBitmap = new com.bumptech.glide.load.resource.gifbitmap.a_2(bitmapResource, null);
        return new com.bumptech.glide.load.resource.gifbitmap.b_2(gifBitmap);
    }

    @Override
    public String a() {
        return "com.squareup.picasso.PicassoImageVideoBitmapDecoder";
    }
}

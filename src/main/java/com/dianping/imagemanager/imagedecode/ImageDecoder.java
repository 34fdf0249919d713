package com.dianping.imagemanager.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.dianping.imagemanager.utils.ImageTypes;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one image: its bounds, EXIF rotation and format, and decodes it with given options.
 * Each read opens the source anew.
 */
public abstract class ImageDecoder {
    protected final String path;
    protected final String privacyToken;
    private BitmapFactory.Options options;

    public ImageDecoder(String path, String privacyToken) {
        this.path = path;
        this.privacyToken = privacyToken;
    }

    protected abstract InputStream openStream() throws IOException;

    // 只解码尺寸，outWidth/outHeight/outMimeType
    public BitmapFactory.Options getOptions() {
        if (options == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = null;
            try {
                in = openStream();
                BitmapFactory.decodeStream(in, null, opts);
            } catch (IOException ignored) {
            } finally {
                close(in);
            }
            opts.inJustDecodeBounds = false;
            options = opts;
        }
        return options;
    }

    public int getRotation() {
        InputStream in = null;
        try {
            in = openStream();
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            close(in);
        }
    }

    public Bitmap decode(BitmapFactory.Options opts) throws IOException {
        InputStream in = openStream();
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            close(in);
        }
    }

    public ImageTypes.ImageType getType() {
        InputStream in = null;
        try {
            in = openStream();
            byte[] head = new byte[12];
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r == -1) {
                    break;
                }
                n += r;
            }
            return ImageTypes.getType(head, n);
        } catch (IOException e) {
            return ImageTypes.ImageType.UNKNOWN;
        } finally {
            close(in);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

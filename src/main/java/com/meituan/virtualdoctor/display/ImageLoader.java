/*
 * Shows a local image file in an ImageView, scaled down on decode, through one shared instance;
 * loadImage just forwards to load. load reads only the image bounds first, picks a power-of-two
 * sample size from them, then decodes for real.
 */
package com.meituan.virtualdoctor.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 诊断截图的缩略图加载：按目标尺寸采样解码本地图片，没有图或解码失败时显示占位图。
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param url         file:// 地址，null 表示这一格没有截图
     * @param placeholder 没有截图时的图
     * @param error       解码失败时的图
     */
    public void loadImage(ImageView imageView, String url, int placeholder, int error, int width, int height) {
        load(imageView, url, placeholder, error, width, height);
    }

    public void load(ImageView imageView, String url, int placeholder, int error, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        String path = Uri.parse(url).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles sample while the halved image still covers both targets. A target of zero or
        // less keeps sample at 1. Example: 4000x3000 into 1000x700 goes 1 to 2 to 4, then stops
        // because 4000/8 = 500 < 1000.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Without this reset the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file is missing or can't be decoded.
        if (bitmap == null) {
            imageView.setImageResource(error);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}

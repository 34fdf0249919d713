package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义位图解码：把数据流解码为不超过给定尺寸的 Bitmap。
 */
public interface BitmapDecoder {
    Bitmap decode(InputStream is, int width, int height) throws IOException;
}

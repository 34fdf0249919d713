package com.sankuai.mhotel.egg.service.bitmapfacade;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.io.File;

public interface ImageRequestBuilder {


    ImageRequestBuilder placeholder(int placeholderResId);

    ImageRequestBuilder fit();

    ImageRequestBuilder centerCrop();

    ImageRequestBuilder centerInside();

    ImageRequestBuilder noFade();

    /**
     * 以Bitmap方式加载
     */
    ImageRequestBuilder asBitmap();

    ImageRequestBuilder error(int errorResId);

    ImageRequestBuilder placeholder(Drawable placeHolderDrawable);

    ImageRequestBuilder error(Drawable errorDrawable);

    /**
     * In the Picasso builder a null ImageView throws. When there is no source, a placeholder that
     * was set is shown directly.
     */
    void into(ImageView imageView);

    /**
     * 调整图片大小，
     * 其中：
     * width<0 或 height<0 时，会解析出原始图片的大小，然后把小于0的一边设为原始宽、高的一半，
     *      此时必须给出uri或资源ID，否则抛异常。
     * 否则，直接使用给定的width、height
     * @param width 宽度
     * @param height 高度
     */
    ImageRequestBuilder resize(int width, int height);

    /**
     * The Picasso builder turns radius and margin into a RoundedCornersTransformation.
     */
    ImageRequestBuilder transformSize(int radius, int margin);

    ImageRequestBuilder config(Bitmap.Config config);

    /**
     * @param download 设置是否下载
     * @param cache 设置是否采用缓存
     */
    ImageRequestBuilder cachePolicy(boolean download, boolean cache);

    /**
     * 在后台线程获取Bitmap，并通过回调返回结果
     */
    void fetch(LoadCallback callback);

    /**
     * 下载图片到指定文件
     *
     * @param destFile 任务目标文件，不能为null
     * @param callback 加载完成后的回调，可以为null
     */
    void download(File destFile, @Nullable BitmapLoadCallback callback);
}

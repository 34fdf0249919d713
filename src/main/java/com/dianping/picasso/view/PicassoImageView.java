package com.dianping.picasso.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dianping.util.Daemon;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片节点的视图：在后台线程下载网络图片，解码后在主线程显示；地址在下载期间又变了则丢弃旧图。
 */
public class PicassoImageView extends ImageView {
    private volatile String imageUrl;

    public PicassoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImage(String url) {
        setImage(url, null);
    }

    /**
     * cacheType 只影响缓存策略，这里每次都重新下载。
     */
    public void setImage(final String url, Object cacheType) {
        if (url == null ? imageUrl == null : url.equals(imageUrl)) {
            return;
        }
        imageUrl = url;
        setImageDrawable(null);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Handler(Daemon.looper()).post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package com.dianping.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dianping.imagemanager.utils.LoadState;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.DownloadTask;
import com.dianping.imagemanager.utils.lifecycle.LifecycleManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示网络或本地图片的控件：setImage 之后在后台下载、按控件尺寸采样解码，回到主线程显示
 */
public class DPNetworkImageView extends ImageView {

    private static final ExecutorService downloader = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected LifecycleManager lifecycle;
    protected int targetImageWidth;
    protected int targetImageHeight;

    private volatile LoadState dataRequireState = LoadState.IDLE;
    private DownloadTask currentTask;

    public DPNetworkImageView(Context context) {
        this(context, null);
    }

    public DPNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadState getDataRequireState() {
        return dataRequireState;
    }

    /**
     * 普通模式按控件尺寸解码；子类的其他模式可不限尺寸
     */
    public boolean isDefaultMode() {
        return true;
    }

    /**
     * 控件已布局时目标尺寸取控件尺寸；还没布局时取屏幕尺寸
     */
    public boolean isTargetSizeValid() {
        if (getWidth() > 0 && getHeight() > 0) {
            targetImageWidth = getWidth();
            targetImageHeight = getHeight();
            return true;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        targetImageWidth = metrics.widthPixels;
        targetImageHeight = metrics.heightPixels;
        return false;
    }

    /**
     * url 可以是 http(s) 链接或本地文件路径；空串只清掉当前图片
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            currentTask = null;
            dataRequireState = LoadState.IDLE;
            setImageDrawableInternal(null, true, true);
            return;
        }
        isTargetSizeValid();
        final DownloadTask task = new DownloadTask(url, targetImageWidth, targetImageHeight);
        currentTask = task;
        onDownloadStarted(task);
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadResult result = download(task);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 期间又换了图片时丢掉这次结果
                        if (currentTask != task) {
                            return;
                        }
                        if (result.bitmap != null) {
                            onDownloadSucceed(task, result);
                        } else {
                            onDownloadFailed(task, result);
                        }
                    }
                });
            }
        });
    }

    private static DownloadResult download(DownloadTask task) {
        try {
            byte[] data = task.url.startsWith("http://") || task.url.startsWith("https://") ? fetch(task.url) : null;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            if (data != null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            } else {
                BitmapFactory.decodeFile(task.url, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, task.targetWidth, task.targetHeight);
            Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(task.url, options);
            return new DownloadResult(bitmap, bitmap == null ? "图片无法解码" : null);
        } catch (IOException e) {
            return new DownloadResult(null, e.getMessage());
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 2 的幂，使解出的图片不小于目标尺寸；不限尺寸（Integer.MAX_VALUE）时为 1
     */
    private static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }

    public void onDownloadStarted(DownloadTask task) {
        dataRequireState = LoadState.LOADING;
    }

    public void onDownloadSucceed(DownloadTask task, DownloadResult result) {
        dataRequireState = LoadState.SUCCEED;
        setImageDrawableInternal(new BitmapDrawable(getResources(), result.bitmap), true, true);
    }

    private void onDownloadFailed(DownloadTask task, DownloadResult result) {
        dataRequireState = LoadState.FAILED;
    }

    /**
     * 加载前或失败时显示的占位图
     */
    public void loadPlaceHolder(int resourceId) {
        setImageDrawableInternal(resourceId != 0 ? getResources().getDrawable(resourceId) : null, true, true);
    }

    /**
     * 换图片；refresh 时重绘，requestLayout 时重新布局
     */
    public void setImageDrawableInternal(Drawable drawable, boolean refresh, boolean requestLayout) {
        super.setImageDrawable(drawable);
        if (requestLayout) {
            requestLayout();
        }
        if (refresh) {
            invalidate();
        }
    }
}

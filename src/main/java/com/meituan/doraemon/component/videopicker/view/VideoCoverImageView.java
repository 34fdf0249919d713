package com.meituan.doraemon.component.videopicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选视频列表中的视频封面：按媒体库 id 取缩略图，取不到时从视频文件生成
 */
public class VideoCoverImageView extends ImageView {

    private static final ExecutorService THUMB_EXECUTOR = Executors.newSingleThreadExecutor();

    // 列表复用时只显示最后一次设置的视频
    private String mVideoKey;

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoInfo(final int videoId, final String path) {
        final String key = videoId + ":" + path;
        mVideoKey = key;
        THUMB_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                try {
                    if (videoId > 0) {
                        thumb = MediaStore.Video.Thumbnails.getThumbnail(getContext().getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }
                    if (thumb == null && !TextUtils.isEmpty(path)) {
                        thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                } catch (Exception e) {
                    thumb = null;
                }
                if (thumb == null) {
                    return;
                }
                final Bitmap bitmap = thumb;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(key, mVideoKey)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}

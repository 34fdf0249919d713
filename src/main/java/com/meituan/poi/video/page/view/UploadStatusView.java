/*
 * Shows an upload's state as an icon and a text line inflated into this frame: a success mark, a
 * spinning refresh icon with a progress value, a failure mark, or nothing. Callers drive it
 * through setStatusAndProgress, and setStatus forwards with progress 0.
 */
package com.meituan.poi.video.page.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 上传状态相关
 * -1: hide
 * 0: 上传成功，提示 √ 上传成功
 * 1: 上传中，刷新图标转动，提示上传进度
 * 2: 上传失败，感叹号 上传失败
 */
public class UploadStatusView extends FrameLayout {

    private int status = -1;
    private ImageView iconView;
    private TextView textView;
    private Animation refreshAnimation;

    public UploadStatusView(@NonNull Context context) {
        this(context, null);
    }

    public UploadStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_upload_status_view, this);
        iconView = findViewById(R.id.upload_status_icon);
        textView = findViewById(R.id.upload_status_text);
        // The animation is loaded once and reused on every in-progress call; the linear
        // interpolator keeps the rotation at a constant speed.
        refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.video_roate_anim);
        refreshAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 显示当前上传的状态
     *
     * @param status 状态码,-1: hide, 0: 上传成功, 1: 上传中, 2: 上传失败
     */
    public void setStatus(int status) {
        setStatusAndProgress(status, 0);
    }
    /**
     * 显示当前上传的状态
     *
     * @param status 状态码,-1: hide, 0: 上传成功, 1: 上传中, 2: 上传失败
     * @param progress 上传进度
     */
    public void setStatusAndProgress(int status, int progress) {
        if (iconView == null || textView == null) {
            return;
        }
        // Any code other than 1 stops the spin, so moving to success, failure, hidden or an
        // unknown code leaves the icon still.
        if (status != 1) {
            iconView.clearAnimation();
        }
        switch (status) {
            case -1:
                setVisibility(GONE);
                break;
            case 0:
                iconView.setImageResource(R.drawable.icon_upload_success_hint);
                textView.setText(R.string.poi_video_upload_success);
                break;
            case 1:
                iconView.setImageResource(R.drawable.upload_refresh);
                // The progress is formatted as a string into the resource text, so 42 fills the
                // placeholder as "42".
                String progressString = getResources().getString(R.string.poi_video_upload_progress, String.valueOf(progress));
                textView.setText(progressString);
                // This runs on every in-progress update, so calls with 40 and then 41 each start
                // the same rotation.
                iconView.startAnimation(refreshAnimation);
                break;
            case 2:
                iconView.setImageResource(R.drawable.upload_failed);
                textView.setText(R.string.poi_video_upload_failed);
                break;
            // An unknown code, such as 3, changes neither icon nor text but still makes the view
            // visible below, showing whatever was last set.
            default:
                break;
        }
        // Only code -1 skips this, so the view reappears as soon as any other code arrives after
        // hiding.
        if (status != -1) {
            setVisibility(VISIBLE);
        }
    }
}

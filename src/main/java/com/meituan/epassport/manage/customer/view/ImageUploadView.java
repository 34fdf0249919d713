package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.UploadFileInfo;

/**
 * 上传图片的格子：点击选择/拍摄图片，显示上传中、成功、失败（失败时点击重新选择）。上传成功后 getUploadImage 返回文件信息。
 */
public class ImageUploadView extends FrameLayout {

    public enum State {
        UPLOADING,
        SUCCEED,
        FAILED
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(String fileUrl);
    }

    private final TextView statusView;
    private OnAddClickListener onAddClickListener;
    private OnLoadSuccessListener onLoadSuccessListener;
    private UploadFileInfo.FileInfo uploadImage;
    private State state;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusView.setTextColor(Color.parseColor("#666666"));
        statusView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        statusView.setText("+ 上传图片");
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (state != State.UPLOADING && onAddClickListener != null) {
                onAddClickListener.onAddClick();
            }
        });
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener listener) {
        this.onLoadSuccessListener = listener;
    }

    /**
     * 成功前为 null
     */
    public UploadFileInfo.FileInfo getUploadImage() {
        return uploadImage;
    }

    public void updateView(State state, UploadFileInfo.FileInfo fileInfo) {
        this.state = state;
        switch (state) {
            case UPLOADING:
                uploadImage = null;
                statusView.setText("上传中…");
                break;
            case SUCCEED:
                uploadImage = fileInfo;
                statusView.setText("上传成功，点击重新上传");
                if (onLoadSuccessListener != null && fileInfo != null) {
                    onLoadSuccessListener.onLoadSuccess(fileInfo.getFileUrl());
                }
                break;
            case FAILED:
            default:
                uploadImage = null;
                statusView.setText("上传失败，点击重试");
                break;
        }
    }
}

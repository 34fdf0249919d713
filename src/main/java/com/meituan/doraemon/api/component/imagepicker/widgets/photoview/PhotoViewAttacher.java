package com.meituan.doraemon.api.component.imagepicker.widgets.photoview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 裁剪页用的缩放手势：拖动时图片始终盖住截取框（thresholdRect）
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    private Rect thresholdRect;

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setThresholdRect(Rect rect) {
        thresholdRect = rect;
    }

    @Override
    public void onDrag(float dx, float dy) {
        RectF rect = getDisplayRect();
        if (thresholdRect != null && rect != null) {
            dx = clamp(dx, thresholdRect.right - rect.right, thresholdRect.left - rect.left);
            dy = clamp(dy, thresholdRect.bottom - rect.bottom, thresholdRect.top - rect.top);
        }
        super.onDrag(dx, dy);
    }

    private static float clamp(float value, float min, float max) {
        // 图片比截取框小时不限制该方向
        if (min > max) {
            return value;
        }
        return Math.max(min, Math.min(max, value));
    }
}

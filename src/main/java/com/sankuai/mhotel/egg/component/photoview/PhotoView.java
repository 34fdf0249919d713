package com.sankuai.mhotel.egg.component.photoview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可缩放、拖动的图片（PhotoView 库）。设了阈值区域时，图片缩放、拖动后仍要盖住这块区域（裁剪框），
 * 不够大时放大，露出空白时移回去。
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    private Rect thresholdRect;
    private boolean adjusting;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                keepThresholdCovered(rect);
            }
        });
    }

    public void setThresholdRect(Rect rect) {
        thresholdRect = rect;
    }

    private void keepThresholdCovered(RectF rect) {
        if (thresholdRect == null || rect == null || adjusting || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        adjusting = true;
        try {
            float cover = Math.max(thresholdRect.width() / rect.width(), thresholdRect.height() / rect.height());
            if (cover > 1f) {
                setScale(Math.min(getScale() * cover, getMaximumScale()), thresholdRect.exactCenterX(), thresholdRect.exactCenterY(), false);
                rect = getDisplayRect();
            }
            float dx = 0;
            float dy = 0;
            if (rect.left > thresholdRect.left) {
                dx = thresholdRect.left - rect.left;
            } else if (rect.right < thresholdRect.right) {
                dx = thresholdRect.right - rect.right;
            }
            if (rect.top > thresholdRect.top) {
                dy = thresholdRect.top - rect.top;
            } else if (rect.bottom < thresholdRect.bottom) {
                dy = thresholdRect.bottom - rect.bottom;
            }
            if ((dx != 0 || dy != 0) && getIPhotoViewImplementation() instanceof PhotoViewAttacher) {
                ((PhotoViewAttacher) getIPhotoViewImplementation()).onDrag(dx, dy);
            }
        } finally {
            adjusting = false;
        }
    }
}

/*
 * Dims the whole view with a mask colour and cuts see-through holes where guide targets sit, while
 * placing one child view per target through its margins. On layout, redrawMask rebuilds the mask
 * bitmap, lets each target's painter draw onto the mask canvas and a blank overlay bitmap, then
 * subtracts the overlay from the mask. After that, updateChildLayouts copies each target's bounds
 * into its child's margins. In single-target mode only currentInfo and child 0 are used, and every
 * layout pass redraws. Both bitmaps are recycled on detach, and the next layout pass rebuilds
 * them.
 */
package com.sankuai.mhotel.egg.component.userguide.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.userguide.GuideLayoutListener;

import java.util.LinkedList;

/**
 * 操作区域遮罩容器用户承载操作区以及绘制操作区遮罩
 */
public class GuideLayout extends FrameLayout {

    /**
     * When a patch dispatch is registered here and claims a method, that method hands its
     * arguments to PatchProxy and returns its result, skipping the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //掩码混合方案
    private static final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Its updateTargets() is called on every mask redraw, before any target is painted.
     */
    private GuideLayoutListener factory;

    //操作区列表
    private LinkedList<GuideLayoutListener.GuideTarget> infos;

    //遮罩颜色
    private int maskColor;

    //单例（当前）操作区
    private GuideLayoutListener.GuideTarget currentInfo;

    //画笔
    private Paint paint;

    //仅绘制并布局当前操作区
    private boolean singleTarget;

    //图层遮掩
    private Bitmap maskBitmap;

    //操作区遮罩 Bitmap
    private Bitmap overlayBitmap;

    /**
     * Calls FrameLayout's constructor with a null Context, so any state a caller needs must be set
     * on the fields separately.
     */
    protected GuideLayout() {
        super(null);
    }


    /**
     * 检查对应的子View是否需要更新布局
     */
    private boolean needsLayoutUpdate(View child, GuideLayoutListener.GuideTarget info) {
        // Returns true when any of the four margins differs from the target bounds. This lets the
        // caller skip setLayoutParams, which requests another layout. In single-target mode every
        // onLayout reaches this check, so without it each pass would schedule another.
        if (PatchProxy.isSupport(new Object[]{child, info}, this, changeQuickRedirect, false, "61da9928976ea5ecda1d8e696fd71082", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{child, info}, this, changeQuickRedirect, false, "61da9928976ea5ecda1d8e696fd71082");
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        return !(lp.leftMargin == info.bounds.left
                && lp.topMargin == info.bounds.top
                && lp.rightMargin == info.bounds.right
                && lp.bottomMargin == info.bounds.bottom);
    }

    private FrameLayout.LayoutParams buildLayoutParams(View child,
                                                       GuideLayoutListener.GuideTarget info) {
        if (PatchProxy.isSupport(new Object[]{child, info}, this, changeQuickRedirect, false, "67dba5bf210a1ad0f87399623c71e3db", 4611686018427387904L)) {
            return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(
                    new Object[]{child, info}, this, changeQuickRedirect, false, "67dba5bf210a1ad0f87399623c71e3db");
        }
        // The child's own params object is changed in place and returned, so the child's layout
        // params must already be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        lp.leftMargin = info.bounds.left;
        lp.topMargin = info.bounds.top;
        lp.rightMargin = info.bounds.right;
        lp.bottomMargin = info.bounds.bottom;

        // A non-zero right or bottom margin anchors the child to that edge, otherwise to left or
        // top. For example, bounds with right=20 and bottom=0 give RIGHT|TOP.
        if (lp.rightMargin != 0) {
            lp.gravity = Gravity.RIGHT;
        } else {
            lp.gravity = Gravity.LEFT;
        }

        if (lp.bottomMargin != 0) {
            lp.gravity |= Gravity.BOTTOM;
        } else {
            lp.gravity |= Gravity.TOP;
        }

        return lp;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "677d51b72866d0102739dc2bf1f2cfc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{bitmap}, this, changeQuickRedirect, false, "677d51b72866d0102739dc2bf1f2cfc3");
            return;
        }
        // Null and already-recycled bitmaps are ignored, so a double recycle after detach followed
        // by a redraw is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void redrawMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0efacdd765d9183cf495c9ad0bd52220", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0efacdd765d9183cf495c9ad0bd52220");
            return;
        }
        recycleBitmap(maskBitmap);
        // The mask is sized to the measured size, so it must run after measuring. ARGB_4444 keeps
        // alpha, which the DST_OUT step needs.
        maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        final Canvas maskCanvas = new Canvas(maskBitmap);

        maskCanvas.drawColor(maskColor);

        // The xfermode stays set on the paint. The paint is used here only when the overlay is
        // composited onto the mask.
        paint.setXfermode(clearMode);
        factory.updateTargets();

        recycleBitmap(overlayBitmap);
        // The overlay starts fully transparent. Painters mark hole areas on it, and areas they
        // leave untouched keep the mask intact.
        overlayBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        if (singleTarget) {
            drawItem(maskCanvas, currentInfo);
        } else {
            for (GuideLayoutListener.GuideTarget info : infos) {
                drawItem(maskCanvas, info);
            }
        }

        // DST_OUT keeps mask alpha times (1 − overlay alpha). An overlay pixel of alpha 255 clears
        // the mask there, and alpha 0 leaves it unchanged.
        maskCanvas.drawBitmap(overlayBitmap, 0, 0, paint);
    }

    private void drawItem(Canvas maskCanvas, GuideLayoutListener.GuideTarget info) {
        if (PatchProxy.isSupport(new Object[]{maskCanvas, info}, this, changeQuickRedirect, false, "dd758dd3d746ad90c29a130589c3fa61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{maskCanvas, info}, this, changeQuickRedirect, false, "dd758dd3d746ad90c29a130589c3fa61");
            return;
        }
        // The painter gets both the mask canvas and the overlay, so it can draw directly on the
        // mask or mark areas to clear.
        info.clickHandler.paint(maskCanvas, overlayBitmap, info);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "27b6fd2902ed36bcd50294aff8979d59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "27b6fd2902ed36bcd50294aff8979d59");
            return;
        }
        // The spec sizes are taken whatever the spec mode, so this view always reports the full
        // size offered by its parent.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, "994eea9b794f2a51c0daaaf1d5a4f5b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, "994eea9b794f2a51c0daaaf1d5a4f5b5");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        // The mask is rebuilt when bounds change, on every pass in single-target mode, or when
        // detach has recycled it. Child positions are updated afterwards, so they read target
        // bounds after factory.updateTargets() has run.
        if (changed || singleTarget || (maskBitmap != null && maskBitmap.isRecycled())) {
            redrawMask();
            updateChildLayouts();
        }
    }

    private void updateChildLayouts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e64db7b584019a0ca3a031f0c47435d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e64db7b584019a0ca3a031f0c47435d");
            return;
        }
        if (singleTarget) {
            // Single-target mode expects exactly one child, index 0, to follow currentInfo.
            final View child = getChildAt(0);
            if (!needsLayoutUpdate(child, currentInfo)) {
                return;
            }
            child.setLayoutParams(buildLayoutParams(child, currentInfo));
        } else {
            final int childCount = getChildCount();
            View child;
            GuideLayoutListener.GuideTarget info;
            for (int i = 0; i < childCount; ++i) {
                child = getChildAt(i);
                // Child i is paired with the i-th target, so children must be added in the same
                // order as infos, with at least as many targets as children.
                info = infos.get(i);
                if (needsLayoutUpdate(child, info)) {
                    child.setLayoutParams(buildLayoutParams(child, info));
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "536b894735985184e2febff3524ea60e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "536b894735985184e2febff3524ea60e");
            return;
        }
        try {
            // Drawing the mask first puts it under the children. Any exception here is only
            // printed, so the view still draws.
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    public GuideLayoutListener.GuideTarget getCurentViewPosInfo() {
        return currentInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f076c33580248a82aa98ef88b7201b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f076c33580248a82aa98ef88b7201b0");
            return;
        }
        super.onDetachedFromWindow();
        // Both bitmaps are freed here. onLayout's isRecycled check rebuilds the mask if the view
        // is laid out again.
        recycleBitmap(overlayBitmap);
        recycleBitmap(maskBitmap);
    }
}

/*
 * A seek bar that draws small square markers at given progress positions over the normal bar, then
 * draws the thumb again so it stays above the markers. Marker positions are progress values held
 * in keyPoints. They are mapped to pixels against getMax() across the padded width. Its type is
 * fixed at 301 both in the shared helper and in getType, and seeking is switched on at
 * construction.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyPointSeekBar extends PanelSeekBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    /**
     * Positions in the same units as the bar's progress, from 0 to getMax(); the list starts
     * empty.
     */
    private ArrayList<Integer> keyPoints;

    /**
     * The one- and two-argument constructors chain down to the three-argument one with the
     * platform seek bar style, so all setup happens there.
     */
    public KeyPointSeekBar(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2df4ec37b0608035d69df7e5361d9ac6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2df4ec37b0608035d69df7e5361d9ac6");
        }
    }

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c724d24d02dfb5ef7c49611eb8b9bc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c724d24d02dfb5ef7c49611eb8b9bc2");
        }
    }

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d64d676be59bd4f146e0a7d97ac55136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d64d676be59bd4f146e0a7d97ac55136");
            // Returning here when a patch handles the call skips creating paint and keyPoints,
            // which drawing relies on.
            return;
        }
        this.paint = new Paint();
        this.keyPoints = new ArrayList<>();
        this.helper.type = 301;
        this.seekable = true;
        this.paint.setColor(getContext().getResources().getColor(R.color.videoplayer_seekbar_keypoint));
        this.paint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect2, false, "9075af75603d19aa6a1b388f9a130fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect2, false, "9075af75603d19aa6a1b388f9a130fd9");
            return;
        }
        // Order matters: the base bar first, then the markers over it, then the thumb last so no
        // marker covers it.
        super.onDraw(canvas);
        drawKeyPoints(canvas);
        drawThumb(canvas);
    }

    private void drawKeyPoints(Canvas canvas) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect2, false, "4563876f8efbd2fbdab5119470add472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect2, false, "4563876f8efbd2fbdab5119470add472");
            return;
        }
        int sc = canvas.save();
        // Content width and height exclude padding; markers are placed and centred within that
        // area.
        int w = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int h = (getHeight() - getPaddingBottom()) - getPaddingTop();
        // The minimum height is used as the marker's side length, giving an mRadius by mRadius
        // square.
        int mRadius = getMinimumHeight();
        Rect rect = new Rect();
        Iterator<Integer> it = this.keyPoints.iterator();
        while (it.hasNext()) {
            // Example: with w = 400, getMax() = 1000 and a key point at 250, px = 250 * 400 / 1000
            // = 100. Multiplying before dividing keeps integer precision. getMax() must be
            // non-zero whenever a key point exists.
            int px = (it.next().intValue() * w) / getMax();
            rect.left = (getPaddingLeft() + px) - (mRadius / 2);
            rect.right = getPaddingLeft() + px + (mRadius / 2);
            // Top and bottom centre the marker vertically: with h = 20 and mRadius = 6, it spans
            // from 7 to 13 below the top padding.
            rect.top = ((h - mRadius) / 2) + getPaddingTop();
            rect.bottom = ((h + mRadius) / 2) + getPaddingTop();
            canvas.drawRect(rect, this.paint);
        }
        canvas.restoreToCount(sc);
    }

    private void drawThumb(Canvas canvas) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect2, false, "9e6d059a7bd17d100c4d0334b97658f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect2, false, "9e6d059a7bd17d100c4d0334b97658f3");
            return;
        }
        Drawable thumb = getThumb();
        if (thumb != null) {
            int sc = canvas.save();
            // The thumb's bounds are relative to the content area, so the canvas is shifted by the
            // left padding minus the thumb offset and by the top padding before drawing. It is
            // restored afterwards so the shift does not leak.
            canvas.translate((getPaddingLeft() - getThumbOffset()) + 0, getPaddingTop() + 0);
            thumb.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public int getType() {
        return 301;
    }
}

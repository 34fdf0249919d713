/*
 * Seek bar that draws small marker rectangles at key positions along the track and keeps the thumb
 * drawn above them. Key points are progress values in the same units as getMax(). They are held in
 * a list created empty in the three-argument constructor, which the other two constructors reach
 * through this(...). Drawing runs the standard seek bar rendering first, then the markers, then
 * the thumb once more so that no marker hides it. The item reports type 301 both through getType
 * and through the helper set during construction.
 */
package com.dianping.imagemanager.video.ui.panelitem;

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
    private ArrayList<Integer> keyPoints;
    private Paint paint;

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call is dispatched there and the setup below is
        // skipped; every method here opens with the same kind of check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7e5e5ddc1dce0636fed367bd3b73cba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7e5e5ddc1dce0636fed367bd3b73cba");
            return;
        }
        this.paint = new Paint();
        this.keyPoints = new ArrayList<>();
        // Marks the bar as seekable and gives the helper the same type 301 that getType returns,
        // so both sources agree.
        this.helper.type = 301;
        this.seekable = true;
        this.paint.setColor(getContext().getResources().getColor(R.color.videoplayer_seekbar_keypoint));
        this.paint.setAntiAlias(true);
    }

    public KeyPointSeekBar(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d4ba97f5ee11e3c0a92b31181e7356d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d4ba97f5ee11e3c0a92b31181e7356d");
        }
    }

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Falls back to the platform's default seek bar style attribute, so a bar created from
        // code or plain XML is styled like a standard SeekBar.
        this(context, attributeSet, android.R.attr.seekBarStyle);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09701fc63ed77b03302db6f7e78a4e04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09701fc63ed77b03302db6f7e78a4e04");
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67cb6d671e308fdae6a55861838558b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67cb6d671e308fdae6a55861838558b0");
            return;
        }
        // Order matters: the superclass draws the track and progress, the markers go on top, and
        // the thumb is drawn again last so it covers any marker it overlaps.
        super.onDraw(canvas);
        drawKeyPoints(canvas);
        drawThumb(canvas);
    }

    private void drawKeyPoints(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59036ff659cf336e9b74ee3fcbb7304e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59036ff659cf336e9b74ee3fcbb7304e");
            return;
        }
        int save = canvas.save();
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getHeight() - getPaddingBottom()) - getPaddingTop();
        int minimumHeight = getMinimumHeight();
        Rect rect = new Rect();
        Iterator<Integer> it = this.keyPoints.iterator();
        while (it.hasNext()) {
            // The x position is the key point's share of the content width, shifted by the left
            // padding, in integer math, so fractions are truncated. Example: width 300, max 100,
            // key 50 and paddingLeft 10 give 300*50/100+10 = 160. getMax() must be nonzero
            // whenever the list is non-empty.
            int intValue = ((width * it.next().intValue()) / getMax()) + getPaddingLeft();
            // Each marker is minimumHeight tall and about as wide, centred on x; with
            // minimumHeight 8 and x 160 it spans 156 to 164.
            int i = minimumHeight / 2;
            rect.left = intValue - i;
            rect.right = intValue + i;
            // Markers are centred vertically in the content box: content height 20, minimumHeight
            // 8 and paddingTop 4 give top (20-8)/2+4 = 10 and bottom (20+8)/2+4 = 18.
            rect.top = ((height - minimumHeight) / 2) + getPaddingTop();
            rect.bottom = ((height + minimumHeight) / 2) + getPaddingTop();
            canvas.drawRect(rect, this.paint);
        }
        canvas.restoreToCount(save);
    }

    private void drawThumb(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "461c491b9bf5f8659d446587d547afa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "461c491b9bf5f8659d446587d547afa8");
            return;
        }
        Drawable thumb = getThumb();
        if (thumb != null) {
            int save = canvas.save();
            // The thumb is positioned relative to the content origin less the thumb offset, so the
            // canvas is shifted by that amount before drawing; the save and restore keep the shift
            // from affecting later drawing.
            canvas.translate((float) (getPaddingLeft() - getThumbOffset()), (float) getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public int getType() {
        return 301;
    }
}

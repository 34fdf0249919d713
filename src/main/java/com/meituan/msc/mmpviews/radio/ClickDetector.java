/*
 * Classifies one touch gesture as a click or not: isClick stores the time and position of
 * ACTION_DOWN in fields, then on ACTION_UP or ACTION_CANCEL compares the elapsed time and
 * straight-line movement against two exclusive limits. All events of a gesture must reach the same
 * instance, DOWN first.
 */
package com.meituan.msc.mmpviews.radio;

import android.view.MotionEvent;

import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickDetector {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long CLICK_IGNORE_DURATION = 251L;
    private static final float CLICK_IGNORE_DISTANCE_PX = 3;

    private long pressTime;
    private float downX;
    private float downY;

    /**
     * 在抬起或取消时判断本次触摸是否为点击：与按下位置的距离足够小且按下时间足够短
     */
    public boolean isClick(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "12c4845315dbb9898acc87c60bf37ff9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "12c4845315dbb9898acc87c60bf37ff9");
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 手指接触屏幕事件
                pressTime = System.currentTimeMillis();
                downX = DensityUtil2.pxToDp(event.getX());
                downY = DensityUtil2.pxToDp(event.getY());
                break;

            // There is no break here, so a cancelled gesture is judged exactly like a release.
            case MotionEvent.ACTION_CANCEL:
                // 事件序列被上层拦截、用户触摸手势被识别为非点击事件
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕事件
                long interval = System.currentTimeMillis() - pressTime;
                float pxMoved = DensityUtil2.pxToDp(event.getX()) - downX;
                float pyMoved = DensityUtil2.pxToDp(event.getY()) - downY;
                // Positions are in dp after pxToDp. Example: moving 2 right and 2 down gives
                // sqrt(8) ≈ 2.83, which is below 3, so a 200 ms press returns true and a 260 ms
                // press returns false.
                double moveDistance = Math.sqrt(Math.pow(Math.abs(pxMoved), 2) + Math.pow(Math.abs(pyMoved), 2));
                return moveDistance < CLICK_IGNORE_DISTANCE_PX && interval < CLICK_IGNORE_DURATION;
        }
        return false;
    }
}

/*
 * A Button that measures, in milliseconds, how long each press lasted from finger down to finger
 * up. It reads each touch event before handing it unchanged to the superclass, so normal click
 * handling still runs. Because the duration is stored before super.onTouchEvent processes the up
 * event, a click listener run from that event can read the current press's value through
 * getClickDuration().
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock time of the pending press. 0 means no press is being timed.
     */
    private long pressTime;
    /**
     * Duration of the last completed press in milliseconds, or 0 when no down was seen before the
     * up.
     */
    private int clickDuration;

    public StatisticsButton(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e42f7aeb390360498ba1b5ca40d361be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e42f7aeb390360498ba1b5ca40d361be");
        }
    }

    public StatisticsButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42de8e8b99049d5b3ae6ea2e47d3921c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42de8e8b99049d5b3ae6ea2e47d3921c");
        }
    }

    public StatisticsButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75fa82af2887b97623268bd58c9e0621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75fa82af2887b97623268bd58c9e0621");
        }
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a999357c6340cc3d49b7b02a25c53ac1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a999357c6340cc3d49b7b02a25c53ac1")).booleanValue();
        }
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN, which starts a fresh measurement and clears the previous
            // result.
            case 0:
                this.clickDuration = 0;
                this.pressTime = System.currentTimeMillis();
                break;
            case 1:
                // A duration is recorded only when a down was seen and nothing has been recorded
                // since. For example, a down at 1000 ms and an up at 1250 ms give 250. An up with
                // no down before it gives 0.
                if (this.pressTime > 0 && this.clickDuration == 0) {
                    this.clickDuration = (int) (System.currentTimeMillis() - this.pressTime);
                } else {
                    this.clickDuration = 0;
                }
                // Clearing the timestamp makes a later up without a new down give 0 rather than a
                // stale, longer value. Other actions, such as move and cancel, change neither
                // field.
                this.pressTime = 0L;
                break;
        }
        // The return value comes entirely from the superclass, so pressed state, clicks and long
        // presses behave as for a plain Button.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Returns the value from the most recent up event. Before any press, and between a down and
     * its up, it returns 0.
     */
    public int getClickDuration() {
        return this.clickDuration;
    }
}

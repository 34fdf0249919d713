/*
 * A ScrollView that also runs its own touch handling for events it lets pass through to its
 * children.
 */
package com.sankuai.mhotel.egg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PoiScrollView(Context context) {
        super(context);
    }

    public PoiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 15910)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 15910);
        }
        // When the superclass does not intercept, the event is still fed to onTouchEvent, so this
        // view follows the gesture while the children also receive it; the return value is left
        // unchanged.
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (!intercept) {
            onTouchEvent(ev);
        }
        return intercept;
    }
}

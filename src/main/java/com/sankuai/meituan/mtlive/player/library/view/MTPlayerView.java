/*
 * A FrameLayout that also meets the FFPView contract. It holds at most one render listener and a
 * render-finished flag that callers can poll. Both constructors build the layout first, then
 * either hand off to a PatchProxy dispatch or clear the flag.
 */
package com.sankuai.meituan.mtlive.player.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.common.weaver.impl.view.FFPView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTPlayerView extends FrameLayout implements FFPView {
    public FFPView.ViewRenderListener renderListener;
    /**
     * Only the constructors assign this, and always to false. If a constructor's body is
     * dispatched away, the field keeps Java's default, which is also false.
     */
    private boolean renderEnd;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTPlayerView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d2f4ad4a9d035865636f7d6428899d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d2f4ad4a9d035865636f7d6428899d5");
            return;
        }
        this.renderEnd = false;
    }

    public MTPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fab43cd8056bfc2a51a0083c64245d8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fab43cd8056bfc2a51a0083c64245d8e");
            return;
        }
        this.renderEnd = false;
    }

    @Override
    public void registerListener(FFPView.ViewRenderListener viewRenderListener) {
        // Replaces any listener set before, since only one is held.
        this.renderListener = viewRenderListener;
    }

    @Override
    public void unregisterListener(FFPView.ViewRenderListener viewRenderListener) {
        // Clears the stored listener whatever argument is passed, even one that differs from the
        // registered listener.
        this.renderListener = null;
    }

    @Override
    public boolean isRenderEnd() {
        return this.renderEnd;
    }
}

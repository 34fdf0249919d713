/*
 * An image panel item that handles its own clicks. It registers itself as the view's click
 * listener and forwards each click to whatever listener was last set through setOnClickListener.
 * This keeps the view's registration fixed while callers swap or clear their listener freely.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelImageButton extends PanelImageItem implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's listener; null means clicks are ignored.
     */
    private View.OnClickListener clickListener;

    public PanelImageButton(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7c4e1dfd87cb4581cbe85a6de4c30c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7c4e1dfd87cb4581cbe85a6de4c30c");
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7955a3468dcbec633330bbf0e7a12013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7955a3468dcbec633330bbf0e7a12013");
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b652cccd9b944857a8821d8e62329b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b652cccd9b944857a8821d8e62329b5a");
            return;
        }
        // super is called explicitly because this class's setOnClickListener only stores the
        // listener and would register nothing with the view.
        super.setOnClickListener(this);
    }

    @Override
    public int getType() {
        // Falls back to 110 when no panelItemType was given in the layout.
        return this.itemConfig.type == -1 ? 110 : this.itemConfig.type;
    }

    @Override
    public void onClick(View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "e7d168420d19fe2e98e3951e790ab4ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "e7d168420d19fe2e98e3951e790ab4ab");
        } else if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Replaces the forwarded listener only. The view keeps this object as its registered
        // listener, and passing null silences clicks.
        this.clickListener = l;
    }
}

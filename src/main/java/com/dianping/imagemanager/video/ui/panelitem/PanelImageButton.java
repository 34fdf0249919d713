/*
 * Clickable panel image that registers itself as its own View click listener and forwards each
 * click to a listener stored separately. setOnClickListener is overridden to store the caller's
 * listener instead of replacing the View's, so the item's own registration stays in place and
 * outside code receives clicks through onClick.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelImageButton extends PanelImageItem implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener clickListener;

    public PanelImageButton(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60db7d26877496b3a5de6daecb3aeaa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60db7d26877496b3a5de6daecb3aeaa5");
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f907c685e651c5e6430a4698577e9686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f907c685e651c5e6430a4698577e9686");
        }
    }

    public PanelImageButton(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bae0982f0773f5566360c7f984c07cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bae0982f0773f5566360c7f984c07cfc");
            return;
        }
        // super.setOnClickListener is needed because this class's override only stores the
        // listener; this registration is what makes the View deliver clicks to onClick at all.
        super.setOnClickListener(this);
    }

    @Override
    public int getType() {
        // Falls back to 110 when no type was configured, which is marked by -1.
        if (this.config.type == -1) {
            return 110;
        }
        return this.config.type;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aad93990058d15405cd3470b355df33f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aad93990058d15405cd3470b355df33f");
        } else if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Passing null clears forwarding without unregistering this item from the View.
        this.clickListener = onClickListener;
    }
}

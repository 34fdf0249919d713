/*
 * Supplies the self-render path with a button view: createViewFor hands off to createButton, which
 * builds a fresh MSCButton from the given context. The constructor only passes context, id and tag
 * on to SelfRenderScrollNode. Where a PatchProxy check runs first and a patch is present, the
 * patched call's result replaces the body.
 */
package com.meituan.msc.mmpviews.button;

import android.content.Context;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.selfrender.ui.SelfRenderScrollNode;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonRenderer extends SelfRenderScrollNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MSCButtonRenderer(ReactContext context, int id, String tag) {
        super(context, id, tag);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id), tag}, this, changeQuickRedirect, false, "ea190b8168019c1f663e883378b605d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(id), tag}, this, changeQuickRedirect, false, "ea190b8168019c1f663e883378b605d4");
            return;
        }
    }

    /**
     * A subclass can change which button the renderer creates by overriding this method, because
     * createViewFor always goes through it.
     */
    public MSCButton createButton(Context context, NodeEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, "8da631fb0ec101730ed3aed193045f70", 4611686018427387904L)) {
            return (MSCButton) PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, "8da631fb0ec101730ed3aed193045f70");
        }
        return new MSCButton(context);
    }

    @Override
    public View createViewFor(Context context, NodeEventListener listener) {
        return createButton(context, listener);
    }
}

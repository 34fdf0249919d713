/*
 * Text node of the self-rendered tree that builds an MPTextView as its real view and takes its
 * accessibility label from the text of an MPTextView. createView goes through createTextView, and
 * getAccessibilityLabel reads text through getTempPoint, which casts the inherited mTempPoint to
 * MPTextView. Each method first lets a PatchProxy redirect answer.
 */
package com.meituan.msc.selfrender.ui.text;

import android.content.Context;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.virtual.TextVirtualNode;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.text.MPTextView;
import com.meituan.msc.selfrender.ui.SelfRenderGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextViewNode extends SelfRenderGroup implements TextVirtualNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(Context context) {
        // Routed through createTextView, so a patch on that method also changes what createView
        // builds.
        return createTextView(context);
    }

    public TextViewNode(ReactContext reactContext, int tag, String viewName) {
        super(reactContext, tag, viewName);
        Object[] params = {reactContext, new Integer(tag), viewName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "85c4c717d9248bea9466aa6574a3fc9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "85c4c717d9248bea9466aa6574a3fc9a");
            return;
        }
        // Not reached when a patch handles the constructor.
        index = 1;
    }

    public MPTextView createTextView(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unpatched, a new MPTextView is built from the given context on every call.
        return PatchProxy.isSupport(params, this, redirect, false, "2418547459ec808f167737612ddca506", 4611686018427387904L) ? (MPTextView) PatchProxy.accessDispatch(params, this, redirect, false, "2418547459ec808f167737612ddca506") : new MPTextView(context);
    }

    public CharSequence getTempPoint() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // mTempPoint must hold an MPTextView here: null throws NullPointerException and any other
        // view type throws ClassCastException.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "94f98f8df7748da5cc234eb36c9179d5", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "94f98f8df7748da5cc234eb36c9179d5") : ((MPTextView) this.mTempPoint).getText();
    }

    @Override
    public CharSequence getAccessibilityLabel() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "4cd8ce86b2236d6258291c1f793a2802", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "4cd8ce86b2236d6258291c1f793a2802") : getTempPoint();
    }
}

/*
 * Container node whose view is an MPMoveView built from the supplied context.
 */
package com.meituan.msc.selfrender.ui.moveable;

import android.content.Context;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.moveable.MPMoveView;
import com.meituan.msc.selfrender.ui.ViewGroupNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;

public class MoveableNode extends ViewGroupNode {

    public MoveableNode(ReactContext context, int intTag, String tag) {
        super(context, intTag, tag);
    }

    @Override
    public MPMoveView createViewInstance(Context context, NodeEventListener nodeEventListener) {
        // The cast requires the context to be an MSCUIContext; any other Context throws
        // ClassCastException here.
        return new MPMoveView((MSCUIContext) context);
    }
}

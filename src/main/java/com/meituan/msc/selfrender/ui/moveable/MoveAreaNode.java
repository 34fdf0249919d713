/*
 * Container node backed by MPMoveAreaView that calls cancelHide on each MPMoveView child it
 * inserts.
 */
package com.meituan.msc.selfrender.ui.moveable;

import android.content.Context;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.moveable.MPMoveAreaView;
import com.meituan.msc.mmpviews.moveable.MPMoveView;
import com.meituan.msc.selfrender.ui.ViewGroupNode;
import com.meituan.msc.uimanager.NodeEventListener;

public class MoveAreaNode extends ViewGroupNode {
    public MoveAreaNode(ReactContext context, int intTag, String tag) {
        super(context, intTag, tag);
    }

    @Override
    public MPMoveAreaView createViewInstance(Context context, NodeEventListener nodeEventListener) {
        return new MPMoveAreaView(context);
    }

    /**
     * The child is added through the superclass first; only MPMoveView children then get
     * cancelHide, and other views are inserted unchanged.
     */
    @Override
    public void addViewAt(View child, int index) {
        super.addViewAt(child, index);
        if (child instanceof MPMoveView) {
            ((MPMoveView) child).cancelHide();
        }
    }
}

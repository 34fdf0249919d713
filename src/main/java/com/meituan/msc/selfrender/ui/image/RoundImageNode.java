/*
 * Self-rendered node whose view is an MPRoundImageView; the constructor hands the file module to
 * that view once the superclass constructor has finished.
 */
package com.meituan.msc.selfrender.ui.image;

import android.content.Context;

import com.meituan.android.common.weaver.interfaces.virtual.ImageVirtualNode;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.selfrender.ui.ViewNode;
import com.meituan.msc.uimanager.NodeEventListener;

public class RoundImageNode extends ViewNode implements ImageVirtualNode {


    /**
     * The cast assumes the view set up during super construction is the MPRoundImageView that
     * createViewInstance returns.
     */
    public RoundImageNode(ReactContext context, int intTag, String tag, IFileModule fileModule) {
        super(context, intTag, tag);
        ((MPRoundImageView) this.view).setFileModule(fileModule);
    }

    @Override
    public MPRoundImageView createViewInstance(Context context, NodeEventListener nodeEventListener) {
        return new MPRoundImageView(context);
    }
}

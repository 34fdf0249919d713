/*
 * Shadow node for an image that stores the display mode from the mode prop, scaleToFill by
 * default. After layout it sends the computed Yoga width and height to the view only in widthFix
 * or heightFix mode. The view gets the size as extra data through the UI operation queue.
 */
package com.meituan.msc.mmpviews.image;

import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.LayoutListener;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class MPImageShadowNode extends MPLayoutShadowNode {
    // layout size handed to the view for widthFix / heightFix modes
    public static class ImageSize{
        public float width;
        public float height;
        public ImageSize(float width, float height){
            this.width = width;
            this.height = height;
        }
    }
    private ImageDisplayHelper resizeMode;

    public MPImageShadowNode() {
        resizeMode = ImageDisplayHelper.scaleToFill;
    }

    @ReactProp(name = "mode")
    public void setMode(@Nullable Dynamic mode) {
        if (mode == null) {
            return;
        }
        if (mode.getType() == ReadableType.String) {
            // Spaces are stripped before lookup, and a value that fromValue does not recognise
            // returns null, which leaves the previous mode unchanged.
            ImageDisplayHelper resizeMode = ImageDisplayHelper.fromValue(mode.asString().replace(" ", ""), getThemedContext());
            if (resizeMode != null) {
                this.resizeMode = resizeMode;
            }
        }
    }

    @Override
    public void updateProperties(LayoutListener transaction) {
        // The transaction is not used; the node is only marked updated, so its extra updates are
        // collected again.
        markUpdated();
    }

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
        YogaNode yogaNode = getYogaNode();
        // Without a Yoga node there is no computed layout, so no size is sent.
        if (yogaNode == null) {
            return;
        }
        // Other modes send nothing here, so the view receives a size only for widthFix and
        // heightFix.
        if (resizeMode == ImageDisplayHelper.widthFix || resizeMode == ImageDisplayHelper.heightFix) {
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), new ImageSize(yogaNode.getLayoutWidth(), yogaNode.getLayoutHeight()));
        }
    }
}

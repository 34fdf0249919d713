/*
 * Shadow-tree node for a swiper that sizes its own item nodes whenever swiper relayout is turned
 * on in the render config or multiple-item mode is active. The prop setters store the
 * items-per-page count, the side margins and the orientation, and most of them mark the node
 * dirty. applyStateUpdate works out whether multiple-item mode is active from the runtime delegate
 * and the orientation. setLayoutRequired then lays out each item whose own flag or the swiper's
 * flag is set, clears those flags and queues an operation for the matching SwiperShellView. Each
 * method first offers the call to a registered ChangeQuickRedirect through PatchProxy, and skips
 * its own body when that dispatch takes the call.
 */
package com.meituan.msc.mmpviews.swiper;

import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.LayoutListener;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.wxs.WxsViewInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SwiperShadowNode extends MPLayoutShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Items shown per page in multiple-item mode. It is 1.0 by default, and its setter keeps it
     * above zero for any negative or zero input.
     */
    private double displayMultipleItems;
    /**
     * Pixel margins before and after the visible items. They are subtracted from the item width
     * only in multiple-item mode, and stay 0 until set.
     */
    private int previousMargin;
    private int nextMargin;
    private boolean vertical;
    /**
     * Set by the count and margin setters. It makes the next setLayoutRequired resize every item,
     * which then clears it.
     */
    private boolean dirty;
    /**
     * True only when the runtime delegate enables multi-item swipers and the swiper is horizontal.
     * It is recomputed on each applyStateUpdate.
     */
    private boolean multipleActive;

    public SwiperShadowNode() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ac1d4590930e4b092eac368de23c0d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ac1d4590930e4b092eac368de23c0d4");
            return;
        }
        // Defaults are assigned here rather than where the fields are declared, so a redirected
        // call above leaves them at the Java defaults.
        this.displayMultipleItems = 1.0d;
        this.vertical = false;
        this.dirty = false;
        this.multipleActive = false;
    }

    @Override
    public void applyStateUpdate(MSCUIContext mscuiContext) {
        if (PatchProxy.isSupport(new Object[]{mscuiContext}, this, changeQuickRedirect, false, "7440d431b6029bfeabfeb4ba8ccf98e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mscuiContext}, this, changeQuickRedirect, false, "7440d431b6029bfeabfeb4ba8ccf98e9");
            return;
        }
        super.applyStateUpdate(mscuiContext);
        // Recomputed after the base update, so the current delegate setting and the stored
        // orientation decide the mode. Vertical swipers never use multiple-item mode.
        this.multipleActive = getNativeProps().getRuntimeDelegate().enableSwiperMultiple() && !this.vertical;
    }

    @ReactProp(name = "displayMultipleItems")
    public void setDisplayMultipleItems(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, false, "24eb7fe80ed0034be84cc9a5edecf5f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, false, "24eb7fe80ed0034be84cc9a5edecf5f1");
            return;
        }
        this.displayMultipleItems = DynamicUtils.toDouble(dynamic);
        // Zero or negative counts fall back to one item per page, which keeps the division in
        // layoutItem from reaching zero or flipping sign. For example, 0 or -2 becomes 1.0.
        if (this.displayMultipleItems <= 0) {
            this.displayMultipleItems = 1.0d;
        }
        this.dirty = true;
    }

    @ReactProp(name = "vertical")
    public void setVertical(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, false, "20992f03b46ee66acf2ebd4ae4283afa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, false, "20992f03b46ee66acf2ebd4ae4283afa");
            return;
        }
        this.vertical = DynamicUtils.toBoolean(dynamic);
        // This can only turn the mode off. Switching back to horizontal restores the mode at the
        // next applyStateUpdate, not here. Unlike the other setters, this one does not set dirty.
        this.multipleActive = this.multipleActive && !this.vertical;
    }

    @ReactProp(name = "previousMargin")
    public void setPreviousMargin(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, false, "377e1171d9690314794ffd3bf3f38dd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, false, "377e1171d9690314794ffd3bf3f38dd5");
            return;
        }
        // Converted to pixels and truncated to int. Marking the node dirty makes every item get
        // resized with the new margin.
        this.previousMargin = (int) DynamicUtils.toPixels(dynamic);
        this.dirty = true;
    }

    @ReactProp(name = "nextMargin")
    public void setNextMargin(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, false, "533a5d9abd7293b95cce3fa992b2d73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, false, "533a5d9abd7293b95cce3fa992b2d73b");
            return;
        }
        this.nextMargin = (int) DynamicUtils.toPixels(dynamic);
        this.dirty = true;
    }

    public double getDisplayScale() {
        // Returns 1.0 whenever multiple-item mode is off or the swiper is vertical, so callers see
        // one item per page in those cases.
        return (this.multipleActive && !this.vertical) ? this.displayMultipleItems : 1.0d;
    }

    @Override
    public void setLayoutListener(LayoutListener layoutListener) {
        if (PatchProxy.isSupport(new Object[]{layoutListener}, this, changeQuickRedirect, false, "9866963a7b263fee1ff27a95d3d9c45f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutListener}, this, changeQuickRedirect, false, "9866963a7b263fee1ff27a95d3d9c45f");
            return;
        }
        // Work is queued only when relayout is enabled in the config or multiple-item mode is on;
        // otherwise the call does nothing. The queued operation runs later against the native
        // views, resolves the view by getNodeCount() and calls e() only if that view is a
        // SwiperShellView.
        if (MSCRenderConfig.isEnableSwiperReLayout() || this.multipleActive) {
            getNativeProps().getUIManagerModule().addUIOperation(new NativeViewOperation() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "5f4facb021ae2e74ce935ab1ed761624", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "5f4facb021ae2e74ce935ab1ed761624");
                        return;
                    }
                    View resolveView = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.getNodeCount());
                    if (resolveView instanceof SwiperShellView) {
                        ((SwiperShellView) resolveView).e();
                    }
                }
            });
        }
    }

    @Override
    public void setLayoutRequired(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "508c5c9ca538b5345a9236d2330d800f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "508c5c9ca538b5345a9236d2330d800f");
            return;
        }
        // Gated by the same condition as setLayoutListener, so nodes outside both modes skip item
        // sizing here entirely.
        if (MSCRenderConfig.isEnableSwiperReLayout() || this.multipleActive) {
            List<ShadowNode> descendants = getDescendants(getNativeProps().getUIImplementation().getShadowNodeRegistry());
            if (descendants != null) {
                LayoutListener layoutListener = getNativeProps().getUIImplementation().getLayoutListener();
                // Children that are not SwiperItemShadowNode are skipped. Each item's dirty flag
                // is cleared whether or not the item was resized.
                for (ShadowNode shadowNode : descendants) {
                    if (shadowNode instanceof SwiperItemShadowNode) {
                        // An item is resized when the swiper is dirty or the item reports itself
                        // dirty. Each time, the tags of the whole subtree under the swiper, not
                        // only this item, are registered with the layout listener before the item
                        // is sized.
                        if (this.dirty || ((SwiperItemShadowNode) shadowNode).isItemDirty()) {
                            registerChildTags(this, layoutListener);
                            layoutItem(this, shadowNode);
                        }
                        ((SwiperItemShadowNode) shadowNode).clearDirty();
                    }
                }
            }
            // Cleared after the loop, even when there were no descendants, so a later call resizes
            // only items that become dirty again.
            this.dirty = false;
            // Queued after all items have been sized. It resolves the swiper's view by
            // getNodeCount() and calls f() only on a SwiperShellView.
            getNativeProps().getUIManagerModule().addUIOperation(new NativeViewOperation() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "1f272b5eadef76b9ac860de15fea3387", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "1f272b5eadef76b9ac860de15fea3387");
                        return;
                    }
                    View resolveView = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.getNodeCount());
                    if (resolveView instanceof SwiperShellView) {
                        ((SwiperShellView) resolveView).f();
                    }
                }
            });
        }
    }

    private void registerChildTags(ShadowNode shadowNode, LayoutListener layoutListener) {
        List<ShadowNode> descendants;
        if (PatchProxy.isSupport(new Object[]{shadowNode, layoutListener}, this, changeQuickRedirect, false, "4edfa048f1df69f4a5c7f2cff6206cca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shadowNode, layoutListener}, this, changeQuickRedirect, false, "4edfa048f1df69f4a5c7f2cff6206cca");
        } else if (shadowNode != null && (descendants = shadowNode.getDescendants(getNativeProps().getUIImplementation().getShadowNodeRegistry())) != null) {
            for (ShadowNode shadowNode2 : descendants) {
                layoutListener.registerTag(shadowNode2.getNodeCount());
                registerChildTags(shadowNode2, layoutListener);
            }
        }
    }

    private void layoutItem(SwiperShadowNode swiperShadowNode, ShadowNode shadowNode) {
        if (PatchProxy.isSupport(new Object[]{swiperShadowNode, shadowNode}, this, changeQuickRedirect, false, "ef0b16d8f2bd22d60104e3793882febd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{swiperShadowNode, shadowNode}, this, changeQuickRedirect, false, "ef0b16d8f2bd22d60104e3793882febd");
            return;
        }
        // Width starts from the swiper's getPaddingRight() value and height from its layout
        // height. Outside multiple-item mode, each item therefore gets those exact values.
        int paddingRight = swiperShadowNode.getPaddingRight();
        int layoutHeight = swiperShadowNode.getLayoutHeight();
        if (this.multipleActive && !this.vertical) {
            // item width: space left after both margins, shared by the visible items
            double displayScale = swiperShadowNode.getDisplayScale();
            // Example: a value of 1000 with previousMargin 100, nextMargin 50 and 2.5 items gives
            // (1000-100-50)/2.5 = 340. The int cast truncates, so 851/2.5 = 340.4 also yields 340.
            paddingRight = (int) ((swiperShadowNode.getPaddingRight() - this.previousMargin) - this.nextMargin);
            paddingRight = (int) (paddingRight / displayScale);
        }
        shadowNode.setVisible(true);
        // 1073741824 is View.MeasureSpec.EXACTLY, so the item is given exactly this width and
        // height. updateView is then called on the UI implementation for the item's getNodeCount()
        // value, with -1 and no WxsViewInfo.
        shadowNode.setSize(View.MeasureSpec.makeMeasureSpec(paddingRight, 1073741824), View.MeasureSpec.makeMeasureSpec(layoutHeight, 1073741824));
        ((UIManagerIdHolder) getNativeProps().getUIImplementation()).updateView(shadowNode.getNodeCount(), -1, (WxsViewInfo) null);
    }
}

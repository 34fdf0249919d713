/*
 * Adds mini-program props on top of BaseViewManager, mostly in pairs that share one prop name. The
 * @ReactProp variant writes to an Android View, either as a tag under an R.id key or through
 * RenderingCachePropUtils. The @SRProp variant writes to a self-render SRBaseUI, through its
 * setters or the node variants of RenderingCachePropUtils. id, is and class turn null into "",
 * dataset ignores null, and the other props pass their value through unchanged. Every method first
 * gives PatchProxy the chance to take over the call.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.render.rn.renderingcache.RenderingCachePropUtils;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.SRProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 小程序专用的BaseViewManager。用于添加小程序专用的prop处理。
 */
public abstract class MPBaseViewManager<T extends View, C extends MPLayoutShadowNode, S extends SRBaseUI> extends BaseViewManager<T, C, S> {
    /**
     * Redirect slot read by every prop setter below before it runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as given, so a null value is written as a null tag under slot_name.
     */
    @ReactProp(name = "slotName")
    public void setViewSlotName(T view, String value) {
        if (PatchProxy.isSupport(new Object[]{view, value}, this, changeQuickRedirect, false, "e2e44961b630479c2df4b652c739a541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, value}, this, changeQuickRedirect, false, "e2e44961b630479c2df4b652c739a541");
            return;
        }
        view.setTag(R.id.slot_name, value);
    }

    /**
     * Unlike id and is, a null slot name is passed to setComponentName without turning it into "".
     */
    @SRProp(name = "slotName")
    public void setViewSlotName(S ui, String value) {
        if (PatchProxy.isSupport(new Object[]{ui, value}, this, changeQuickRedirect, false, "7ba3a3513c0107e1f023a69c09cb9239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ui, value}, this, changeQuickRedirect, false, "7ba3a3513c0107e1f023a69c09cb9239");
            return;
        }
        ui.setComponentName(value);
    }

    /**
     * Null becomes "", so code reading the wxs_id tag after this setter has run gets a String
     * rather than null.
     */
    @ReactProp(name = "id")
    public void setCssIdForStyle(T view, String id) {
        if (PatchProxy.isSupport(new Object[]{view, id}, this, changeQuickRedirect, false, "9ec3410b6868481dff54ea4ce96480f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, id}, this, changeQuickRedirect, false, "9ec3410b6868481dff54ea4ce96480f1");
            return;
        }
        view.setTag(R.id.wxs_id, id == null ? "" : id);
    }

    /**
     * Same null-to-"" rule as the View variant, applied through setViewId.
     */
    @SRProp(name = "id")
    public void setCssIdForStyle(S ui, String id) {
        if (PatchProxy.isSupport(new Object[]{ui, id}, this, changeQuickRedirect, false, "1514545de6b147ddd9682c662f2bb161", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ui, id}, this, changeQuickRedirect, false, "1514545de6b147ddd9682c662f2bb161");
            return;
        }
        ui.setViewId(id == null ? "" : id);
    }

    /**
     * Stored under wxs_css_is with null turned into "", matching the id prop.
     */
    @ReactProp(name = "is")
    public void setCssIs(T view, String is) {
        if (PatchProxy.isSupport(new Object[]{view, is}, this, changeQuickRedirect, false, "9fab4b6fedf449a575706f1305744662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, is}, this, changeQuickRedirect, false, "9fab4b6fedf449a575706f1305744662");
            return;
        }
        view.setTag(R.id.wxs_css_is, is == null ? "" : is);
    }

    /**
     * Self-render counterpart of the is prop; the value ends up as the UI's display name.
     */
    @SRProp(name = "is")
    public void setCssIs(S ui, String is) {
        if (PatchProxy.isSupport(new Object[]{ui, is}, this, changeQuickRedirect, false, "c2f2470252eeeff6b3aa134147cb362d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ui, is}, this, changeQuickRedirect, false, "c2f2470252eeeff6b3aa134147cb362d");
            return;
        }
        ui.setDisplayName(is == null ? "" : is);
    }

    @ReactProp(name = "dataset")
    public void setDataSet(T view, ReadableMap data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, "73a19693200683ad242b130f612ec07a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, "73a19693200683ad242b130f612ec07a");
            return;
        }
        // A null dataset returns early and leaves any earlier wxs_data_set tag in place instead of
        // clearing it.
        if (data == null) {
            return;
        }
        view.setTag(R.id.wxs_data_set, data);
    }

    /**
     * clickUrl, mc, mv and tag on Views go straight to RenderingCachePropUtils with no null check
     * here, so null reaches those helpers.
     */
    @ReactProp(name = "clickUrl")
    public void mtRenderingCacheClickUrl(T view, String clickUrl) {
        if (PatchProxy.isSupport(new Object[]{view, clickUrl}, this, changeQuickRedirect, false, "8bb58b1ee14e82adb7d622af411ce30d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, clickUrl}, this, changeQuickRedirect, false, "8bb58b1ee14e82adb7d622af411ce30d");
            return;
        }
        RenderingCachePropUtils.bindClickUrl(view, clickUrl);
    }

    @ReactProp(name = "mc")
    public void mtRenderingCacheMc(T view, ReadableMap mc) {
        if (PatchProxy.isSupport(new Object[]{view, mc}, this, changeQuickRedirect, false, "a66194dde26b1c382f2579cb7f186f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mc}, this, changeQuickRedirect, false, "a66194dde26b1c382f2579cb7f186f66");
            return;
        }
        RenderingCachePropUtils.bindLxInfo(view, mc);
    }

    @ReactProp(name = "mv")
    public void mtRenderingCacheMv(T view, ReadableMap mv) {
        if (PatchProxy.isSupport(new Object[]{view, mv}, this, changeQuickRedirect, false, "90d1dfa60c4287406f68176e9c8ef5a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mv}, this, changeQuickRedirect, false, "90d1dfa60c4287406f68176e9c8ef5a2");
            return;
        }
        RenderingCachePropUtils.bindLxRender(view, mv);
    }

    @ReactProp(name = "tag")
    public void mtRenderingCacheTag(T view, ReadableMap tag) {
        if (PatchProxy.isSupport(new Object[]{view, tag}, this, changeQuickRedirect, false, "6ee403a08505572daad59eb48faab05a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, tag}, this, changeQuickRedirect, false, "6ee403a08505572daad59eb48faab05a");
            return;
        }
        RenderingCachePropUtils.setTagMap(view, tag);
    }

    @SRProp(name = "dataset")
    public void setDataSet(S view, ReadableMap data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, "7dfcae87f098ea4403fea5587873d7f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, "7dfcae87f098ea4403fea5587873d7f7");
            return;
        }
        // Null is skipped, keeping whatever raw style the UI already holds.
        if (data == null) {
            return;
        }
        // The dataset map is handed to the UI as its raw style, not stored under a tag as in the
        // View variant.
        view.setRawStyle(data);
    }

    /**
     * class is handled only for self-render UI in this class; null becomes "" before setKey.
     */
    @SRProp(name = "class")
    public void setCssClassNames(S view, String classNames) {
        if (PatchProxy.isSupport(new Object[]{view, classNames}, this, changeQuickRedirect, false, "5eff66d81b034e242af9dc3955bdf817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, classNames}, this, changeQuickRedirect, false, "5eff66d81b034e242af9dc3955bdf817");
            return;
        }
        view.setKey(classNames == null ? "" : classNames);
    }

    /**
     * The four self-render rendering-cache props mirror the View ones but call the node variants
     * of RenderingCachePropUtils, passing nullable values through unchanged.
     */
    @SRProp(name = "clickUrl")
    public void setClickUrl(S view, @Nullable String clickUrl) {
        if (PatchProxy.isSupport(new Object[]{view, clickUrl}, this, changeQuickRedirect, false, "53f8a7f2e230b4b8b19f14ebacb0008b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, clickUrl}, this, changeQuickRedirect, false, "53f8a7f2e230b4b8b19f14ebacb0008b");
            return;
        }
        RenderingCachePropUtils.bindNodeClickUrl(view, clickUrl);
    }

    @SRProp(name = "mc")
    public void setMc(S view, @Nullable ReadableMap mc) {
        if (PatchProxy.isSupport(new Object[]{view, mc}, this, changeQuickRedirect, false, "5cbea9966aafd6de1fc28c25c21f8704", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mc}, this, changeQuickRedirect, false, "5cbea9966aafd6de1fc28c25c21f8704");
            return;
        }
        RenderingCachePropUtils.bindNodeLxInfo(view, mc);
    }

    @SRProp(name = "mv")
    public void setMv(S view, @Nullable ReadableMap mv) {
        if (PatchProxy.isSupport(new Object[]{view, mv}, this, changeQuickRedirect, false, "fb4a2ead4fcb3fe37cca8b7b691507f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mv}, this, changeQuickRedirect, false, "fb4a2ead4fcb3fe37cca8b7b691507f3");
            return;
        }
        RenderingCachePropUtils.bindNodeLxRender(view, mv);
    }

    @SRProp(name = "tag")
    public void setTag(S view, @Nullable ReadableMap tag) {
        if (PatchProxy.isSupport(new Object[]{view, tag}, this, changeQuickRedirect, false, "971109be728f6673d7dec8efcaedf638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, tag}, this, changeQuickRedirect, false, "971109be728f6673d7dec8efcaedf638");
            return;
        }
        RenderingCachePropUtils.setNodeTagMap(view, tag);
    }
}

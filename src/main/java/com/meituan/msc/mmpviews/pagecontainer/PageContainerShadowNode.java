/*
 * Holds the page container's layout-side state. Each ReactProp setter converts its Dynamic value
 * and forwards it to a PageContainerHelper created for this node. The setters for show, overlay,
 * position, round and the two styles store the helper's boolean result in needsUpdate. update then
 * calls helper.update only while that flag is set, and clears it afterward. The same helper is
 * exposed through getHelper, which lets the view manager link a native view to this node's helper.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageContainerShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor with this node and never replaced, so the node and its view
     * share one helper for the node's whole life.
     */
    private PageContainerHelper helper;
    /**
     * Starts false; set from helper return values by most setters and reset to false by update.
     */
    private boolean needsUpdate;

    public PageContainerShadowNode() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eb4a578d9704a6c3342d806582d3a0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eb4a578d9704a6c3342d806582d3a0a");
        } else {
            needsUpdate = false;
            helper = new PageContainerHelper(this);
        }
    }

    public PageContainerHelper getHelper() {
        return helper;
    }

    @Override
    public void setReactContext(MSCUIContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "0299e23fccc97193526523a821d754c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "0299e23fccc97193526523a821d754c1");
        } else {
            // The parent class receives the context first; the helper then gets the same context,
            // so both sides work against one MSCUIContext.
            super.setReactContext(reactContext);
            helper.setReactContext(reactContext);
        }
    }

    @ReactProp(name = "show")
    public void setShow(Dynamic show) {
        if (PatchProxy.isSupport(new Object[]{show}, this, changeQuickRedirect, false, "47f2a2e9125bd53a30e73a758688eb44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{show}, this, changeQuickRedirect, false, "47f2a2e9125bd53a30e73a758688eb44");
        } else {
            needsUpdate = helper.setShow(DynamicUtils.asBoolean(show));
        }
    }

    @ReactProp(name = "duration")
    public void setDuration(Dynamic duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, "89eaf6f1e17cc17005b59c73e57bf0de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, "89eaf6f1e17cc17005b59c73e57bf0de");
        } else {
            // The number is truncated to a long and anything at or below zero becomes 0. For
            // example, 250.7 becomes 250 and -300 becomes 0. This setter leaves needsUpdate
            // untouched, so a duration change alone does not trigger helper.update.
            long animateTime = (long) DynamicUtils.asNumber(duration);
            if (animateTime <= 0) {
                animateTime = 0;
            }
            helper.setDuration(animateTime);
        }
    }

    @ReactProp(name = "overlay")
    public void setOverlay(Dynamic overlay) {
        if (PatchProxy.isSupport(new Object[]{overlay}, this, changeQuickRedirect, false, "26e349d84d898b0770bf58a128ef72ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{overlay}, this, changeQuickRedirect, false, "26e349d84d898b0770bf58a128ef72ee");
        } else {
            needsUpdate = helper.setOverlay(DynamicUtils.asBoolean(overlay));
        }
    }

    @ReactProp(name = "position")
    public void setPosition(Dynamic position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "34bf3d071ea3fd3c9297fc542b9b0671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "34bf3d071ea3fd3c9297fc542b9b0671");
        } else {
            // Passes the string from DynamicUtils.asString to the helper unchanged; parsing of the
            // position value happens inside the helper.
            String offsetWs = DynamicUtils.asString(position);
            needsUpdate = helper.setPosition(offsetWs);
        }
    }

    @ReactProp(name = "round")
    public void setRound(Dynamic round) {
        if (PatchProxy.isSupport(new Object[]{round}, this, changeQuickRedirect, false, "92f56a1f6e227924d9e786c62ffb54bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{round}, this, changeQuickRedirect, false, "92f56a1f6e227924d9e786c62ffb54bc");
        } else {
            needsUpdate = helper.setRound(DynamicUtils.asBoolean(round));
        }
    }

    @ReactProp(name = "closeOnSlideDown")
    public void setCloseOnSlideDown(Dynamic closeOnSlideDown) {
        if (PatchProxy.isSupport(new Object[]{closeOnSlideDown}, this, changeQuickRedirect, false, "3a70deaddc792846c44a6e24aba73b36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeOnSlideDown}, this, changeQuickRedirect, false, "3a70deaddc792846c44a6e24aba73b36");
        } else {
            // Like setDuration, this setter does not change needsUpdate; the value goes to the
            // helper without asking for an update.
            helper.setCloseOnSlideDown(DynamicUtils.asBoolean(closeOnSlideDown));
        }
    }

    @ReactProp(name = "overlayStyle")
    public void setOverlayStyle(Dynamic overlayStyle) {
        if (PatchProxy.isSupport(new Object[]{overlayStyle}, this, changeQuickRedirect, false, "998213b7944758c23705b060fb2c331f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{overlayStyle}, this, changeQuickRedirect, false, "998213b7944758c23705b060fb2c331f");
        } else {
            String style = DynamicUtils.asString(overlayStyle);
            needsUpdate = helper.setOverlayStyle(style);
        }
    }

    @ReactProp(name = "customStyle")
    public void setCustomStyle(Dynamic customStyle) {
        if (PatchProxy.isSupport(new Object[]{customStyle}, this, changeQuickRedirect, false, "32d92c88be8f3580fbaaebade343c86c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customStyle}, this, changeQuickRedirect, false, "32d92c88be8f3580fbaaebade343c86c");
        } else {
            String style = DynamicUtils.asString(customStyle);
            needsUpdate = helper.setCustomStyle(style);
        }
    }

    @Override
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec1ca1d74b354b0f449a3d015376b248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec1ca1d74b354b0f449a3d015376b248");
        } else {
            // Calls the helper only while the flag is set. The flag is cleared afterward, so a
            // second update with no new props in between does nothing.
            if (needsUpdate) {
                helper.update();
                needsUpdate = false;
            }
        }
    }

}

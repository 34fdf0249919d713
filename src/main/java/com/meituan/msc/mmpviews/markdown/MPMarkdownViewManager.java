/*
 * Connects the markdown view, registered as MSCMarkdownText, to the MSC UI layer by creating
 * MPMarkdownView instances and their MPMarkdownShadowNode style nodes, and by turning each
 * incoming prop into a call on the view. Each prop arrives as a Dynamic and is converted through
 * DynamicUtils to a string, number or boolean before being forwarded, and the custom style is also
 * parsed as JSON. Dropping a view through either drop hook first runs the parent class's group
 * teardown and then releases the markdown view.
 */
package com.meituan.msc.mmpviews.markdown;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@ReactModule(name = "MSCMarkdownText")
public class MPMarkdownViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both drop hooks cast to MPMarkdownView, so only views made by createView should reach them,
     * and any other type throws ClassCastException.
     */
    @Override
    public void onDropView(@NonNull View view) {
        onDropMarkdownView((MPMarkdownView) view);
    }

    @Override
    public void onDropViewGroup(@NonNull ViewGroup viewGroup) {
        onDropMarkdownView((MPMarkdownView) viewGroup);
    }

    @Override
    public View createView(MSCUIContext uiContext) {
        return createMarkdownView(uiContext);
    }

    /**
     * Returns a new shadow node on each call rather than a shared factory object.
     */
    @Override
    public ShadowNode getShadowNodeFactory() {
        return createShadowNode();
    }

    /**
     * This must name the same class that createShadowNode instantiates.
     */
    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPMarkdownShadowNode.class;
    }

    @Override
    public MPLayoutShadowNode createShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d6d92ca3927cf783efcb0a61a4936b1", 4611686018427387904L)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d6d92ca3927cf783efcb0a61a4936b1");
        }
        return new MPMarkdownShadowNode();
    }

    @Override
    public String getName() {
        return "MSCMarkdownText";
    }

    public MPMarkdownView createMarkdownView(MSCUIContext uiContext) {
        Object[] objArr = {uiContext};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c44e0274cac934122f9e37eee108e938", 4611686018427387904L)) {
            return (MPMarkdownView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c44e0274cac934122f9e37eee108e938");
        }
        return new MPMarkdownView(uiContext);
    }

    /**
     * The string from DynamicUtils is passed through unchanged, and the view itself handles
     * parsing and any streaming.
     */
    @ReactProp(name = "content")
    public void setContent(MPMarkdownView view, Dynamic content) {
        Object[] objArr = {view, content};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe9f434464bd096817bb5d04f5a09a99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe9f434464bd096817bb5d04f5a09a99");
            return;
        }
        view.setContent(DynamicUtils.getString(content));
    }

    /**
     * Any failure, such as a string that is not a JSON object, is caught and logged, and the view
     * is then not called at all for this prop update.
     */
    @ReactProp(name = "customMdStyle")
    public void setCustomMdStyle(MPMarkdownView view, Dynamic customMdStyleDynamic) {
        Object[] objArr = {view, customMdStyleDynamic};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d64175e40c274a2b2c4832374a6fc174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d64175e40c274a2b2c4832374a6fc174");
            return;
        }
        String customMdStyleStr = DynamicUtils.getString(customMdStyleDynamic);
        try {
            JSONObject customMdStyle = new JSONObject(customMdStyleStr);
            view.setCustomMdStyle(customMdStyle);
        } catch (Throwable e) {
            ErrorReporter.log("MSCMarkdownText", "setCustomMdStyle error: " + e);
        }
    }

    @ReactProp(name = "streamAnimationType")
    public void setStreamAnimationType(MPMarkdownView view, Dynamic streamAnimationType) {
        Object[] objArr = {view, streamAnimationType};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0dde18cc099665a138ef2223b10c5d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0dde18cc099665a138ef2223b10c5d0");
            return;
        }
        view.setStreamAnimationType(DynamicUtils.getString(streamAnimationType));
    }

    /**
     * The number is cast to int, which truncates toward zero, so 2.9 becomes 2 and -1.5 becomes
     * -1.
     */
    @ReactProp(name = "charactersPerRender")
    public void setCharactersPerRender(MPMarkdownView view, Dynamic charactersPerRender) {
        Object[] objArr = {view, charactersPerRender};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1fe85bebbaa21562bd8b53736cf0306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1fe85bebbaa21562bd8b53736cf0306");
            return;
        }
        view.setCharactersPerRender((int) DynamicUtils.getNumber(charactersPerRender));
    }

    /**
     * 通过 MSCRenderRealtimeConfig.isMarkdownRenderByCharFixEnabled() 控制
     */
    @ReactProp(name = "charsPerRender")
    public void setCharsPerRender(MPMarkdownView view, Dynamic charsPerRender) {
        Object[] objArr = {view, charsPerRender};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77c2056f358ef5a0fd4f3a701a6ccc86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77c2056f358ef5a0fd4f3a701a6ccc86");
            return;
        }
        // charsPerRender feeds the same view setter as charactersPerRender. With the realtime flag
        // off it is dropped here, and when both props are set, whichever setter runs last decides
        // the view's value.
        if (!MSCRenderRealtimeConfig.isMarkdownRenderByCharFixEnabled()) {
            return;
        }
        view.setCharactersPerRender((int) DynamicUtils.getNumber(charsPerRender));
    }

    @ReactProp(name = "renderInterval")
    public void setRenderInterval(MPMarkdownView view, Dynamic renderInterval) {
        Object[] objArr = {view, renderInterval};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5cef267914a6f8119e52ceee42ce05b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5cef267914a6f8119e52ceee42ce05b1");
            return;
        }
        // The number is forwarded as it is, without the int cast used by the two
        // characters-per-render props.
        view.setRenderInterval(DynamicUtils.getNumber(renderInterval));
    }

    @ReactProp(name = "streamFinished")
    public void setStreamFinished(MPMarkdownView view, Dynamic streamFinished) {
        Object[] objArr = {view, streamFinished};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4156855a3e0b2aa4dfca24dcd8f866aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4156855a3e0b2aa4dfca24dcd8f866aa");
            return;
        }
        // The streamFinished prop only switches whether the view's finish callback is enabled.
        view.setFinishCallbackEnabled(DynamicUtils.getBoolean(streamFinished));
    }

    @ReactProp(name = "streamPaused")
    public void setStreamPaused(MPMarkdownView view, Dynamic streamPaused) {
        Object[] objArr = {view, streamPaused};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09fcd6686bd8810d9851c31a157e1d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09fcd6686bd8810d9851c31a157e1d15");
            return;
        }
        view.setStreamPaused(DynamicUtils.getBoolean(streamPaused));
    }

    public void onDropMarkdownView(@NonNull MPMarkdownView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = MPMarkdownViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86101def9d3958c8cdce611a9a19f3e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86101def9d3958c8cdce611a9a19f3e5");
            return;
        }
        // The parent teardown runs before release, so the view is still intact while the parent
        // class handles it.
        super.onDropViewGroup(view);
        view.release();
    }
}

/*
 * Wraps a click URL as a HookProvider.HookConsumer so that a self-rendered node runs the shared
 * click handling when its hook fires. bindNodeClickUrl installs it on a node. onHookReady hands
 * the stored URL and that node back to bindNodeClickUrlFirst, which clears the cached view tree,
 * navigates and reports the click.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.selfrender.HookProvider;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NodeUrlClickHandler implements HookProvider.HookConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; in bindNodeClickUrl the empty-URL check happens before create is
     * called.
     */
    private final String url;

    public static HookProvider.HookConsumer create(final String url2) {
        Object[] objArr = {url2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6d3ab21f1e204ca875f9221d33120d5a", 4611686018427387904L)) {
            return (HookProvider.HookConsumer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6d3ab21f1e204ca875f9221d33120d5a");
        }
        return new NodeUrlClickHandler(url2);
    }

    public NodeUrlClickHandler(String url2) {
        this.url = url2;
    }

    @Override
    public void onHookReady(SRBaseUI node) {
        Object[] objArr = {node};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cc7e241952254ecf1c1ad480bb480de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cc7e241952254ecf1c1ad480bb480de");
        } else {
            // URL comes first and node second, matching bindNodeClickUrlFirst's parameter order.
            RenderingCachePropUtils.bindNodeClickUrlFirst(this.url, node);
        }
    }
}

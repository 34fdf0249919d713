/*
 * Shadow node for the lazy-load scroll view that keeps the refresh node's update handling and
 * then, after each update, passes its own tag to the UI manager's update observer.
 */
package com.meituan.msc.mmpviews.lazyload;

import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPLazyLoadShadowNode extends MPRefreshShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAfterUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20a551d4f1019ae13cee1eead21f42e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20a551d4f1019ae13cee1eead21f42e1");
            return;
        }
        super.onAfterUpdate();
        // Notify the UI manager's observer that this node was updated
        UIManagerModule uiManagerModule = getUIContext().getUIManagerModule();
        // Either the module or its observer may be absent; in that case the notification is
        // skipped.
        if (uiManagerModule != null && uiManagerModule.getUpdateObserver() != null) {
            uiManagerModule.getUpdateObserver().onNodeUpdated(getReactTag());
        }
    }
}

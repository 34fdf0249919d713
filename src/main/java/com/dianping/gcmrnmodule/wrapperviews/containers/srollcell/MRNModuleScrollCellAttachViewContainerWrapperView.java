/*
 * Nests a scroll-cell attach view's container info under its own key instead of merging it into
 * the caller's map. The superclass fills a fresh map, and that map is then stored under
 * "attachViewInfo" in the map passed to updateInfo.
 */
package com.dianping.gcmrnmodule.wrapperviews.containers.srollcell;

import com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView;
import com.facebook.react.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNModuleScrollCellAttachViewContainerWrapperView extends MRNModuleViewContainerWrapperView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNModuleScrollCellAttachViewContainerWrapperView(ReactContext reactContext) {
        super(reactContext);
        Object[] args = {reactContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "78dc196622691d3a6aab209528f08fba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "78dc196622691d3a6aab209528f08fba");
            return;
        }
    }

    @Override // com.dianping.gcmrnmodule.wrapperviews.containers.viewscontainer.MRNModuleViewContainerWrapperView
    public void updateInfo(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e3c4d3d2aa0e29dd310171e778fa45a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e3c4d3d2aa0e29dd310171e778fa45a4");
            return;
        }
        // The superclass writes into this new map, not the caller's. A caller therefore receives
        // {"attachViewInfo": {...superclass keys...}} and gets none of the superclass keys at its
        // top level.
        HashMap<String, Object> hashMap = new HashMap<>();
        super.updateInfo(hashMap);
        map.put("attachViewInfo", hashMap);
    }
}

/*
 * Records what is published on one KNB action: the constructor keeps the service's shared result
 * map plus the route type and action, and jsCallback stores the "data" field of each incoming JSON
 * under MockEventRouterService.getTypeAndAction(type, action). A later event overwrites the
 * earlier one, and exec does nothing.
 */
package com.meituan.doraemon.debugpanel.mock.router;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class CustomKNBJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, Object> mResultData;
    private String mType, mAction;

    public CustomKNBJsHandler(Map<String, Object> resultData, String type, String action) {
        Object[] objArr = {resultData, type, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17fd700728a208e2de4b7ac1d4520c00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17fd700728a208e2de4b7ac1d4520c00");
            return;
        }
        mType = type;
        mAction = action;
        mResultData = resultData;
    }

    @Override
    public void exec() {

    }

    @Override
    public void jsCallback(JSONObject data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08a90ec165108d2fd913f97b231ba88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08a90ec165108d2fd913f97b231ba88a");
        } else if (data != null && mResultData != null) {
            mResultData.put(MockEventRouterService.getTypeAndAction(mType, mAction), data.opt("data"));
        }
    }
}

/*
 * Receives share-panel callbacks and turns a channel tap into a broadcast event. It keeps the task
 * id, API callback and API context given at construction. onChannelClick reads a task id from the
 * context's inner arguments through getInnerArg, maps the tapped index with ShareAdapter, and
 * dispatches "MTShare.onClickChannel" tagged with that id. Subclasses reuse the stored context,
 * the callback and the getInnerArg lookup.
 */
package com.meituan.msi.addapter.share;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareListener2;
import com.sankuai.android.share.interfaces.ShareTarget;

import java.util.Collections;

public class BaseShareListener implements ShareListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected com.meituan.msi.bean.ApiContext context;
    protected String taskId;
    protected ApiCallback2 api;

    public BaseShareListener(String taskId, ApiCallback2 apiCallback, com.meituan.msi.bean.ApiContext context) {
        Object[] objArr = {taskId, apiCallback, context};
        // When PatchProxy reports a patch for this constructor, the call goes to the patch and the
        // field assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3ff1968d6414486cf29aa9b225a74e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3ff1968d6414486cf29aa9b225a74e5");
            return;
        }
        this.taskId = taskId;
        this.api = apiCallback;
        this.context = context;
    }

    @Override
    public void onShare(ShareTarget.ShareType shareType, ShareCallback.ShareStatus shareStatus) {

    }

    @Override
    public void onChannelClick(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df7bc6d5dd15ada1177286e63635e2b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df7bc6d5dd15ada1177286e63635e2b5");
            return;
        }
        // The event is sent only when the context carries a non-empty "taskId" inner argument. The
        // stored taskId field is not consulted here.
        String taskId = getInnerArg("taskId");
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // The raw panel index is converted by ShareAdapter before it is sent as the "channel"
        // value.
        int newIndex = ShareAdapter.mapShareFlagToIndex(index);
        EventDispatcher2 dispatcher = context.getEventDispatcher();
        BroadcastEvent event = new BroadcastEvent("MTShare.onClickChannel", Collections.singletonMap("channel", newIndex));
        // The task id travels as inner data, separate from the public "channel" payload.
        event.setInnerData(Collections.singletonMap("taskId", taskId));
        dispatcher.dispatch(event);
    }

    public String getInnerArg(String key) {
        Object[] objArr = {key};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57fad90a268771c318d0d9bf9215846d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57fad90a268771c318d0d9bf9215846d");
        }
        // Returns null when the context, its inner arguments or the key is missing. It also
        // returns null, and logs the value, when the value is an object or array rather than a
        // primitive. A numeric primitive comes back as text; for example, 42 becomes "42".
        if (context == null) {
            return null;
        }
        JsonObject data = context.getInnerArgs();
        if (data == null) {
            return null;
        }
        JsonElement taskId = data.get(key);
        if (taskId == null) {
            return null;
        }
        String ret = taskId.isJsonPrimitive() ? taskId.getAsString() : null;
        if (ret == null) {
            MsiLog.log("Share InnerArg error: " + taskId);
            return null;
        }
        return ret;
    }
}

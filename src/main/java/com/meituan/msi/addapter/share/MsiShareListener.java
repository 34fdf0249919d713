/*
 * Extends the base share listener so that share SDK data callbacks reach the caller as
 * "MTShare.onShareEvent" broadcasts. A channel selection, a panel show and a poster panel show
 * each become an MtShareEventData whose type names the event. The final share result goes to
 * ShareAdapter.handleShareResult. Every callback first compares IMTShare.listenerHash with the
 * identity hash of the stored API callback and ignores the call on a mismatch. Events also need a
 * "shareEventTaskId" inner argument on the context.
 */
package com.meituan.msi.addapter.share;

import android.text.TextUtils;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.msi.dispather.EventDispatcher2;
import com.sankuai.android.share.bean.SelectShareData;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareExtData;
import com.sankuai.android.share.interfaces.ShareDataListener;

import java.util.Collections;

public class MsiShareListener extends BaseShareListener implements ShareDataListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MsiShareListener(String taskId, ApiCallback2 apiCallback, ApiContext context) {
        super(taskId, apiCallback, context);
        Object[] objArr = {taskId, apiCallback, context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f158c41c4742a0423813ecebf255edc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f158c41c4742a0423813ecebf255edc1");
            return;
        }
    }

    @Override
    public void onChannelSelected(SelectShareData selectShareData) {
        Object[] objArr = {selectShareData};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45053878ffc98ba23a16a154b96f1821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45053878ffc98ba23a16a154b96f1821");
            return;
        }

        //通过hash值判断监听回调的api
        if (IMTShare.listenerHash != System.identityHashCode(api)) {
            return;
        }

        if (selectShareData == null) {
            return;
        }
        // channelId is mapped the same way as the index in onChannelClick. formPoster selects the
        // poster variant of the click event type.
        int channel = ShareAdapter.mapShareFlagToIndex(selectShareData.channelId);
        dispatchEvent(new MtShareEventData(selectShareData.formPoster ? "MTShare.onPosterClickChannel" : "MTShare.onClickChannel", channel, selectShareData.shareExtData));
    }

    @Override
    public void onPanelShow(ShareExtData shareExtData) {
        Object[] objArr = {shareExtData};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "553cd20143af2e931dbe62a65a027ef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "553cd20143af2e931dbe62a65a027ef2");
            return;
        }
        //通过hash值判断监听回调的api
        if (IMTShare.listenerHash != System.identityHashCode(api)) {
            return;
        }
        // Panel-show events carry channel -1, with the SDK's extra data as payload.
        dispatchEvent(new MtShareEventData("MTShare.sharePanelDidShow", -1, shareExtData));
    }

    @Override
    public void onPosterPanelShow(ShareExtData shareExtData) {
        Object[] objArr = {shareExtData};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8e87a36ef45d7acf6f4f09d48bb6a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8e87a36ef45d7acf6f4f09d48bb6a6e");
            return;
        }
        //通过hash值判断监听回调的api
        if (IMTShare.listenerHash != System.identityHashCode(api)) {
            return;
        }
        // The poster panel uses the same -1 channel and differs only in its event type.
        dispatchEvent(new MtShareEventData("MTShare.sharePosterPanelDidShow", -1, shareExtData));
    }

    @Override
    public void onShareResult(SelectShareData selectShareData) {
        Object[] objArr = {selectShareData};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48b01729d75584b208964a300755eed1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48b01729d75584b208964a300755eed1");
            return;
        }
        //通过hash值判断监听回调的api
        if (IMTShare.listenerHash != System.identityHashCode(api)) {
            return;
        }

        // A null result is reported through the context, not the callback, as error 500 with
        // system error 20001.
        if (selectShareData == null) {
            context.onError(500, "SelectShareData  is null", ApiError.systemError(20001));
            return;
        }

        // The error code is passed as null here, whereas ShareResultListener passes
        // selectShareData.errorCode.
        ShareAdapter.handleShareResult(context, api, selectShareData, null);
    }

    private void dispatchEvent(Object data) {
        Object[] objArr = {data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ba6e8a78ecd3926e18489e23e17ce70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ba6e8a78ecd3926e18489e23e17ce70");
            return;
        }
        // Events are dropped silently when the context has no "shareEventTaskId" inner argument.
        // This key differs from the "taskId" key used by onChannelClick.
        String taskId = getInnerArg("shareEventTaskId");
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        EventDispatcher2 dispatcher = context.getEventDispatcher();
        BroadcastEvent event = new BroadcastEvent("MTShare.onShareEvent", data);
        event.setInnerData(Collections.singletonMap("shareEventTaskId", taskId));
        dispatcher.dispatch(event);
    }

    @Override
    public ShareBaseBean getShareData(int i) {
        return null;
    }
}

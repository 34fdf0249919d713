/*
 * Forwards WXS messages from the renderer to a WxsModule as a three-element call array. The module
 * is held weakly, so the event is dropped silently when the module has been collected or the
 * message is null or empty.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WxsTransportCallback implements WXSTransportEventCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakReference<WxsModule> mainThreadRef;

    public WxsTransportCallback(WxsModule module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "c3de70e90abc13834f88a3a4e09ed033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "c3de70e90abc13834f88a3a4e09ed033");
            return;
        }
        this.mainThreadRef = new WeakReference<>(module);
    }

    @Override
    public void onSendEvent(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "d464d42d23767c54c1195c77132b9b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "d464d42d23767c54c1195c77132b9b2e");
            return;
        }
        // 渲染层向逻辑层发送事件
        if (!TextUtils.isEmpty(msg) && this.mainThreadRef != null && this.mainThreadRef.get() != null) {
            // A fresh array is built for each message: ["WXS", "transport", msg] in that order,
            // with msg passed through untouched, e.g. "{a:1}" arrives as the third string.
            WritableArray array = Arguments.createArray();
            array.pushString("WXS");
            array.pushString("transport");
            array.pushString(msg);
            this.mainThreadRef.get().invoke(array);
        }
    }
}

/*
 * Sends one timing metric for a WebView's initialization, with every record from this reporter
 * carrying the SDK version and app id as common tags. The constructor sets those tags once.
 * reportWebViewInit then reads static state from WebViewManager and ActivityContainerManager, plus
 * preload status and process info, to build the record's tags. It sends the time elapsed since the
 * caller's startTime as the value.
 */
package com.meituan.msc.modules.reporter;

import android.os.SystemClock;

import com.meituan.msc.common.process.ProcessInfo2;
import com.meituan.msc.common.utils.MapBuilder2;
import com.meituan.msc.modules.container.ActivityContainerManager;
import com.meituan.msc.modules.page.render.webview.WebViewManager;
import com.meituan.mtwebkit.internal.preload.PreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewInitReporter extends MSCReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WebViewInitReporter(String mscAppId) {
        Object[] objArr = {mscAppId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the common tags are not set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43faa42b69c8ef1ccc8275bcb35a0846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43faa42b69c8ef1ccc8275bcb35a0846");
        } else {
            commonTag("sdkVersion", "1.86.1")
                    .commonTag("mscAppId", mscAppId);
        }
    }

    public void reportWebViewInit(WebViewManager.WebViewType webViewType, long duration, String usage, long startTime) {
        Object[] objArr = {webViewType, new Long(duration), usage, new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f61f9aa80ac00ac006e95c5b1003619", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f61f9aa80ac00ac006e95c5b1003619");
            return;
        }
        // MT_WEB_VIEW_SYSTEM 沿用 CHROME 的初始化状态
        boolean firstInit = webViewType == WebViewManager.WebViewType.MT_WEB_VIEW_SYSTEM ? !WebViewManager.initializedMap.get(WebViewManager.WebViewType.CHROME) : !WebViewManager.initializedMap.get(webViewType);
        ProcessInfo2 processInfo = ProcessInfo2.getInstance();
        String webViewTypeName = EngineInfoUtils.getWebViewTypeName(webViewType);
        boolean mtPreload = PreloadManager.getInstance().isEnabled();
        // The value is measured from startTime, which must come from SystemClock.elapsedRealtime;
        // for example, startTime 1000 and a current elapsedRealtime of 1250 give 250. The passed
        // duration goes only into the realInitDuration tag.
        record("msc.launch.duration.webview.init")
                .tags(MapBuilder2.of(
                        "process", processInfo == null ? "" : processInfo.getProcessName(),
                        "webViewType", webViewTypeName,
                        "isPreload", !ActivityContainerManager.launchState.isColdLaunch(),
                        "isMTWebViewPreload", mtPreload,
                        "firstInit", firstInit,
                        "appForeground", ActivityContainerManager.appState.isForeground(),
                        "realInitDuration", duration,
                        "usage", usage))
                .value(SystemClock.elapsedRealtime() - startTime)
                .send();
    }
}

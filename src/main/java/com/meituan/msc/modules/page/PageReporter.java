/*
 * Builds and sends launch, load, page-start, page-load and first-paint report records through the
 * record, commonTag and send methods inherited from MSCReporter. Every method first hands its
 * boxed arguments to PatchProxy. When a patch claims the call, the body is skipped. Otherwise the
 * method names an event with record, chains put or putAll calls to attach fields, and ends with
 * send. reportLaunchStart and reportLoadSuccess set the mscAppId common tag before building their
 * record. reportContainerLaunch derives a path, a start scene and an elapsed launch time from a
 * ContainerDelegate, then forwards them to reportLoadSuccess.
 */
package com.meituan.msc.modules.page;

import android.text.TextUtils;

import com.meituan.msc.common.report.ReportRecord;
import com.meituan.msc.common.utils.IntentUtil;
import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.modules.container.ContainerDelegate;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PageReporter extends MSCReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unless a patch supplies the result, a new PageReporter is constructed on every call.
     */
    public static PageReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped. The same guard opens every method and constructor in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7a5883693ef9589103e853b14e701045", 4611686018427387904L)) {
            return (PageReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7a5883693ef9589103e853b14e701045");
        }
        return new PageReporter();
    }

    public PageReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f42c89f81b304162921cd4d7bcadc43a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f42c89f81b304162921cd4d7bcadc43a");
            return;
        }
        // The sdkVersion common tag is registered only when the body runs. A patched constructor
        // returns before this step.
        commonTag("sdkVersion", "1.86.1");
    }

    /**
     * Boolean arguments are boxed as Byte 1 or 0 in the argument array passed to the patch check.
     */
    public void reportLaunchStart(String appId, boolean isWidget, String path, String startScene, boolean MMPToMSCIntercept, int uriLength, int widgetInitialDataLength, int targetPathLength) {
        Object[] objArr = {appId, Byte.valueOf(isWidget ? (byte) 1 : 0), path, startScene, Byte.valueOf(MMPToMSCIntercept ? (byte) 1 : 0), new Integer(uriLength), new Integer(widgetInitialDataLength), new Integer(targetPathLength)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd54173bcc1e7cd7d7cd6d8dc4f7e2c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd54173bcc1e7cd7d7cd6d8dc4f7e2c4");
            return;
        }
        commonTag("mscAppId", appId);
        // A null path becomes "" before it reaches getPurePath and the pagePath field.
        if (path == null) {
            path = "";
        }
        String purePath = PathUtil.getPurePath(path);
        // widget is attached as the string "true" or "false", while MMPToMSCIntercept is attached
        // as a Boolean object.
        ReportRecord records = record("msc.user.launch.start").put("widget", String.valueOf(isWidget)).put("pagePath", path).put("purePath", purePath).put("startScene", startScene).put("MMPToMSCIntercept", Boolean.valueOf(MMPToMSCIntercept)).put("uriLength", Integer.valueOf(uriLength)).put("targetPathLength", Integer.valueOf(targetPathLength));
        // A negative length leaves the field out. For example, -1 omits widgetInitialDataLength,
        // while 0 is still sent.
        if (widgetInitialDataLength >= 0) {
            records.put("widgetInitialDataLength", Integer.valueOf(widgetInitialDataLength));
        }
        records.send();
    }

    public void reportContainerLaunch(ContainerDelegate appContainer) {
        Object[] objArr = {appContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c67f504abd1f3eb4db950ae88cabef2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c67f504abd1f3eb4db950ae88cabef2a");
            return;
        }
        // The container's own page path is preferred. The engine is consulted only when that path
        // is empty.
        String path = appContainer.getPagePath();
        AppEngine engine = appContainer.getEngine();
        // Fall back to the app's entry path when the container has no page path
        if (TextUtils.isEmpty(path) && engine != null && engine.getAppModule() != null && engine.getAppModule().isConfigReady() && engine.getLaunchState().isReady()) {
            path = engine.getAppModule().getEntryPath();
        }
        // The path can still be null here, either from the container or from getEntryPath, so it
        // is normalised to "".
        if (path == null) {
            path = "";
        }
        // A missing extra counts as false, which gives the "portal" scene.
        boolean fromMiniProgram = IntentUtil.getBooleanExtra(appContainer.getIntent(), "startFromMinProgram", false);
        String startScene = "portal";
        if (fromMiniProgram) {
            startScene = "navigateToMiniProgram";
        }
        long launchStartTime = appContainer.getLaunchStartTime();
        long launchDuration = -1;
        // A start time of 0 or less means none was recorded, and the duration stays -1. For
        // example, a start of 1000 with a current time of 1450 gives 450 ms.
        if (launchStartTime > 0) {
            launchDuration = System.currentTimeMillis() - launchStartTime;
        }
        reportLoadSuccess(appContainer.getAppId(), appContainer.isWidget(), path, startScene, launchDuration);
    }

    /**
     * Sends the load-success record. launchDuration is passed through unchanged, including the -1
     * used when no start time exists.
     */
    public void reportLoadSuccess(String appId, boolean isWidget, String path, String startScene, long launchDuration) {
        Object[] objArr = {appId, Byte.valueOf(isWidget ? (byte) 1 : 0), path, startScene, new Long(launchDuration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf6711563187da2a7bc3fe2e01017073", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf6711563187da2a7bc3fe2e01017073");
            return;
        }
        commonTag("mscAppId", appId);
        if (path == null) {
            path = "";
        }
        String purePath = PathUtil.getPurePath(path);
        record("msc.user.foundation.load.success").put("widget", String.valueOf(isWidget)).put("pagePath", path).put("purePath", purePath).put("startScene", startScene).put("launchDuration", Long.valueOf(launchDuration)).send();
    }

    /**
     * Every entry of extraInfo is copied into the page-start record with no fields of its own
     * added.
     */
    public void reportPageStart(Map<String, Object> extraInfo) {
        Object[] objArr = {extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ea7faffeccf87097cfc6b7e796aa251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ea7faffeccf87097cfc6b7e796aa251");
            return;
        }
        record("msc.user.page.start").putAll(extraInfo).send();
    }

    public void reportPageLoadSuccess(Map<String, Object> extraInfo, String startScene, long launchDuration, long pageDuration) {
        Object[] objArr = {extraInfo, startScene, new Long(launchDuration), new Long(pageDuration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a74d43560e02fb6b238e8f608c4e761f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a74d43560e02fb6b238e8f608c4e761f");
            return;
        }
        // The startScene, launchDuration and pageDuration fields are added after the caller's
        // extraInfo entries.
        record("msc.user.page.load.success").putAll(extraInfo).put("startScene", startScene).put("launchDuration", Long.valueOf(launchDuration)).put("pageDuration", Long.valueOf(pageDuration)).send();
    }

    public void reportFirstPaint(Map<String, Object> extraInfo) {
        Object[] objArr = {extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e22c8f06e50f83e3171f601966a6609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e22c8f06e50f83e3171f601966a6609");
            return;
        }
        // Sends the caller's extraInfo entries under the msc.user.page.ffp event name.
        record("msc.user.page.ffp").putAll(extraInfo).send();
    }
}

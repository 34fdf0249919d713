/*
 * Raises the JavaScript thread priority for one page as a synchronous launch step, unless that
 * page will render in blink mode. executeTaskSync logs the request and consults isBlinkRenderMode
 * only when the enableBlink flag given at construction is true. Blink mode holds if the launch URI
 * carries enableBlink=true, or if the app id and normalized page path appear in the
 * enableBlinkWhiteList array of the engine's horn config and the page config source reports blink
 * support. Otherwise JsThreadPriorityUtils performs the boost, and an error it reports is only
 * logged. The static helpers pull the page URI out of a PageHost's launch intent, for callers that
 * build this task.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovSyncTask;
import com.meituan.msc.common.utils.JsThreadPriorityUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSThreadPriorityBoostTask extends AovSyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the app id and the LaunchInfo and PageConfigSource modules for the whitelist check
     * and is passed to the priority utility; when it is null the whitelist check answers false.
     */
    private AppEngine engine;
    /**
     * Launch URI, read only for its enableBlink query parameter; null means the parameter is
     * absent.
     */
    private Uri uri;
    private String pagePath;
    /**
     * Gate for the blink check: when false, the boost runs without looking at the URI or the
     * whitelist.
     */
    private boolean enableBlink;

    /**
     * The task result is the null returned by executeTaskSync; the useful work is the side effect
     * on the JS thread priority.
     */
    @Override
    public Object execute(AovTaskContext aovTaskContext) { return executeTaskSync(aovTaskContext);}
    public JSThreadPriorityBoostTask(AppEngine appEngine, Uri uri, String pagePath, boolean enableBlink) {
        super("JSThreadPriorityBoost");
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object array handed to
        // PatchProxy; when PatchProxy reports support, the dispatched call runs instead and the
        // fields below stay unset.
        Object[] objArr = {appEngine, uri, pagePath, Byte.valueOf(enableBlink ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8348afa00fd5fba4b7c4cf14102b7476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8348afa00fd5fba4b7c4cf14102b7476");
            return;
        }
        this.engine = appEngine;
        this.uri = uri;
        this.pagePath = pagePath;
        this.enableBlink = enableBlink;
    }
    public Void executeTaskSync(AovTaskContext aovTaskContext) {
        Object[] objArr = {aovTaskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b7b164a0a1a8556f435fe3c9752cdf0", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b7b164a0a1a8556f435fe3c9752cdf0");
        }
        ErrorReporter.log("JSThreadPriorityBoostTask", "executeTaskSync", this.pagePath, Boolean.valueOf(this.enableBlink));
        // The && short-circuits, so isBlinkRenderMode, which reads the URI and the horn config,
        // runs only when enableBlink is true. Example: enableBlink false with a URI containing
        // enableBlink=true still boosts the priority.
        if (this.enableBlink && isBlinkRenderMode()) {
            ErrorReporter.log("JSThreadPriorityBoostTask", "blink render mode skip!");
        } else {
            // The callback handles only onError, so a failed boost is logged and does not stop the
            // launch.
            JsThreadPriorityUtils.increaseJsThreadPriority(this.engine, this.pagePath, new JsThreadPriorityUtils.ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(String errMsg) {
                    Object[] objArr = new Object[]{errMsg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70b1d02934c6262dd4c1396388adace9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70b1d02934c6262dd4c1396388adace9");
                        return;
                    }
                    ErrorReporter.log("JSThreadPriorityBoostTask", "increaseJsThreadPriority errMsg:" + errMsg);
                }
            });
        }
        return null;
    }

    /** Private Method **/
    private boolean isBlinkRenderMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40f31283e8e14a43adf301db6b6f89f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40f31283e8e14a43adf301db6b6f89f6")).booleanValue();
        }
        // The URI check runs first, so the whitelist scan is skipped whenever the query parameter
        // already decides.
        if (hasBlinkQueryParam() || isInBlinkWhiteList()) {
            return true;
        }
        return false;
    }
    private boolean isInBlinkWhiteList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b68b53f1a6fa69915eab7b826cccdf2f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b68b53f1a6fa69915eab7b826cccdf2f")).booleanValue();
        }
        // Each missing piece in turn (engine, LaunchInfo, horn config, PageConfigSource, whitelist
        // array) makes the answer false rather than throwing.
        if (this.engine == null) {
            return false;
        }
        LaunchInfo launchInfo = (LaunchInfo) this.engine.getModule(LaunchInfo.class);
        if (launchInfo == null) {
            return false;
        }
        JSONObject hornConfig = (JSONObject) launchInfo.hornConfig();
        if (hornConfig == null) {
            return false;
        }
        PageConfigSource pageConfigSource = (PageConfigSource) this.engine.getModule(PageConfigSource.class);
        if (pageConfigSource == null) {
            return false;
        }
        JSONArray optJSONArray = hornConfig.optJSONArray("enableBlinkWhiteList");
        if (optJSONArray == null) {
            return false;
        }
        // Whitelist entries are compared against the normalized path, so pagePath is normalized
        // once before the loop.
        String normalizedPath = PathUtils.normalizePath(this.pagePath);
        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            // Array elements that are not JSON objects are skipped.
            if (optJSONObject != null) {
                String optString = optJSONObject.optString("appId");
                String optString2 = optJSONObject.optString("pagePath");
                if (TextUtils.equals(optString, this.engine.getAppId()) && TextUtils.equals(optString2, normalizedPath)) {
                    // The first entry matching both app id and path decides: the answer becomes
                    // the page config's blink support, so a whitelisted page that lacks blink
                    // support returns false without later entries being checked.
                    return pageConfigSource.supportsBlink(normalizedPath);
                }
            }
        }
        return false;
    }
    private boolean hasBlinkQueryParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a35adeb803bf93d22f2be7307c86794", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a35adeb803bf93d22f2be7307c86794")).booleanValue();
        }
        if (this.uri != null) {
            // Only the exact lowercase string "true" counts; "TRUE", "1" or an empty value leave
            // the decision to the whitelist.
            String queryParameter = this.uri.getQueryParameter("enableBlink");
            if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(queryParameter) && "true".equals(queryParameter)) {
                return true;
            }
        }
        return false;
    }

    /** Other Method **/
    public static Uri getPageUri(PageHost pageHost) {
        Object[] objArr = {pageHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8dc1c84f668ee0686717029a2bf364dc", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8dc1c84f668ee0686717029a2bf364dc");
        } else if (pageHost == null) {
            return null;
        } else {
            return getUriFromIntent(pageHost.getLaunchIntent());
        }
    }
    public static Uri getUriFromIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "710bc2e4c3aa4f1376a4282614d75721", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "710bc2e4c3aa4f1376a4282614d75721");
        } else if (intent == null) {
            return null;
        } else {
            return intent.getData();
        }
    }
}

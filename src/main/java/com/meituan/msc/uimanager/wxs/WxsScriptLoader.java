/*
 * Answers the renderer's requests for shared WXS scripts by finding the script file in a package,
 * reading it and evaluating it in the node manager. The update manager and node manager are held
 * weakly, so the loader does not keep them alive and does nothing once either is gone. The page
 * path given at construction selects the page's package, which supplies the version tag and, for
 * the app script, the directory.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.ScriptLoader;
import com.meituan.msc.modules.update.PackageUtils;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WxsScriptLoader implements WXSLoadScriptCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakReference<UpdateManager> updateManagerRef;
    private WeakReference<BlinkNodeManager> nodeManagerRef;
    private String pagePath;

    public WxsScriptLoader(UpdateManager updateManager, BlinkNodeManager nodeManager, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{updateManager, nodeManager, pagePath}, this, changeQuickRedirect, false, "4b175e1cb9ff02bf5a698c22a740bfba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateManager, nodeManager, pagePath}, this, changeQuickRedirect, false, "4b175e1cb9ff02bf5a698c22a740bfba");
            return;
        }
        this.updateManagerRef = new WeakReference<>(updateManager);
        this.nodeManagerRef = new WeakReference<>(nodeManager);
        this.pagePath = pagePath;
    }

    /***
     * 加载渲染层请求的公共脚本
     * @param name "wxs_runtime"|"wxs_app"
     */
    @Override
    public void onLoadScript(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "ded6b5270767d697b7f08578cca89606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "ded6b5270767d697b7f08578cca89606");
            return;
        }
        try {
            // If either reference is null or cleared, the request is dropped without logging.
            if (this.updateManagerRef == null || this.updateManagerRef.get() == null || this.nodeManagerRef == null || this.nodeManagerRef.get() == null) {
                return;
            }

            // split takes a regex, hence the escaped question mark. It drops any query, e.g.
            // "pages/a?x=1" becomes "pages/a" before the package lookup.
            String path = pagePath.split("\\?")[0];
            PackageInfoWrapper pkgInfo = this.updateManagerRef.get().getPackageByPath(path);
            // The version always comes from the page's package, even when the runtime script is
            // read from the base package below.
            String version = PackageUtils.getVersion(pkgInfo);

            DioFile scriptFile = null;
            // 找到Runtime脚本，运行
            if (TextUtils.equals(name, "wxs_runtime")) {
                // The runtime script is wxs-runtime.js in the base package root, not in the page's
                // package.
                PackageInfoWrapper commonPkg = this.updateManagerRef.get().getBasePackage();
                scriptFile = new DioFile(commonPkg.getRootDir(), "wxs-runtime.js");

            } else if (TextUtils.equals(name, "wxs_app")) {
                scriptFile = new DioFile(pkgInfo.getRootDir(), "app-wxs.js");
            }

            // Names other than the two known ones leave scriptFile null. That case and a missing
            // file both end the request without logging.
            if (scriptFile == null || !scriptFile.exists()) {
                return;
            }

            String scriptContent = new String(ScriptLoader.readScript("WXSLoadScriptCallbackImp", scriptFile, null));

            // 没有拿到版本号时传null
            String targetVersion = "unknown".equals(version) ? null : version;
            // Only the exact string "unknown" becomes null; any other version value is passed
            // through as it is.
            this.nodeManagerRef.get().evaluateScript(scriptContent, targetVersion);
        } catch (Throwable throwable) {
            // Any failure is logged with its message only and not rethrown, so the callback
            // returns normally either way.
            ErrorReporter.logError("WXSLoadScriptCallbackImp", null, new Object[]{"onLoadScript error", throwable.getMessage()});
        }
    }
}

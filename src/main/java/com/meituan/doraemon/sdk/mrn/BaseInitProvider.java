/*
 * Gives the MRN framework its app-level settings by passing most AbstractAppProvider queries
 * through to MCEnviroment. These include identity, channel, device and version fields, perf tokens
 * and the H5 URL. FMP queries go to the FMP provider registered in MCEnviroment, and a fixed
 * default is used when none is registered. The per-bundle flags for code cache, deep preload and
 * keep-alive come from the "extension" object under "containerPluginConfig" in the bundle's meta.
 * getBundleExtension reads that object. A few settings return fixed constants.
 */
package com.meituan.doraemon.sdk.mrn;

import android.text.TextUtils;

import com.meituan.android.mrn.config.AbstractAppProvider;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.provider.IJSCodeCacheProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseInitProvider extends AbstractAppProvider {
    /**
     * Every non-constant method first checks PatchProxy.isSupport with this field. When it reports
     * support, the method returns the result of PatchProxy.accessDispatch instead of running its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否是内部用户的标志
     *
     * @return 内部用户为true, 其他为false
     */
    @Override
    public boolean isInternalApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c0e2ca88ad2f658901df9547a5083ea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c0e2ca88ad2f658901df9547a5083ea")).booleanValue();
        }
        return MCEnviroment.isInternalApp();
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d9e46b2c4917471fa43986739c30b7c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d9e46b2c4917471fa43986739c30b7c");
        }
        return MCEnviroment.getAppName();
    }

    @Override
    public int getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a86eb638e31a48a57ad448e92f883a5c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a86eb638e31a48a57ad448e92f883a5c")).intValue();
        }
        // The app id reported to MRN is the value of MCEnviroment.getAppCatId.
        return MCEnviroment.getAppCatId();
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18f39fe4c764922867a57b1020366d47", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18f39fe4c764922867a57b1020366d47");
        }
        return MCEnviroment.getChannel();
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85860aec2707b34b8a6114549cb74a48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85860aec2707b34b8a6114549cb74a48");
        }
        return MCEnviroment.getDeviceId();
    }

    @Override
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f090fcf7531e27be1cd96c624793f09", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f090fcf7531e27be1cd96c624793f09");
        }
        return MCEnviroment.getAppVersion();
    }

    @Override
    public int getVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "395ec77645d8c64785fe75a8086e1714", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "395ec77645d8c64785fe75a8086e1714")).intValue();
        }
        return MCEnviroment.getVersionCode();
    }

    @Override
    public String getBuildNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ccb63913ae2773b1dd2e5128cfa2fe00", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ccb63913ae2773b1dd2e5128cfa2fe00");
        }
        return MCEnviroment.getBuildNumber();
    }

    @Override
    public String getPrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9957cc94b76519cfaf5557d5b35b53b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9957cc94b76519cfaf5557d5b35b53b");
        }
        // The prefix is the value of MCEnviroment.getNativePrefix.
        return MCEnviroment.getNativePrefix();
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dca75e3e6fa7d83e671f68169d758cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dca75e3e6fa7d83e671f68169d758cd");
        }
        return MCEnviroment.getUUID();
    }

    @Override
    public String getNetworkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a86d90cf46cf0d0dfb5983344a4242ff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a86d90cf46cf0d0dfb5983344a4242ff");
        }
        return MCEnviroment.getNetworkStatus();
    }

    @Override
    public int createInstanceInterval() {
        // Always 0, and it skips the PatchProxy check.
        return 0;
    }

    @Override
    public String getPerfAppToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8cf5dbc4b214ee841bf6892d755e7eb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8cf5dbc4b214ee841bf6892d755e7eb");
        }
        return MCEnviroment.getPerfAppToken();
    }

    @Override
    public String getPerfAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46f9bef22d05ab9a4ff4bdd34b05a40c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46f9bef22d05ab9a4ff4bdd34b05a40c");
        }
        return MCEnviroment.getPerfAppName();
    }

    @Override
    public String getPerfDebugAppToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4df4588c4262b67f5d01b47144fa1011", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4df4588c4262b67f5d01b47144fa1011");
        }
        return MCEnviroment.getPerfDebugAppToken();
    }

    @Override
    public String getPerfDebugAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2898d2cab21f9871beaf7b7bef930d51", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2898d2cab21f9871beaf7b7bef930d51");
        }
        return MCEnviroment.getPerfDebugAppName();
    }

    @Override
    public boolean useTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c9e0115eb9cf286accf509cf5a6bed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c9e0115eb9cf286accf509cf5a6bed")).booleanValue();
        }
        return MCEnviroment.getUseTag();
    }

    @Override
    public boolean enableFmpMonitor(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "e281c6f270c81ae149c2033d7370008f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "e281c6f270c81ae149c2033d7370008f")).booleanValue();
        }
        // Without a registered FMP provider, every page reports FMP monitoring as off.
        if (MCEnviroment.getFmpProvider() != null) {
            return MCEnviroment.getFmpProvider().enableFmpMonitor(str);
        }
        return false;
    }

    @Override
    public List<String> getFmpPageBlackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b9b29efa7c189b2e4412af2fe0a4892", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b9b29efa7c189b2e4412af2fe0a4892");
        }
        // Returns null, not an empty list, when no FMP provider is registered, so callers must
        // handle null.
        if (MCEnviroment.getFmpProvider() != null) {
            return MCEnviroment.getFmpProvider().getFmpPageBlackList();
        }
        return null;
    }

    @Override
    public String getKnbWebUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "957644d50e17e3e1dc4e1ad00c932acf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "957644d50e17e3e1dc4e1ad00c932acf");
        }
        return MCEnviroment.getAppH5Url();
    }

    @Override
    public String getMRNVersion() {
        // A fixed string constant that is not read from MCEnviroment or the bundle.
        return "3.1216.401";
    }

    @Override
    public boolean enableAddCustomTag() {
        // Always false.
        return false;
    }

    @Override
    public int updateTimeInterval() {
        // Always 0.
        return 0;
    }

    /**
     * Decides in order. An empty or null name gives false. Next, the registered code-cache
     * provider is asked. Only if that provider is absent or says false is the bundle's extension
     * flag read. Example: provider false and extension {"enableCodeCache":true} gives true.
     * Provider true gives true without reading the meta.
     */
    @Override
    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "4ec3376a7bc2a81e22ab1efbe59e479e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false,
                    "4ec3376a7bc2a81e22ab1efbe59e479e")).booleanValue();
        }
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        IJSCodeCacheProvider cacheProvider = MCEnviroment.getCodeCacheProvider();
        boolean enableCodeCache = false;
        if (cacheProvider != null) {
            enableCodeCache = cacheProvider.enableCodeCache(bundleName);
        }
        if (!enableCodeCache) {
            JSONObject bundleExtension = getBundleExtension(bundleName);
            if (bundleExtension != null) {
                enableCodeCache = bundleExtension.optBoolean("enableCodeCache", false);
            }
        }
        return enableCodeCache;
    }

    /**
     * Unlike the code-cache check, this has no empty-name guard. The name goes straight to
     * getBundleExtension, and the answer is false when the bundle has no extension or the key is
     * missing.
     */
    public boolean enableDeepPreLoad(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "8d3739b85fc68a3d10212a351acae31d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false,
                    "8d3739b85fc68a3d10212a351acae31d")).booleanValue();
        }
        JSONObject bundleExtension = getBundleExtension(bundleName);
        if (bundleExtension != null) {
            return bundleExtension.optBoolean("enableDeepPreLoad", false);
        }
        return false;
    }

    /**
     * True only when the bundle's extension sets "keepMRNInstanceAlive" to true. A missing meta,
     * missing config or missing key all give false.
     */
    public boolean shouldKeepAlive(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "f79aa73572e2aad0f9318c6772014a85", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false,
                    "f79aa73572e2aad0f9318c6772014a85")).booleanValue();
        }
        JSONObject bundleExtension = getBundleExtension(bundleName);
        if (bundleExtension != null) {
            return bundleExtension.optBoolean("keepMRNInstanceAlive", false);
        }
        return false;
    }

    /**
     * Walks meta, then "containerPluginConfig", then "extension" using optJSONObject. That returns
     * null when a key is missing or is not a JSON object, so any missing level ends in null rather
     * than an exception.
     */
    private JSONObject getBundleExtension(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "6fe2ccd0a33a61c6e48e4fc86b9d437c",
                4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "6fe2ccd0a33a61c6e48e4fc86b9d437c");
        }
        JSONObject bundleMeta = MRNManager.getMetaByBundleName(bundleName);
        if (bundleMeta != null) {
            JSONObject containerPluginConfig = bundleMeta.optJSONObject("containerPluginConfig");
            if (containerPluginConfig != null) {
                return containerPluginConfig.optJSONObject("extension");
            }
        }
        return null;
    }
}

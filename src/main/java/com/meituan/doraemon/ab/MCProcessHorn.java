/*
 * Chooses whether mini-apps run in a separate process. The choice is a strategy number in
 * MCCacheManager storage: a force_mulprocess override wins when set, otherwise the mulprocess
 * value written by the Horn callback for this app's name, otherwise 1; outside a mini-app process
 * only 2 means multi-process. The strategy is read once per instance and cached in processState,
 * so later writes from the callback or forceProcessMode do not change what this instance reports.
 * A mini-app process reports multi-process regardless of the stored value.
 */
package com.meituan.doraemon.ab;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.sdk.ab.MCHorn;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MCProcessHorn {
    /**
     * Fallback strategy when nothing is stored or the stored value cannot be read; 2 is the
     * multi-process value.
     */
    private static final int DEFAULT_PROCESS_STATE = 1;
    public static final String FORCE_MULPROCESS = "force_mulprocess";
    private static final String MULPROCESS = "mulprocess";
    private static final String TAG = "MCProcessHorn";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile for the double-checked lock in getInstance.
     */
    private static volatile MCProcessHorn instance;
    private MCCacheManager cacheManager;
    /**
     * -1 means not yet resolved; getProcessStrategy replaces it on first use.
     */
    private int processState;

    public MCProcessHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8beb87d56b1b64f298980195d7726ec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8beb87d56b1b64f298980195d7726ec8");
            return;
        }
        this.processState = -1;
        this.cacheManager = MCCacheManager.getDefaultInstance();
    }

    public static MCProcessHorn getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "49ecd1b4070d9f8472528029ea827b6f", 4611686018427387904L)) {
            return (MCProcessHorn) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "49ecd1b4070d9f8472528029ea827b6f");
        }
        if (instance == null) {
            synchronized (MCProcessHorn.class) {
                if (instance == null) {
                    instance = new MCProcessHorn();
                }
            }
        }
        return instance;
    }

    private int getProcessStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b9df21952fec0681d5c4582d2b12ade", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b9df21952fec0681d5c4582d2b12ade")).intValue();
        }
        if (this.processState == -1) {
            try {
                // -1 as the default marks "no override"; any other stored number, even 0 or 3, is
                // used as-is, so a stored 0 makes isMulProcess false outside a mini-app process.
                int i = this.cacheManager.getStorage("force_mulprocess", -1).intValue();
                if (i != -1) {
                    this.processState = i;
                } else {
                    // With no override, a missing mulprocess entry gives 1, so multi-process is
                    // off by default.
                    this.processState = this.cacheManager.getStorage("mulprocess", 1).intValue();
                }
            } catch (Exception e) {
                MCMetricsData.obtain().addValue("MCProcessHorn", 1).addTag("errorInfo", "mulproccess abtest ClassCastException").send();
                this.processState = 1;
            }
        }
        return this.processState;
    }

    /**
     * True in a mini-app process without reading storage; elsewhere only strategy 2 counts, so 1
     * or any forced value other than 2 gives false.
     */
    public boolean isMulProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c01e41506c5a99ed43cd1287e27825f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c01e41506c5a99ed43cd1287e27825f")).booleanValue();
        } else if (ProcessManager.isMiniAppProcess(MCEnviroment.getAppContext())) {
            return true;
        } else {
            if (getProcessStrategy() == 2) {
                return true;
            }
            return false;
        }
    }

    /**
     * Writes the app's entry from the doraemon_mulprocess config into storage but does not reset
     * processState, so an instance that already resolved its strategy keeps the old value.
     */
    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f012226d208b410b22f8637569115a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f012226d208b410b22f8637569115a3");
        } else {
            MCHorn.register("doraemon_mulprocess", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.horn.HornCallback
                public void onChanged(boolean enabled, String result) {
                    Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0), result};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "105be5212650d1b1e83f45f0b49ccff9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "105be5212650d1b1e83f45f0b49ccff9");
                        return;
                    }
                    MCLog.i("doraemon_mulprocess horn:enable=" + enabled + ";result=" + result);
                    // Without an app name no item can match, so nothing is stored.
                    if (!TextUtils.isEmpty(MCEnviroment.getAppName())) {
                        if (enabled && !TextUtils.isEmpty(result)) {
                            try {
                                ConfigInfo configInfo = (ConfigInfo) new Gson().fromJson(result, ConfigInfo.class);
                                // Example: app name Foo and result
                                // {"datas":[{"name":"Foo","mulprocess":true}]} stores 2;
                                // mulprocess false or missing stores 1.
                                if (configInfo != null && configInfo.datas != null && !configInfo.datas.isEmpty()) {
                                    for (ConfigItem item : configInfo.datas) {
                                        // Names are compared exactly and case-sensitively; if
                                        // several items match, the last one written wins.
                                        if (TextUtils.equals(item.name, MCEnviroment.getAppName())) {
                                            if (item.mulprocess) {
                                                MCProcessHorn.this.cacheManager.setStorage("mulprocess", 2);
                                            } else {
                                                MCProcessHorn.this.cacheManager.setStorage("mulprocess", 1);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                MCMetricsData.obtain().addValue("MCProcessHorn", 1).addTag("errorInfo", "mulproccess abtest json error").send();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Any value but -1 overrides the Horn-driven setting on the next unresolved read, and storing
     * -1 removes the override in effect; an instance that has already cached processState does not
     * see it.
     */
    public void forceProcessMode(int processStrategy) {
        Object[] objArr = {Integer.valueOf(processStrategy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c36eb8f65d25100c87264b33e837874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c36eb8f65d25100c87264b33e837874");
            return;
        }
        this.cacheManager.setStorage("force_mulprocess", Integer.valueOf(processStrategy));
    }

    @Keep
    public class ConfigInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ConfigItem> datas;

        public ConfigInfo() {
        }
    }

    /**
     * One entry per app: name is matched against MCEnviroment.getAppName and mulprocess picks 2
     * when true, 1 otherwise.
     */
    @Keep
    public class ConfigItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean mulprocess;
        public String name;

        public ConfigItem() {
        }
    }
}

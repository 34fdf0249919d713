/*
 * Reports page views through BaseMonitor using one stored instance that getInstance creates on
 * first use, with an app id mapped from PicassoEnvironment. getUnionid supplies the identifier
 * from OneIdHandler in three steps: the cached field, then the local store, then an asynchronous
 * fetch whose callback fills the field for later calls. Each method except the holder's accessors
 * first offers its arguments to PatchProxy; when a patch is registered, the patch runs in place of
 * the body and its result is returned.
 */
package com.dianping.picassoclient.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.picasso.PicassoEnvironment;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Picasso monitor built on {@link BaseMonitor}; page views are reported through {@link #pv}.
 */
public class PicassoMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "" in the unpatched constructor, and getUnionid and its callback overwrite it; it
     * may hold null, which getUnionid treats as empty.
     */
    private String unionid;

    /**
     * The superclass constructor runs before the patch check, so the base monitor is set up even
     * when a patch replaces the rest of the body.
     */
    public PicassoMonitor(Context context, int i) {
        super(context, i);
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4d33c5d2a3b93f6c48967d68d313e7e", 4611686018427387904L)) {
            this.unionid = "";
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4d33c5d2a3b93f6c48967d68d313e7e");
    }

    /**
     * Maps the environment's appID: 0 becomes 1, 1 becomes 10, and any other value is returned
     * unchanged, so 5 stays 5.
     */
    private static int getPicassoAppId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06b2c6fdfa767752be2b65116f802901", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06b2c6fdfa767752be2b65116f802901")).intValue();
        }
        int appID = PicassoEnvironment.getPicassoEnvironment(context).appID;
        if (appID != 0) {
            return appID != 1 ? appID : 10;
        }
        return 1;
    }

    @Override
    public String getUnionid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8c09c2d8d3e26f87af168f6297da647", 4611686018427387904L)) {
            // OneIdHandler is built from PicassoEnvironment.globalContext rather than the
            // constructor's context, and init runs on every call.
            OneIdHandler instance = OneIdHandler.getInstance(PicassoEnvironment.globalContext);
            instance.init();
            if (TextUtils.isEmpty(this.unionid)) {
                this.unionid = instance.getOneIdFromLocal();
            }
            // If the local store also had nothing, the fetch is started but not awaited, so this
            // call still returns "" and only a later call sees the value the callback stores.
            if (TextUtils.isEmpty(this.unionid)) {
                instance.getOneId(new IOneIdCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.android.common.unionid.oneid.cache.IOneIdCallback
                    public void call(String str) {
                        Object[] objArr = {str};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea209b506017524f313eefd121cae556", 4611686018427387904L)) {
                            PicassoMonitor.this.unionid = str;
                        } else {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea209b506017524f313eefd121cae556");
                        }
                    }
                });
            }
            String str = this.unionid;
            // Never returns null: a null field, possible after a patched constructor or a null
            // local lookup, becomes "".
            return str == null ? "" : str;
        }
        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8c09c2d8d3e26f87af168f6297da647");
    }

    public void reportPv(String str, int i, int i2, long j) {
        Object[] objArr = {str, new Integer(i), new Integer(i2), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b6ca12b6b1be8d67eda11147c30e038", 4611686018427387904L)) {
            // Only str, i, i2 and j come from the caller; the other pv arguments are fixed at 0,
            // and j is narrowed with an int cast, so 2147483648L arrives as -2147483648.
            pv(0L, str, 0, 0, i2, 0, (int) j, i);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b6ca12b6b1be8d67eda11147c30e038");
        }
    }

    public static PicassoMonitor getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8bf9431f3e12a2755ce0ac1743fc7366", 4611686018427387904L)) {
            // Only the first call creates the monitor, from the application context; later calls
            // return the stored instance and ignore their context argument.
            if (InstanceHolder.getInstance() == null) {
                InstanceHolder.setInstance(new PicassoMonitor(context.getApplicationContext(), getPicassoAppId(context)));
            }
            return InstanceHolder.getInstance();
        }
        return (PicassoMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8bf9431f3e12a2755ce0ac1743fc7366");
    }

    /**
     * Holds the shared instance; setInstance is public, so other code can replace the monitor that
     * getInstance hands out.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static PicassoMonitor instance;

        public static PicassoMonitor setInstance(PicassoMonitor picassoMonitor) {
            instance = picassoMonitor;
            return picassoMonitor;
        }

        public static PicassoMonitor getInstance() {
            return instance;
        }
    }
}

/*
 * Connects a native object, held as an opaque handle, to cloud-control configuration.
 * registerCallback registers a config type with ChartItem and passes two things: a CacheAdsTask
 * whose cloudConfig forwards each config string to nativeOnConfigCallback, and a query map. The
 * query map is built from parallel comma-separated key and value lists, plus app and device
 * fields. The channel in that map comes from a static field read by reflection, falling back to
 * the application's meta-data when that is empty. Every non-native method first asks PatchProxy
 * whether a patch applies; if so, the patch runs and the body is skipped.
 */
package com.sankuai.meituan.location.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.mapfoundation.cloudcontrol.ChartItem;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CacheAdsTask;
import com.sankuai.meituan.mapfoundation.mapuuid.UuidHelper;

import java.util.HashMap;
import java.util.Map;

public class LocationHorn {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LocationHorn ";
    /**
     * Handle supplied by the caller; the Java code here only stores it.
     */
    private long nativePtr = 0;

    public LocationHorn(long nativePtr){
        Object[] objArr = {new Long(nativePtr)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82c9a27c275c18cc5b89420bf83dc3fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82c9a27c275c18cc5b89420bf83dc3fd");
            return;
        }
        this.nativePtr = nativePtr;
    }

    private native void nativeInitialize();
    private native void nativeFinalize();
    private native void nativeOnConfigCallback(String str);

    private void registerCallback(String type, String keys, String values) {
        Object[] objArr = {type, keys, values};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea7e1a1b332eb5ab230adc1608f9a04f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea7e1a1b332eb5ab230adc1608f9a04f");
            return;
        }
        // ChartItem.setDebug is called for this type only when InnerMTLocationManager reports
        // debug, and it runs before the registration below.
        if(InnerMTLocationManager.isDebug()) {
            ChartItem.setDebug(ContextProvider.getContext(), type, true);
        }
        // Each registration builds a new callback and a new query map; the map is null when keys
        // is empty.
        ChartItem.register(type, getCloudControlForLocate(), getHornQueryMap(keys, values));
    }

    private CacheAdsTask getCloudControlForLocate() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9b21f44e51b8b25782494eb89045aa8", 4611686018427387904L)) {
            return (CacheAdsTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9b21f44e51b8b25782494eb89045aa8");
        }

        // The anonymous task captures this LocationHorn, so every config string delivered to
        // cloudConfig reaches nativeOnConfigCallback on the instance that registered it.
        return new CacheAdsTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.mapfoundation.cloudcontrol.CacheAdsTask
            public void cloudConfig(String config) {
                Object[] objArr = {config};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5ae3aae53ec12942b1a807c68faa74f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5ae3aae53ec12942b1a807c68faa74f6");
                } else {
                    LocationHorn.this.nativeOnConfigCallback(config);
                }
            }
        };
    }

    /**
     * 注意：这里的key和value都不会编码
     */
    private Map<String, Object> getHornQueryMap(String keys, String values) {
        Object[] objArr = {keys, values};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "792cbc60be2c7587fcc0d66cc4c5b779", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "792cbc60be2c7587fcc0d66cc4c5b779");
        }
        // Empty or null keys returns null, so none of the app or device fields are sent either.
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        String[] queryKeys = keys.split(",");
        String[] queryValues = values.split(",");

        Map query = new HashMap();

        // Pairs are matched by index and the loop stops at the shorter list, and empty keys are
        // skipped: keys "a,,c" with values "1,2" gives {a=1}. String.split also drops trailing
        // empty entries, so "a,b," counts as two keys.
        for (int i = 0; i < queryKeys.length && i < queryValues.length; i++) {
            if (!TextUtils.isEmpty(queryKeys[i])) {
                query.put(queryKeys[i], queryValues[i]);
            }
        }

        // The fixed fields are put after the caller's pairs, so a caller key such as "model" is
        // overwritten here.
        query.put("packageName", ApplicationInfo.getInstance().getPackageName());
        query.put("appVersion", ApplicationInfo.getInstance().getAppVersion());

        String uuid = UuidHelper.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            query.put("uuid", uuid);
        }
        query.put("model", Build.MODEL);
        query.put("brand", Build.BRAND);
        query.put("osVersion", Build.VERSION.RELEASE);
        // The channel is read from a static field of the named class, with the meta-data lookup as
        // fallback.
        query.put("googleChannel", getAppChannel("com.meituan.android.base.BaseConfig", "channel"));
        LocateLog.d("LocationHorn  init query map: " + query);
        return query;
    }

    //获取appChannel
    private String getAppChannel(String className, String fieldName) {
        Object[] objArr = {className, fieldName};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d9c874d4816f21f1ecf8795de66b194", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d9c874d4816f21f1ecf8795de66b194");
        }
        String channel;
        // An empty class name returns null without trying the meta-data fallback.
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        // A missing class or field, or a value that is not a String, is logged and reported and
        // treated as empty, which sends the lookup to meta-data.
        try {
            channel = (String) Reflect.getStaticProp(className, fieldName);
        } catch (Throwable e) {
            LocateLog.d("LocationHorn  get channel Exception: " + e.getMessage());
            LocateLog.reportException(this.getClass().getName(), e);
            channel = "";
        }
        LocateLog.d("channel is: " + channel);
        // An empty result from reflection falls back to meta-data. The returned value can still be
        // "", or null if the meta-data has no "channel" entry, since Bundle.getString returns null
        // for an absent key.
        if (TextUtils.isEmpty(channel)) {
            channel = getAppMetaData(ContextProvider.getContext());
        }
        return channel;
    }

    //从App的Application meta-data中获取channel
    private String getAppMetaData(Context ctx) {
        Object[] objArr = {ctx};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84560b3445ed767e4d377780050f23ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84560b3445ed767e4d377780050f23ec");
        }
        // A null context gives "" rather than null.
        if (ctx == null) {
            return "";
        }
        String channel = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without it
                // metaData is null.
                android.content.pm.ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    channel = ai.metaData.getString("channel");
                    LocateLog.d("LocationHorn  get channel from app meta is:  " + channel);
                }
            }
        } catch (Throwable e) {
            LocateLog.d("LocationHorn  get channel Exception:  " + e.getMessage());
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return channel;
    }

    @Override
    public void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "feb4fa92efde25a249de75bf8ffa5923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "feb4fa92efde25a249de75bf8ffa5923");
            return;
        }
        super.finalize();
    }
}

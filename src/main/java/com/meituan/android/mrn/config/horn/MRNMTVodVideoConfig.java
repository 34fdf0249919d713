/*
 * Declares one boolean feature switch with MRNFeatureConfigManager under a remote configuration
 * key and reads it back. The static INSTANCE is built when the class loads, and its constructor
 * registers the key with default false and a description. Reads go through the manager's shared
 * INSTANCE, not through state held in this class.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class MRNMTVodVideoConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static MRNMTVodVideoConfig INSTANCE;
    private static final String KEY_SHOULD_MT_VOD_VIDEO = "should_mt_vod_video";
    private static final String HORN_KEY = "mrn_video_config_android";


    static {
        INSTANCE = new MRNMTVodVideoConfig();
    }


    public MRNMTVodVideoConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNMTVodVideoConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "795dec45d9041fe266df0bb2d29f67c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "795dec45d9041fe266df0bb2d29f67c8");
            // Returning here skips registerKey, so when a replacement is dispatched this
            // constructor registers nothing.
            return;
        }
        registerKey(KEY_SHOULD_MT_VOD_VIDEO, boolean.class, false, "是否开启拦截预下载");
    }

    /**
     * Reorders the arguments for the manager and inserts HORN_KEY as the fourth, so every key
     * registered through this method is tied to the same remote entry.
     */
    private void registerKey(String str, Type type, Object obj, String str2) {
        Object[] objArr = {str, type, obj, str2};
        ChangeQuickRedirect changeQuickRedirect = MRNMTVodVideoConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46888a42c43bc1b8d9f2dc936c71d96d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46888a42c43bc1b8d9f2dc936c71d96d");
        } else {
            MRNFeatureConfigManager.registerKey(str, type, obj, HORN_KEY, str2);
        }
    }

    public boolean useMtVodVideo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNMTVodVideoConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "388c17a4ea82555bc6816839b3b0c78e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "388c17a4ea82555bc6816839b3b0c78e")).booleanValue();
        }
        // The value is cast to Boolean and auto-unboxed, so the manager must hold a non-null
        // Boolean for this key.
        return (Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHOULD_MT_VOD_VIDEO);
    }
}

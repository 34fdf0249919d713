/*
 * Exposes three on/off reporting switches and a bundle allowlist from a remote configuration
 * entry, parsed into MRNIndexReportConfigData by the base class under HORN_KEY. Each accessor
 * first checks PatchProxy: if a replacement is registered on changeQuickRedirect, that result is
 * returned instead. Otherwise the accessor reads getData() and falls back to
 * MRNIndexReportConfigData.DEFAULT when the read throws. A single shared instance is created when
 * the class loads.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The type parameter makes getData() return the parsed MRNIndexReportConfigData for the key passed
 * to super.
 */
public class MRNIndexReportConfig extends BaseMRNHornConfig<MRNIndexReportConfigData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HORN_KEY = "mrn_index_report_config_android";
    /**
     * Assigned once in the static block, so getInstance() never returns null and every caller
     * shares this one reader.
     */
    private static final MRNIndexReportConfig sInstance;

    static {
        sInstance = new MRNIndexReportConfig();
    }

    public static MRNIndexReportConfig getInstance() {
        return sInstance;
    }

    public MRNIndexReportConfig() {
        // The key and model class reach the base constructor before the redirect check, so base
        // setup runs even when a replacement is dispatched.
        super(HORN_KEY, MRNIndexReportConfigData.class);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNIndexReportConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b243c4a3f8c7529cb313556e6d8a4ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b243c4a3f8c7529cb313556e6d8a4ae7");
        }
    }

    public void init() {

    }

    public boolean mrnLXReportEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNIndexReportConfig.changeQuickRedirect;
        // If a replacement is registered, its Boolean result is unboxed and returned, and the
        // config is not read.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc3fb74083af900f6c929a6894c965be", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc3fb74083af900f6c929a6894c965be")).booleanValue();
        }
        // If getData() returns null, the field read throws NullPointerException. The catch turns
        // that into the DEFAULT value, so callers always get a boolean.
        try {
            MRNIndexReportConfigData data = getData();
            return data.mrnLXReportEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnLXReportEnable;
        }
    }

    public boolean mrnReportPageStartTimeEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNIndexReportConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03f6d1d1fef8096a2b5138ce41f178f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03f6d1d1fef8096a2b5138ce41f178f5")).booleanValue();
        }
        // Same read-with-fallback pattern as mrnLXReportEnable, here for the page start time
        // switch.
        try {
            MRNIndexReportConfigData data = getData();
            return data.mrnReportPageStartTimeEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportPageStartTimeEnable;
        }
    }

    public boolean mrnReportBundleLoadTimeEnable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNIndexReportConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "382e5bcf65be98e88e9c3663a017fdd1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "382e5bcf65be98e88e9c3663a017fdd1")).booleanValue();
        }
        // Same pattern again, here for the bundle load time switch.
        try {
            MRNIndexReportConfigData data = getData();
            return data.mrnReportBundleLoadTimeEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnReportBundleLoadTimeEnable;
        }
    }

    public boolean isBundleReportInitialProps(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MRNIndexReportConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d80c178541d156da771dce93d512fe75", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d80c178541d156da771dce93d512fe75")).booleanValue();
        }
        // Null or empty bundle names answer false without reading the config.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            MRNIndexReportConfigData data = getData();
            List<String> list = data.reportInitialPropsBundleWhiteList;
            // A config that omits the list uses the default allowlist rather than matching
            // nothing.
            if (list == null) {
                list = MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList;
            }
            // Matching is exact and case-sensitive through String.equals. With a list of ["a"],
            // "a" gives true and "A" gives false.
            return list.contains(str);
        } catch (Exception e) {
            // Any failure while reading the data, including a null data object, checks the default
            // allowlist instead.
            return MRNIndexReportConfigData.DEFAULT.reportInitialPropsBundleWhiteList.contains(str);
        }
    }
}

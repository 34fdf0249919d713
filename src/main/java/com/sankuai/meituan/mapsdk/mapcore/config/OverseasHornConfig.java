/*
 * Decides, from a deserialized JSON config, whether the overseas map is enabled for a given
 * product key. A per-product entry in the business list overrides the global all_config flag, and
 * the answer is false when neither gives one. Each constructor and the lookup first asks the patch
 * proxy whether a patch is installed. If one is, they run the patched code and skip their own
 * bodies.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Horn 配置描述
 */
public final class OverseasHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("all_config")
    private AllConfig mAllConfig;
    /**
     * The JSON key is spelled "bussiness_config" and must match the payload exactly, or the list
     * stays null.
     */
    @SerializedName("bussiness_config")
    private List<Bussiness> mBusinessConfigs;

    public OverseasHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af1605e05894fff611b44d558a65394e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "af1605e05894fff611b44d558a65394e");
            return;
        }
        // Gson calls this no-argument constructor and then sets only the fields found in the JSON,
        // so a missing key leaves its field null.
        mBusinessConfigs = null;
        mAllConfig = null;
    }

    public List<Bussiness> getBusinessConfigs() {
        return mBusinessConfigs;
    }

    public AllConfig getAllConfig() {
        return mAllConfig;
    }

    /**
     * The first entry whose key equals productKey decides the result, even when its flag is false.
     * For example, a matching entry set to false with all_config set to true returns false.
     */
    public boolean isMapboxOverseasMapEnabled(@Nullable String productKey) {
        if (PatchProxy.isSupport(new Object[]{productKey}, this, changeQuickRedirect, false, "41bd0ccdfedba139858e5b1efe206be5",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{productKey}, this, changeQuickRedirect,
                    false, "41bd0ccdfedba139858e5b1efe206be5")).booleanValue();
        }
        List<Bussiness> businesses = getBusinessConfigs();
        if (businesses != null && !businesses.isEmpty() && !TextUtils.isEmpty(productKey)) {
            for (Bussiness bussiness : businesses) {
                if (TextUtils.equals(productKey, bussiness.getKey())) {
                    return bussiness.isMapboxOverseasMapEnabled();
                }
            }
        }
        // This branch is reached on a null or empty key, an empty list or no match.
        if (getAllConfig() != null) {
            return getAllConfig().isMapboxOverseasMapEnabled();
        }
        return false;
    }

    public static class CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("use_mapbox_overseas_map")
        private boolean mUseMapboxOverseasMap;

        public CommonConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1c14651c1bb3179e00a1e42fc81a21e",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "a1c14651c1bb3179e00a1e42fc81a21e");
                return;
            }
            // An entry without use_mapbox_overseas_map stays disabled.
            mUseMapboxOverseasMap = false;
        }

        public boolean isMapboxOverseasMapEnabled() {
            return mUseMapboxOverseasMap;
        }
    }

    public static final class AllConfig extends CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

    }

    public static final class Bussiness extends CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * An entry with a null key never matches, because the lookup skips null and empty product
         * keys.
         */
        @SerializedName("mapsdk_product_key")
        private String mKey;

        public String getKey() {
            return mKey;
        }
    }
}

/*
 * Reads two boolean switches, one for using Glide and one for the lottery facade, from the Horn
 * key. The Horn callback only checks that each successful arrival is valid JSON and stores the
 * text in HornCache. The getters parse that cached text lazily, once per process, under
 * double-checked locking. Both switches stay false until a parse succeeds, and text cached after
 * that takes effect only on a later process start.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdImgConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static boolean useGlide;
	private static boolean lotteryUseFacade;
	@Nullable
    private static volatile JSONObject config;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "81b6bdcaf49c9ce5df9ab2ca5fd24e26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "81b6bdcaf49c9ce5df9ab2ca5fd24e26");
        } else {
            Horn.debug(MHotelApplication.getInstance(), "mhotel_home_ad_img", false);
            Horn.register("mhotel_home_ad_img", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "56b540e5f883ff6dcd157bf42dcb951a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "56b540e5f883ff6dcd157bf42dcb951a");
                    } else if (b) {
                        try {
                            // Built only to validate the text; malformed text throws and is not
                            // cached.
                            new JSONObject(s);
                            HornCache.putConfig("mhotel_home_ad_img", s);
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    }

	/**
	 * Triggers the load on first use; returns false when nothing is cached or the key is absent.
	 */
	public static boolean isUseGlide() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e5dfc349e8443dae8c9daab52572006", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e5dfc349e8443dae8c9daab52572006")).booleanValue();
        }
        loadConfig();
		return useGlide;
	}

	public static boolean isLotteryUseFacade() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "84ace92b77b22b20505812739ed7fe8f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "84ace92b77b22b20505812739ed7fe8f")).booleanValue();
        }
        loadConfig();
		return lotteryUseFacade;
	}

    private static void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7801397d2cf5fb69a65b701a82ddab3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7801397d2cf5fb69a65b701a82ddab3c");
        } else if (config != null) {
        } else {
            synchronized (HomeAdImgConfig.class) {
                // Checked again under the lock so concurrent first callers parse only once.
                if (config == null) {
                    String configString = HornCache.getConfig("mhotel_home_ad_img", null);
                    // A missing or empty cache leaves config null, so the next getter call tries
                    // again.
                    if (!TextUtils.isEmpty(configString)) {
                        try {
                            JSONObject parsed = new JSONObject(configString);
	                        useGlide = parsed.optBoolean("use_glide_sw", false);
	                        lotteryUseFacade = parsed.optBoolean("lottery_use_facade", false);
	                        // Assigned only after both switches are read; malformed text throws in
	                        // the constructor before any field changes.
	                        config = parsed;
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    }
}

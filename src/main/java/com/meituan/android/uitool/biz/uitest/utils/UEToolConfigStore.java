/*
 * Persists the UI tool's settings as key-value pairs in the CIPStorageCenter store
 * "food_uetool_config", fetching the store afresh with ActivityUtils2.getContext() on each call.
 * Each setting has a static getter and setter over one key: mock_switch_status, mock_mis_id,
 * pic_id_onion, user and density. Reads of unset keys return false, an empty string or 750;
 * density is the design width that DensityAdapter reads and resets. Every method first offers the
 * call to a registered PatchProxy handler, which then replaces it.
 */
package com.meituan.android.uitool.biz.uitest.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uitool.utils.ActivityUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UEToolConfigStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean getMockSwitch() {
        // When a patch handles this method, its result is returned and the storage is not read.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "df74a7a13d1731707b5fe614856b679f", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "df74a7a13d1731707b5fe614856b679f");
        } else {
            return CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .getBoolean("mock_switch_status", false);
        }
    }

    public static void setMockSwitch(boolean isOn) {
        // The boolean is passed to the patch handler as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{(byte)(isOn ? 1 : 0)}, null, changeQuickRedirect, true, "6a066b72a199b63edfcd139e3b1a54bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte)(isOn ? 1 : 0)}, null, changeQuickRedirect, true, "6a066b72a199b63edfcd139e3b1a54bb");
        } else {
            CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .setBoolean("mock_switch_status", isOn);
        }
    }

    /**
     * Returns an empty string, not null, when no id has been saved.
     */
    public static String getMockMisId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2bb733e00a776e89b2e2af56511342c8", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2bb733e00a776e89b2e2af56511342c8");
        } else {
            return CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .getString("mock_mis_id", "");
        }
    }

    public static void setMockMisId(String misId) {
        if (PatchProxy.isSupport(new Object[]{misId}, null, changeQuickRedirect, true, "79d0039a6d62c0fed1a2bd91ff8662c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{misId}, null, changeQuickRedirect, true, "79d0039a6d62c0fed1a2bd91ff8662c2");
        } else {
            // Stored as given under mock_mis_id, overwriting any earlier value.
            CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .setString("mock_mis_id", misId);
        }
    }

    /**
     * Written under pic_id_onion and read back by getPicIdOnion below, which defaults to an empty
     * string.
     */
    public static void setPicIdOnion(String picIdOnion) {
        if (PatchProxy.isSupport(new Object[]{picIdOnion}, null, changeQuickRedirect, true, "75008459fa58ba9dcccad9096fc4ed0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picIdOnion}, null, changeQuickRedirect, true, "75008459fa58ba9dcccad9096fc4ed0f");
        } else {
            CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .setString("pic_id_onion", picIdOnion);
        }
    }

    public static String getPicIdOnion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "66bb7fcca283f63b5adee87100455658", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "66bb7fcca283f63b5adee87100455658");
        } else {
            return CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .getString("pic_id_onion", "");
        }
    }

    public static String getUser() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "59fac1510331ca141ea4629d620a7b1d", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "59fac1510331ca141ea4629d620a7b1d");
        } else {
            // Empty string when no user has been saved.
            return CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .getString("user", "");
        }
    }

    public static void setUser(String user) {
        if (PatchProxy.isSupport(new Object[]{user}, null, changeQuickRedirect, true, "7445b0d504ed7c3ad1a77f600b0e4422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, null, changeQuickRedirect, true, "7445b0d504ed7c3ad1a77f600b0e4422");
        } else {
            CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .setString("user", user);
        }
    }

    /**
     * Defaults to 750 when unset, the same value setDensity falls back to and
     * DensityAdapter.restoreDensity writes.
     */
    public static int getDensity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f79aec665cf365fef61fbc51eddf4109", 4611686018427387904L)) {
            return (int)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f79aec665cf365fef61fbc51eddf4109");
        } else {
            return CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .getInteger("density", 750);
        }
    }

    /**
     * Takes a string but stores an int under the same density key that getDensity reads.
     */
    public static void setDensity(String density) {
        if (PatchProxy.isSupport(new Object[]{density}, null, changeQuickRedirect, true, "ffefc0babbddbecdc0a6d0c3be713775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{density}, null, changeQuickRedirect, true, "ffefc0babbddbecdc0a6d0c3be713775");
        } else {
            int dpi;
            try {
                // "720" stores 720; null, "abc" or "720.0" fail to parse and fall back to 750; a
                // signed value such as "-5" parses and is stored as is.
                dpi = Integer.parseInt(density);
            } catch (Exception ignored) {
                dpi = 750;
            }
            CIPStorageCenter.instance(ActivityUtils2.getContext(), "food_uetool_config", 1)
                    .setInteger("density", dpi);
        }
    }

}

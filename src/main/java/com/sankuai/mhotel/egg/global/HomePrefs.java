/*
 * Persists home-screen state in one private SharedPreferences file. The grid, message counts, POI
 * list and selected POI are stored as Gson JSON strings, alongside an A/B test strategy map,
 * boolean settings, integer marker flags and millisecond time flags. Every read goes through
 * getPrefs for the lazily opened file, and every write to that file goes through applyEditor.
 * Model savers store an empty string for null, and the matching getters turn an empty or
 * unparsable string back into null, so callers must handle null. The MC strategy goes to
 * MCShareCacheManager share storage instead, and clearPrefs wipes everything in the file at once.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; all state lives in the preferences file and the cached prefs field.
 */
public final class HomePrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled on first use by getPrefs and never reset in this class.
     */
    private static SharedPreferences prefs;

    /**
     * Opens the file through MHotelApplication.getInstance() on the first call only and reuses it
     * afterwards, so the application instance must exist before any member here is used.
     */
    private static SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bcbcac9df34a74d98549b766027307be", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bcbcac9df34a74d98549b766027307be");
        }
        if (prefs == null) {
            prefs = MHotelApplication.getInstance().getSharedPreferences("meituan-hotel-apps-prefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after a save already sees the new value.
     */
    private static void applyEditor(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, "5463f3357eccea9f48cbfb24b3900bca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, null, changeQuickRedirect, true, "5463f3357eccea9f48cbfb24b3900bca");
            return;
        }
        editor.apply();
    }

    /**
     * Serialises the model with the shared Gson instance and replaces any earlier grid under
     * home_grid_data.
     */
    public static void saveHomeGrid(HomeGridModel homeGridModel) {
        if (PatchProxy.isSupport(new Object[]{homeGridModel}, null, changeQuickRedirect, true, "b82ee0e07de28624364118480ab6e662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeGridModel}, null, changeQuickRedirect, true, "b82ee0e07de28624364118480ab6e662");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // A null model stores an empty string rather than removing the key; getHomeGrid and
        // isHomeGridEmpty both read that as no data.
        if (homeGridModel == null) {
            edit.putString("home_grid_data", "");
        } else {
            edit.putString("home_grid_data", MHotelGsonProvider.getInstance().get().toJson(homeGridModel));
        }
        applyEditor(edit);
    }

    public static HomeGridModel getHomeGrid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "483ea3a5fcb62bddad01e4e381d55db3", 4611686018427387904L)) {
            return (HomeGridModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "483ea3a5fcb62bddad01e4e381d55db3");
        }
        String string = getPrefs().getString("home_grid_data", "");
        // An empty value means never saved, saved as null, or wiped by clearPrefs, and all three
        // give null.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Any parse exception is printed and turned into null, so a corrupt entry reads the same
        // as a missing one.
        try {
            return MHotelGsonProvider.getInstance().get().fromJson(string, HomeGridModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same null-to-empty-string rule as saveHomeGrid, under the home_message_count
     * key.
     */
    public static void saveHomeMessageCount(HomeMessageCountModel homeMessageCountModel) {
        if (PatchProxy.isSupport(new Object[]{homeMessageCountModel}, null, changeQuickRedirect, true, "65a5e0491711d5b51af9f2daa006fcc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeMessageCountModel}, null, changeQuickRedirect, true, "65a5e0491711d5b51af9f2daa006fcc8");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (homeMessageCountModel == null) {
            edit.putString("home_message_count", "");
        } else {
            edit.putString("home_message_count", MHotelGsonProvider.getInstance().get().toJson(homeMessageCountModel));
        }
        applyEditor(edit);
    }

    /**
     * Returns null for an empty or unparsable entry, like getHomeGrid.
     */
    public static HomeMessageCountModel getHomeMessageCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ae72e21540c0ceda60ce9276cf465a35", 4611686018427387904L)) {
            return (HomeMessageCountModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ae72e21540c0ceda60ce9276cf465a35");
        }
        String string = getPrefs().getString("home_message_count", "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return MHotelGsonProvider.getInstance().get().fromJson(string, HomeMessageCountModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the POI list as JSON under home_poi_list_data; null stores an empty string.
     */
    public static void saveHomePoiList(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "572da4097bba51b73609b9d81934cb3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "572da4097bba51b73609b9d81934cb3f");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (poiTypeInfo == null) {
            edit.putString("home_poi_list_data", "");
        } else {
            edit.putString("home_poi_list_data", MHotelGsonProvider.getInstance().get().toJson(poiTypeInfo));
        }
        applyEditor(edit);
    }

    /**
     * Returns null for an empty or unparsable entry; getHomePoiListData reads the same key without
     * parsing.
     */
    public static PoiTypeInfo getHomePoiList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "247d8738e23cefabd3c18a248f67ee72", 4611686018427387904L)) {
            return (PoiTypeInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "247d8738e23cefabd3c18a248f67ee72");
        }
        String string = getPrefs().getString("home_poi_list_data", "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return MHotelGsonProvider.getInstance().get().fromJson(string, PoiTypeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the stored JSON text unparsed, or an empty string when nothing or null was saved.
     */
    public static String getHomePoiListData() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "624272ade52d967bad7917bea6099186", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "624272ade52d967bad7917bea6099186");
        }
        return getPrefs().getString("home_poi_list_data", "");
    }

    /**
     * Stores the selected POI as JSON; null stores an empty string, which getSelectedPoi reads
     * back as null.
     */
    public static void saveSelectedPoi(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, null, changeQuickRedirect, true, "417a0b304b35c5c7bb2adb260c30cdf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, null, changeQuickRedirect, true, "417a0b304b35c5c7bb2adb260c30cdf4");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (poiInfo == null) {
            edit.putString("home_selected_poi_data", "");
        } else {
            edit.putString("home_selected_poi_data", MHotelGsonProvider.getInstance().get().toJson(poiInfo));
        }
        applyEditor(edit);
    }

    /**
     * Returns null for an empty or unparsable entry.
     */
    public static PoiInfo getSelectedPoi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f247fc3228e0474f9ce3ef4199b7510e", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f247fc3228e0474f9ce3ef4199b7510e");
        }
        String string = getPrefs().getString("home_selected_poi_data", "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return MHotelGsonProvider.getInstance().get().fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks only the raw string without parsing, so a stored but malformed grid counts as not
     * empty even though getHomeGrid would return null for it.
     */
    public static boolean isHomeGridEmpty() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "25a7879ebb5d5da492add5740e6087e6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "25a7879ebb5d5da492add5740e6087e6")).booleanValue();
        }
        return TextUtils.isEmpty(getPrefs().getString("home_grid_data", ""));
    }

    /**
     * Clears every key in this file: the model caches, the A/B strategy, booleans, marker flags
     * and time flags. The MC strategy in MCShareCacheManager is left untouched.
     */
    public static void clearPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "765047abcd09482ec8e23cbecced5daa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "765047abcd09482ec8e23cbecced5daa");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.clear();
        applyEditor(edit);
    }

    public static void saveAbTestStrategy(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "5da184fd466fa336b78f3859c945d07b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "5da184fd466fa336b78f3859c945d07b");
        } else if (map == null) {
        } else {
            // A null map is ignored and keeps the earlier strategy, unlike the model savers, which
            // clear on null. A non-null map replaces the stored JSON whole.
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putString("abTestStrategy", MHotelGsonProvider.getInstance().get().toJson(map));
            applyEditor(edit);
        }
    }

    public static void saveAbTestMcStrategy(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "3a1442620da94f96fbb6425addb87539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "3a1442620da94f96fbb6425addb87539");
        } else if (map == null) {
        } else {
            // Goes to MCShareCacheManager share storage under abTestMCStrategy, not to this file,
            // so getAbTestStrategy and clearPrefs never see it; a null map is ignored.
            MCShareCacheManager.instance().setShareStorage("abTestMCStrategy", MHotelGsonProvider.getInstance().get().toJson(map));
        }
    }

    @NonNull
    public static Map<String, String> getAbTestStrategy() {
        Map<String, String> map;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e372eb6d6db1d7168b33714de97027c2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e372eb6d6db1d7168b33714de97027c2");
        }
        // The "{}" default parses to an empty map when nothing has been saved.
        String string = getPrefs().getString("abTestStrategy", "{}");
        try {
            // The anonymous TypeToken subclass carries the generic Map<String, String> type, so
            // Gson builds a string-to-string map.
            map = (Map) MHotelGsonProvider.getInstance().get().fromJson(string, new TypeToken<Map<String, String>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType());
        } catch (Exception e) {
            map = null;
        }
        // A parse failure or a stored JSON null both end here, so the unredirected body never
        // returns null and callers can look up keys directly.
        if (map == null) {
            return new HashMap<>();
        }
        return map;
    }

    public static boolean isMancangEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "06e0cb37c5c8d7774f5f149f09bab5cb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "06e0cb37c5c8d7774f5f149f09bab5cb")).booleanValue();
        }
        Map<String, String> abTestStrategy = getAbTestStrategy();
        // True only for the exact lower-case string "true"; a missing key, "TRUE" or "1" all give
        // false.
        return abTestStrategy.containsKey("mancang") && "true".equals(abTestStrategy.get("mancang"));
    }

    public static boolean isShowPushConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d9fe395ecd7f2b3ae1ed3f00e2b626c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d9fe395ecd7f2b3ae1ed3f00e2b626c9")).booleanValue();
        }
        Map<String, String> abTestStrategy = getAbTestStrategy();
        // Uses the same exact-"true" rule as isMancangEnabled, for the show_push_config key.
        return abTestStrategy.containsKey("show_push_config") && "true".equals(abTestStrategy.get("show_push_config"));
    }

    public static void saveQaTestNotShow417Dialog(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bf69dd31b3f4fac801964341b819daed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bf69dd31b3f4fac801964341b819daed");
        } else {
            // Delegates to saveBoolean; read it back with getBoolean and the same key.
            saveBoolean("qa_test_not_show_417_dialog", z);
        }
    }

    public static void saveBoolean(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ab5ba4040324f65c13b2539a20560225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ab5ba4040324f65c13b2539a20560225");
        } else if (str == null || "".equals(str)) {
        } else {
            // Reached only for a non-null, non-empty key; otherwise nothing is written.
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putBoolean(str, z);
            applyEditor(edit);
        }
    }

    public static boolean getBoolean(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "aba485e58921c33672758c78dfbd29f7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "aba485e58921c33672758c78dfbd29f7")).booleanValue();
        }
        // A missing key reads as false. Keys used here must not be shared with setFlag or the time
        // flags, because SharedPreferences.getBoolean throws ClassCastException for a value of
        // another type.
        return getPrefs().getBoolean(str, false);
    }

    public static boolean isFlagSet(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "26eb0cca70af2b108bec44dbd6153b07", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "26eb0cca70af2b108bec44dbd6153b07")).booleanValue();
        }
        // A flag counts as set only when it holds the marker value written by setFlag
        return 60110 == getPrefs().getInt(str, 0);
    }

    public static void setFlag(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "8a4e825202247ff9aed34e47ba88e4bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "8a4e825202247ff9aed34e47ba88e4bf");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // After this, isFlagSet returns true for the key; this class offers no per-key unset, only
        // clearPrefs.
        edit.putInt(str, 60110);
        applyEditor(edit);
    }

    public static void saveTimeFlag(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f760052450826e277bda75e306428170", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f760052450826e277bda75e306428170");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // false stores 0, which isTimeFlagSet reads as unset; true stores the current milliseconds
        // from TimeUtils.getNow(), which makes isTimeFlagSet true whenever that value is positive.
        if (!z) {
            edit.putLong(str, 0L);
            applyEditor(edit);
            return;
        }
        edit.putLong(str, TimeUtils.getNow().getTimeInMillis());
        applyEditor(edit);
    }

    public static boolean isTimeFlagNow(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "0cb60faeb05a46c3d343e1701edfa0e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "0cb60faeb05a46c3d343e1701edfa0e8")).booleanValue();
        }
        // True only when the stored milliseconds equal TimeUtils.getNow() at the moment of this
        // call; a value saved 1 ms earlier compares false.
        return TimeUtils.getNow().getTimeInMillis() == getLongValue(str);
    }

    public static boolean isTimeFlagSet(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "e1f6760508d5a7e5144e3b930e342e66", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "e1f6760508d5a7e5144e3b930e342e66")).booleanValue();
        }
        // Any positive stored time counts as set; 0 from saveTimeFlag(false) or a missing key does
        // not.
        return getLongValue(str) > 0;
    }

    public static long getLongValue(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "e1008b15a5260c13031bce6f363dbfde", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "e1008b15a5260c13031bce6f363dbfde")).longValue();
        }
        // A missing key reads as 0; SharedPreferences.getLong throws ClassCastException if the key
        // holds an int or boolean, such as one written by setFlag.
        return getPrefs().getLong(str, 0L);
    }

    public static boolean isHomeSectionLearnShown() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "83b97cf71ebc99c13f6474c9b4ef9da9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "83b97cf71ebc99c13f6474c9b4ef9da9")).booleanValue();
        }
        // Uses the generic boolean store, so clearPrefs makes this report false again.
        return getBoolean("home_has_section_learn_show");
    }

    public static void markHomeSectionLearnShown() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d94a2e852b01619455ab0576895d73f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d94a2e852b01619455ab0576895d73f8");
        } else {
            // Stores true under the same key that isHomeSectionLearnShown reads.
            saveBoolean("home_has_section_learn_show", true);
        }
    }
}

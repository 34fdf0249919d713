/*
 * Persists the merchant's POI selection state in a private SharedPreferences file named
 * "merchant_store". It holds the selected POI and the selected prepay POI, the two matching POI
 * lists, two not-one-POI flags, and selected POIs for three auth categories, keyed by a fixed
 * prefix plus a string from the caller. PoiInfo objects and lists are stored as Gson JSON. An
 * empty string means none, and the getters turn an empty or unparsable value back into null or an
 * empty list. Every write builds one editor and passes it to submit. clear drops every key in the
 * file.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantStore {
    private static final String MERCHANT_STORE = "merchant_store";
    private static final String PRE_SELECTED_POI = "selected_poi";
    private static final String PRE_POI_LIST_INFO = "poi_list_info";
    private static final String PRE_NOT_ONE_POI = "not_one_poi";
    private static final String PRE_SELECTED_PREPAY_POI = "selected_prepay_poi";
    private static final String PRE_PREPAY_POI_LIST_INFO = "prepay_poi_list_info";
    private static final String PRE_NOT_ONE_PREPAY_POI = "not_one_prepay_poi";
    private static final String PRE_SELECTED_ALL_AUTH_POI_PREFIX = "selected_all_auth_poi_";
    private static final String PRE_SELECTED_PREPAY_AUTH_POI_PREFIX = "selected_prepay_auth_poi_";
    private static final String PRE_SELECTED_GROUP_AUTH_POI_PREFIX = "selected_group_auth_poi_";

    /**
     * Created once in the constructor and reused for every serialisation and parse in this
     * instance.
     */
    private Gson gson;
    /**
     * Opened lazily by getPrefs on first use and cached for later calls.
     */
    private SharedPreferences preferences;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MerchantStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "793467307aca6bcdd063410d5231552d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "793467307aca6bcdd063410d5231552d");
            return;
        }
        this.gson = new Gson();
    }

    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d57143081c0a6550e17b71fb44f2eea", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d57143081c0a6550e17b71fb44f2eea");
        }
        if (this.preferences == null) {
            // Uses the application instance, so MHotelApplication.getInstance must already return
            // a live application before the first read or write.
            this.preferences = MHotelApplication.getInstance().getSharedPreferences(MERCHANT_STORE, Context.MODE_PRIVATE);
        }
        return this.preferences;
    }

    private void submit(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, "b0b90a8a2997036d2b995f0b7471d79f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, "b0b90a8a2997036d2b995f0b7471d79f");
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            // On the remaining levels the editor goes to a CommitTask on the single-thread
            // executor, so the caller does not block and queued writes run one at a time in
            // submission order.
            EXECUTOR_SERVICE.execute(new CommitTask(editor));
        }
    }

    public static final void commitEditor(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, null, changeQuickRedirect, true, "4a4aff49718296ce4c2ebf50e4502401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editor}, null, changeQuickRedirect, true, "4a4aff49718296ce4c2ebf50e4502401");
        } else {
            // Synchronous: commit blocks the calling thread until the write finishes, and its
            // boolean result is discarded here.
            editor.commit();
        }
    }

    /**
     * Static initialisation runs when the class loads, before any instance method, so the executor
     * already exists when submit first needs it.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();


    public void selectPoiInfo(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "cea3b62cc5aa23732b97dfe66d39ed10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "cea3b62cc5aa23732b97dfe66d39ed10");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // A null selection is stored as an empty string rather than removed, and getSelectedPoi
        // maps that empty value back to null.
        if (poiInfo == null) {
            edit.putString(PRE_SELECTED_POI, "");
        } else {
            edit.putString(PRE_SELECTED_POI, this.gson.toJson(poiInfo));
        }
        submit(edit);
    }


    public PoiInfo getSelectedPoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0e36994585c247f3c76c9c435ee0863", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0e36994585c247f3c76c9c435ee0863");
        }
        String string = getPrefs().getString(PRE_SELECTED_POI, "");
        // A missing key and an explicit empty value both read as no selection.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        PoiInfo poiInfo = null;
        try {
            // Unparsable or incompatible JSON is logged and yields null, the same result as no
            // selection.
            poiInfo = (PoiInfo) this.gson.fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiInfo;
    }


    public void selectPrepayPoiInfo(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "d82c0748ed1daed5c58b8934b2ee5280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "d82c0748ed1daed5c58b8934b2ee5280");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // Same empty-string-as-none rule as selectPoiInfo, under the prepay key.
        if (poiInfo == null) {
            edit.putString(PRE_SELECTED_PREPAY_POI, "");
        } else {
            edit.putString(PRE_SELECTED_PREPAY_POI, this.gson.toJson(poiInfo));
        }
        submit(edit);
    }


    public PoiInfo getSelectedPrepayPoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0acaaf45db08cbd7d4fa10d341247c9", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0acaaf45db08cbd7d4fa10d341247c9");
        }
        String string = getPrefs().getString(PRE_SELECTED_PREPAY_POI, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        PoiInfo poiInfo = null;
        try {
            // Parse failures are swallowed and null is returned, as in getSelectedPoi.
            poiInfo = (PoiInfo) this.gson.fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiInfo;
    }


    public void setPoiListInfo(List<PoiInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "b9705ab8f2b4f848ad9f42bd67495ffc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "b9705ab8f2b4f848ad9f42bd67495ffc");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // Null and an empty list both store "", so getPoiListInfo later returns a new empty
        // ArrayList for either.
        if (CollectionUtils.isEmpty(list)) {
            edit.putString(PRE_POI_LIST_INFO, "");
        } else {
            edit.putString(PRE_POI_LIST_INFO, this.gson.toJson(list));
        }
        submit(edit);
    }


    public List<PoiInfo> getPoiListInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63613b441b1a30cecb4f62d85e25bda1", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63613b441b1a30cecb4f62d85e25bda1");
        }
        String string = getPrefs().getString(PRE_POI_LIST_INFO, "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList();
        }
        List<PoiInfo> list = null;
        try {
            // The anonymous TypeToken subclass keeps the List<PoiInfo> generic type, so Gson
            // builds PoiInfo elements instead of generic maps.
            list = (List) this.gson.fromJson(string, new TypeToken<List<PoiInfo>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body never returns null: a missing, empty, unparsable or parsed-empty value each
        // gives a new ArrayList, so changing the result does not touch storage until
        // setPoiListInfo is called.
        return CollectionUtils.isEmpty(list) ? new ArrayList() : list;
    }


    public void setPrepayPoiListInfo(List<PoiInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "31d46d646c2f25452e4dcb48bbdba106", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "31d46d646c2f25452e4dcb48bbdba106");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        // Mirrors setPoiListInfo but writes the prepay list key.
        if (CollectionUtils.isEmpty(list)) {
            edit.putString(PRE_PREPAY_POI_LIST_INFO, "");
        } else {
            edit.putString(PRE_PREPAY_POI_LIST_INFO, this.gson.toJson(list));
        }
        submit(edit);
    }


    public List<PoiInfo> getPrepayPoiListInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb74c5a29dcfb3c9a63062277bf70e5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb74c5a29dcfb3c9a63062277bf70e5");
        }
        String string = getPrefs().getString(PRE_PREPAY_POI_LIST_INFO, "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList();
        }
        List<PoiInfo> list = null;
        try {
            list = (List) this.gson.fromJson(string, new TypeToken<List<PoiInfo>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same non-null guarantee as getPoiListInfo, for the prepay list.
        return CollectionUtils.isEmpty(list) ? new ArrayList() : list;
    }


    public void setNotOnePoi(boolean z) {
        // PatchProxy takes an Object array, so the boolean is boxed as a Byte, 1 for true and 0
        // for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58c708d281297103963440f33f891d1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58c708d281297103963440f33f891d1b");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(PRE_NOT_ONE_POI, z);
        submit(edit);
    }


    public boolean isNotOnePoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9371ebd8be61650472b4e7ce64ad7947", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9371ebd8be61650472b4e7ce64ad7947")).booleanValue();
        }
        // Reads false when the flag was never written or after clear.
        return getPrefs().getBoolean(PRE_NOT_ONE_POI, false);
    }


    public void setNotOnePrepayPoi(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3858de00615a88cba35fdab7ec85370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d3858de00615a88cba35fdab7ec85370");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(PRE_NOT_ONE_PREPAY_POI, z);
        submit(edit);
    }


    public boolean isNotOnePrepayPoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50792641814fdc60a78ecfbf7f726212", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50792641814fdc60a78ecfbf7f726212")).booleanValue();
        }
        // Reads false by default, as isNotOnePoi does.
        return getPrefs().getBoolean(PRE_NOT_ONE_PREPAY_POI, false);
    }


    public void setSelectedAllAuthPoi(String str, PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "1d87a407f3b977085f67ccd18fa72717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "1d87a407f3b977085f67ccd18fa72717");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (poiInfo == null) {
            // The key is the prefix joined with str; for example str "1" gives
            // "selected_all_auth_poi_1", and a null str is concatenated as "null".
            edit.putString(PRE_SELECTED_ALL_AUTH_POI_PREFIX + str, "");
        } else {
            edit.putString(PRE_SELECTED_ALL_AUTH_POI_PREFIX + str, this.gson.toJson(poiInfo));
        }
        submit(edit);
    }


    public PoiInfo getSelectedAllAuthPoi(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2035e9ea7496a89e623930683763b083", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2035e9ea7496a89e623930683763b083");
        }
        // Must receive the same str used by setSelectedAllAuthPoi to find the stored entry; other
        // strings read as no selection.
        String string = getPrefs().getString(PRE_SELECTED_ALL_AUTH_POI_PREFIX + str, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        PoiInfo poiInfo = null;
        try {
            poiInfo = (PoiInfo) this.gson.fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiInfo;
    }


    public void setSelectedPrepayAuthPoi(String str, PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "c6c2cfe5a98ef582b4beae6fc5984d5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "c6c2cfe5a98ef582b4beae6fc5984d5f");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (poiInfo == null) {
            // Uses the prepay-auth prefix, so the same str keeps a separate selection from the
            // all-auth and group-auth ones.
            edit.putString(PRE_SELECTED_PREPAY_AUTH_POI_PREFIX + str, "");
        } else {
            edit.putString(PRE_SELECTED_PREPAY_AUTH_POI_PREFIX + str, this.gson.toJson(poiInfo));
        }
        submit(edit);
    }


    public PoiInfo getSelectedPrepayAuthPoi(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "f5f994f39c6ebb3a3a41444ed7576990", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "f5f994f39c6ebb3a3a41444ed7576990");
        }
        // Returns null when the entry is missing, empty or unparsable.
        String string = getPrefs().getString(PRE_SELECTED_PREPAY_AUTH_POI_PREFIX + str, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        PoiInfo poiInfo = null;
        try {
            poiInfo = (PoiInfo) this.gson.fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiInfo;
    }


    public void setSelectedGroupAuthPoi(String str, PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "4cde3c819966d564fe2a8bf9a56b2650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, poiInfo}, this, changeQuickRedirect, false, "4cde3c819966d564fe2a8bf9a56b2650");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (poiInfo == null) {
            // Uses the group-auth prefix, keeping one selection for each str under that category.
            edit.putString(PRE_SELECTED_GROUP_AUTH_POI_PREFIX + str, "");
        } else {
            edit.putString(PRE_SELECTED_GROUP_AUTH_POI_PREFIX + str, this.gson.toJson(poiInfo));
        }
        submit(edit);
    }


    public PoiInfo getSelectedGroupAuthPoi(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "02e026977067429e38bb4914e11425ae", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "02e026977067429e38bb4914e11425ae");
        }
        // Same lookup and null rules as the other auth getters, under the group-auth prefix.
        String string = getPrefs().getString(PRE_SELECTED_GROUP_AUTH_POI_PREFIX + str, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        PoiInfo poiInfo = null;
        try {
            poiInfo = (PoiInfo) this.gson.fromJson(string, PoiInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return poiInfo;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b27fc9e3926470935149225abf1d759", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b27fc9e3926470935149225abf1d759");
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(PRE_SELECTED_POI);
        edit.remove(PRE_POI_LIST_INFO);
        edit.remove(PRE_NOT_ONE_POI);
        edit.remove(PRE_SELECTED_PREPAY_POI);
        edit.remove(PRE_PREPAY_POI_LIST_INFO);
        edit.remove(PRE_NOT_ONE_PREPAY_POI);
        // Builds the auth keys from each AuthScope getValue result, matching the keys the setters
        // write when callers pass those values as str.
        for (AuthScope authScope : AuthScope.values()) {
            edit.remove(PRE_SELECTED_ALL_AUTH_POI_PREFIX + authScope.getValue());
            edit.remove(PRE_SELECTED_PREPAY_AUTH_POI_PREFIX + authScope.getValue());
            edit.remove(PRE_SELECTED_GROUP_AUTH_POI_PREFIX + authScope.getValue());
        }
        // Editor.clear is carried out first when the edit is saved, whatever the call order, so
        // the whole file is emptied, including auth keys whose suffix is not an AuthScope value.
        edit.clear();
        // Runs at once, before this editor is submitted, so on the apply path it finishes before
        // the file's clear is written to disk.
        SpUtils.clearDefault();
        // Goes through submit like every other write, so on older API levels the clear runs later
        // on the background thread.
        submit(edit);
    }
}

/*
 * Resolves the strategy string for a bill code from one of two sources in the "status" preferences
 * file. The constructor runs first: it parses the JSON cached under "abtest_client" into a map of
 * ABTest objects, and it substitutes an empty HashMap when nothing is stored. On each call,
 * getStrategy reads ABTestLocalConfig's switcher. A value of 1 sends the lookup to the developer
 * override map, which is re-read from preferences every time. Any other value answers from the
 * in-memory map. Both lookups are synchronized on the instance.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.datarequest.abtest.ABTest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ABTestClient implements ABTestReader {
    /**
     * Read by PatchProxy on every call to decide whether a replacement body handles the call
     * instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cacheKey;
    private Context context;
    private Gson gson;
    /**
     * The TypeToken captures the full generic type, so Gson builds Map<String, ABTest> values
     * rather than raw maps.
     */
    private Type abTestMapType;
    private Map<String, ABTest> abTests;
    private List<Object> pending;
    private SharedPreferences prefs;

    public ABTestClient(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ABTestClient.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "be0441130faa279cd3950aa941f3d213", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "be0441130faa279cd3950aa941f3d213");
            return;
        }
        this.abTestMapType = new TypeToken<Map<String, ABTest>>() {
        }.getType();
        this.cacheKey = "abtest_client";
        this.pending = new ArrayList();
        this.prefs = context.getSharedPreferences("status", 0);
        this.gson = new Gson();
        // The empty-string default is what Gson sees when the key is absent, and Gson yields null
        // for empty input, so the check below covers a first run.
        this.abTests = (Map) this.gson.fromJson(this.prefs.getString(this.cacheKey, ""), this.abTestMapType);
        if (this.abTests == null) {
            this.abTests = new HashMap();
        }
        this.context = context;
    }

    @Override
    public synchronized String getStrategy(String billCode) {
        ChangeQuickRedirect changeQuickRedirect = ABTestClient.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{billCode}, this, changeQuickRedirect, false, "b489d88fe47257c9ac287db60ea6f3a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{billCode}, this, changeQuickRedirect, false, "b489d88fe47257c9ac287db60ea6f3a6");
        } else if (ABTestLocalConfig.getSwitcher(this.context) == 1) {
            return getStrategyFromPrefs(billCode);
        } else {
            if (this.abTests == null || !this.abTests.containsKey(billCode)) {
                return null;
            }
            // A key can be present with a null value, so containsKey alone does not guarantee an
            // ABTest to read from.
            ABTest abTest = this.abTests.get(billCode);
            if (abTest != null) {
                return abTest.getStrategy();
            }
            return null;
        }
    }

    /**
     * Parses the override JSON again on every call, so a saveConfig takes effect on the next
     * lookup. It returns null when no override map is saved or when the map lacks billCode.
     */
    public synchronized String getStrategyFromPrefs(String billCode) {
        ChangeQuickRedirect changeQuickRedirect = ABTestClient.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{billCode}, this, changeQuickRedirect, false, "0cecd8d940daf2c07421ef3ed79470b1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{billCode}, this, changeQuickRedirect, false, "0cecd8d940daf2c07421ef3ed79470b1");
        }
        String strategy = null;
        Map<String, String> config = ABTestLocalConfig.loadConfig(this.context);
        if (config != null) {
            strategy = config.get(billCode);
        }
        return strategy;
    }
}

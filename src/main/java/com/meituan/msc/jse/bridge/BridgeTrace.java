/*
 * Records named points in time as a JSON object that maps each section name to the wall-clock
 * milliseconds at which instant was called, and returns the whole map as one JSON string. The
 * constructor creates the map that instant and getAllTimeStampsJsonString both use, and those two
 * methods lock the instance, so recording and serialising do not interleave. DO_NOTHING_TRACE
 * offers the same interface but records nothing and returns null.
 */
package com.meituan.msc.jse.bridge;

import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeTrace implements IBridgeTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BridgeTrace";

    public static final IBridgeTrace DO_NOTHING_TRACE = new IBridgeTrace() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void instant(String eventName) {

        }

        @Override
        public String getAllTimeStampsJsonString() {
            // Callers of the no-op trace get null here, not an empty JSON object.
            return null;
        }
    };

    private JSONObject jsonObject;

    public BridgeTrace() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this constructor, accessDispatch
        // handles the call and the map is not created here.
        if (PatchProxy.isSupport(objects, this, redirect, false, "f15315fac9a44a425e48e8972da6e2e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "f15315fac9a44a425e48e8972da6e2e1");
            return;
        }
        jsonObject = new JSONObject();
    }

    @Override
    public synchronized void instant(String sectionName) {
        Object[] objects = new Object[]{sectionName};
        ChangeQuickRedirect moduleQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, moduleQuickRedirect, false, "24537101afc7a07658dd7682bb27d0a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, moduleQuickRedirect, false, "24537101afc7a07658dd7682bb27d0a9");
            return;
        }
        // Null or empty names are ignored. A repeated name overwrites its earlier value, so only
        // the latest time per section is kept; for example, instant("a") at 1000 and again at 1500
        // leaves {"a":1500}.
        if (!TextUtils.isEmpty(sectionName)) {
            try {
                jsonObject.put(sectionName, System.currentTimeMillis());
            } catch (JSONException e) {
                // A JSONException from put is reported and swallowed, so the caller carries on
                // without the timestamp.
                ErrorReporter.logError(TAG, e, new Object[]{"sectionName:", sectionName, "instant fail!"});
            }
        }
    }

    @Override
    public synchronized String getAllTimeStampsJsonString() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect moduleQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, moduleQuickRedirect, false, "b929d27c855250938b6f9b5bf75a6220", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, moduleQuickRedirect, false, "b929d27c855250938b6f9b5bf75a6220");
        }
        return jsonObject.toString();
    }
}

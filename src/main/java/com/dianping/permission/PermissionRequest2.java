/*
 * Describes one runtime permission request and reports its outcome to a callback. The builder
 * checks its inputs and then calls the private constructor. The constructor stores the arrays and
 * seeds a map from each distinct permission name to -1. Callers record outcomes one at a time with
 * putResult, then call notifyCallback to pass the names and results as two parallel arrays, or
 * notifyDenied to report 0 for every name. Each non-trivial method first asks PatchProxy whether a
 * patch should run in place of its body.
 */
package com.dianping.permission;

import com.dianping.util.PermissionCheckHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionRequest2 {
    /**
     * Static redirect read by every guarded method in this class; when PatchProxy.isSupport
     * accepts it, accessDispatch handles the call and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int requestCode;
    private String[] permissions;
    private String[] labels;
    private PermissionCheckHelper.PermissionCallbackListener callback;
    private String tag;

    /**
     * Maps each distinct permission name to its latest recorded result; a name stays at -1 until
     * putResult overwrites it.
     */
    private Map<String, Integer> resultMap;
    /**
     * Counts entries of the permissions array, repeats included, while resultMap holds one entry
     * per distinct name. Both output arrays are sized by resultMap.
     */
    private int permissionCount;

    /**
     * Private, so instances come only from PermissionRequestBuilder.build, which has already
     * rejected a null callback, empty permissions and mismatched labels.
     */
    private PermissionRequest2(PermissionCheckHelper.PermissionCallbackListener callback, int requestCode, String[] permissions, String[] labels, String tag) {
        Object[] args = {callback, new Integer(requestCode), permissions, labels, tag};
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        // Robust hot-patch dispatch: a loaded patch replaces this method body
        if (PatchProxy.isSupport(args, this, redirect, false, "efff70daf9cef2be74c773ec3692d23e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "efff70daf9cef2be74c773ec3692d23e");
            return;
        }
        // The count is reset here because initResultMap only adds to it.
        permissionCount = 0;
        this.callback = callback;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.labels = labels;
        this.tag = tag;
        // Must run after permissions is assigned, since the map and the count are built from that
        // array.
        initResultMap();
    }

    private void initResultMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "698eacaf380417f22be19fe36c71fc50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "698eacaf380417f22be19fe36c71fc50");
            return;
        }
        // The map is created even for a null or empty array, so the getters find it non-null and
        // return zero-length arrays.
        resultMap = new HashMap<>();
        if (permissions == null || permissions.length == 0) {
            return;
        }
        for (String permission : permissions) {
            // A repeated name overwrites the same key but is still counted, so {"A","B","A"}
            // leaves two keys and a count of 3.
            resultMap.put(permission, -1);
            permissionCount++;
        }
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Records one outcome by overwriting the name's entry; a name that was not in the request is
     * added as a new entry and then appears in every later report.
     */
    public void putResult(String permission, int result) {
        Object[] args = {permission, new Integer(result)};
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "958bc6ee01643c2b722c73aa764d78d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "958bc6ee01643c2b722c73aa764d78d6");
            return;
        }
        if (resultMap != null) {
            resultMap.put(permission, result);
        }
    }

    public String[] getPermissionKeys() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f76ad1c96f2216c9cb98edb92486f99",
                4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5f76ad1c96f2216c9cb98edb92486f99");
        }
        // Returned unchanged when nothing was requested, so a count of 0 yields an empty array
        // rather than null.
        String[] keys = new String[permissionCount];
        if (resultMap == null || permissionCount <= 0) {
            return keys;
        }
        // HashMap order is not the request order, so keys may come back shuffled against the
        // permissions array.
        keys = resultMap.keySet().toArray(new String[resultMap.size()]);
        return keys;
    }

    public int[] getResults() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa6fdc43f76c1e5866a562ea0f7dddd3",
                4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(args, this, redirect, false,
                    "fa6fdc43f76c1e5866a562ea0f7dddd3");
        }
        // Like the keys array, this is only the early-return value; otherwise it is rebuilt at the
        // map's size.
        int[] results = new int[permissionCount];
        if (resultMap == null || permissionCount <= 0) {
            return results;
        }
        // keySet() and values() of the same unchanged HashMap iterate in the same order, so
        // results[i] belongs to getPermissionKeys()[i]. For example, after putResult("A", 0) on
        // {A, B}, the pairs are A→0 and B→-1 in map order.
        Integer[] objs = resultMap.values().toArray(new Integer[resultMap.size()]);
        results = new int[objs.length];
        // Each value came from an int or the -1 seed, so unboxing never meets null.
        for (int i = 0; i< objs.length; i++) {
            results[i] = objs[i];
        }
        return results;
    }

    public void notifyCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "722f6a01fd3291ce908ce057d4809f16",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "722f6a01fd3291ce908ce057d4809f16");
            return;
        }
        if (callback == null) {
            return;
        }
        // Both arrays are read at call time, so results recorded after this call are not included.
        callback.onPermissionCheckCallback(requestCode, getPermissionKeys(), getResults());
    }

    public void notifyDenied() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6355a991302d465bbd485ef787b6b5dc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6355a991302d465bbd485ef787b6b5dc");
            return;
        }
        if (callback == null) {
            return;
        }
        // every permission is reported with result 0
        String[] keys = getPermissionKeys();
        // Sized from the keys, not from permissionCount, so each name gets exactly one result.
        int[] results = new int[keys.length];
        Arrays.fill(results, 0);
        callback.onPermissionCheckCallback(requestCode, keys, results);
    }

    /**
     * Collects the request fields in any order; the builder can be reused, because build copies
     * nothing and passes the current arrays by reference.
     */
    public static class PermissionRequestBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int requestCode;
        private String[] permissions;
        private String[] labels;
        private PermissionCheckHelper.PermissionCallbackListener callback;
        private String tag;

        public PermissionRequestBuilder() {
        }

        public PermissionRequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionRequestBuilder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestBuilder setLabels(String... labels) {
            this.labels = labels;
            return this;
        }

        public PermissionRequestBuilder setCallback(PermissionCheckHelper.PermissionCallbackListener listener) {
            this.callback = listener;
            return this;
        }

        public PermissionRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Validates the inputs, then creates the request. requestCode defaults to 0 and tag to
         * null, so only the callback, permissions and labels are required.
         */
        public PermissionRequest2 build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = PermissionRequestBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0b12f6630b537a2c3439ba3f2bf1c06e",
                    4611686018427387904L)) {
                return (PermissionRequest2) PatchProxy.accessDispatch(args, this, redirect, false,
                        "0b12f6630b537a2c3439ba3f2bf1c06e");
            }
            // Labels must pair one-to-one with permissions: two permissions with one label throws,
            // and so does an empty permissions array.
            if (callback == null || permissions == null || permissions.length == 0 || labels == null || permissions.length != labels.length) {
                throw new IllegalArgumentException("permission request build failed: params error");
            }
            PermissionRequest2 request = new PermissionRequest2(callback, requestCode, permissions, labels, tag);
            return request;
        }
    }
}

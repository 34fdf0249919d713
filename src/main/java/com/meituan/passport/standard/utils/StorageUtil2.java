/*
 * Reads and writes string values in named CIPStorageCenter stores using the application context
 * from ContextHolder. getString and putString open the store by name through getStorage on each
 * call and pass a StringSerializer that keeps the text as it is. Null keys, null values and a null
 * context turn these calls into no-ops or null results, not exceptions.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.RenderChild;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageUtil2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both directions return their input unchanged, so the stored text is exactly the value given
     * to putString. The private constructor still lets the enclosing class create instances, but
     * code outside it cannot.
     */
    public static class StringSerializer implements RenderChild<String> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private StringSerializer() {
        }

        @Override
        public String serializeAsString(String object) {
            return encode(object);
        }

        @Override
        public String deserializeFromString(String objectString) {
            return decode(objectString);
        }

        public String encode(String object) {
            return object;
        }

        public String decode(String objectString) {
            return objectString;
        }
    }

    public static CIPStorageCenter getStorage(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, "27073234d85f9f873bbd558b3401e547", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, "27073234d85f9f873bbd558b3401e547");
        }
        // A null context yields null instead of a store, and both accessors check for that null.
        return context != null ? CIPStorageCenter.instance(context, name, 2) : null;
    }

    public static String getString(String key, String name) {
        if (PatchProxy.isSupport(new Object[]{key, name}, null, changeQuickRedirect, true, "6298d5f954b58977b5f9e2acde83786c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, name}, null, changeQuickRedirect, true, "6298d5f954b58977b5f9e2acde83786c");
        }
        // Null comes back for a null key or when no store can be opened. Otherwise the store's
        // result is returned, with "" passed as the default argument of getObject.
        if (key == null) {
            return null;
        }
        CIPStorageCenter storage = getStorage(ContextHolder.getContext(), name);
        if (storage != null) {
            return (String) storage.getObject(key, new StringSerializer(), StorageConstants.DEFAULT, "");
        }
        return null;
    }

    public static void putString(String key, String value, String name) {
        if (PatchProxy.isSupport(new Object[]{key, value, name}, null, changeQuickRedirect, true, "019efa15ea51aaabf4be9325b7124e9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value, name}, null, changeQuickRedirect, true, "019efa15ea51aaabf4be9325b7124e9b");
            return;
        }
        // Null keys and null values are ignored, so this method cannot clear a key by writing
        // null.
        if (key == null || value == null) {
            return;
        }
        CIPStorageCenter storage = getStorage(ContextHolder.getContext(), name);
        if (storage != null) {
            storage.setObject(key, value, new StringSerializer(), StorageConstants.DEFAULT);
        }
    }
}

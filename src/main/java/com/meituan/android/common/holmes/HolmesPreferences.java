/*
 * Keeps a few persistent values in the app-private SharedPreferences file "holmes_sp": a string
 * set under "methodNumbers", an APK hash string, and an exception start time with a report count.
 * One lazily created instance opens the file once in its constructor, and every accessor reads or
 * writes through that one SharedPreferences object. Each method first asks PatchProxy.isSupport
 * whether changeQuickRedirect holds a replacement; if so, accessDispatch handles the call and the
 * normal body is skipped. Every public accessor either routes through a private typed helper or
 * edits the file itself, and all of them return defaults or do nothing while the preferences
 * object is null.
 */
package com.meituan.android.common.holmes;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class HolmesPreferences {
    /**
     * Passed to every PatchProxy check in this class; being static, one value governs the static
     * getInstance and all instance methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opened once in the constructor and never reassigned afterwards; it stays null if the
     * constructor call is dispatched through PatchProxy, which turns every getter into a
     * default-returning call and every setter into a no-op.
     */
    private SharedPreferences shardPreferences;

    /**
     * The JVM initializes this nested class, and so builds INSTANCE, only on its first use in
     * getInstance, and class initialization runs once even under concurrent calls, so no explicit
     * locking is needed.
     */
    private static class SubHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Building the instance dereferences Holmes.getContext(), so that context must exist
         * before the first getInstance call; if it fails here, class initialization fails and the
         * holder stays unusable for later calls too.
         */
        private static final HolmesPreferences INSTANCE = new HolmesPreferences();

        public SubHolder() {}
    }

    /**
     * Passes null as the receiver and true as the static flag to PatchProxy; without a patch it
     * returns the one shared instance.
     */
    public static HolmesPreferences getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "66e1a4df5f853c90e8a966034f27e254", 4611686018427387904L)) {
            return (HolmesPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "66e1a4df5f853c90e8a966034f27e254");
        }
        return SubHolder.INSTANCE;
    }

    private HolmesPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c49972be5dee38376692949cb79fce6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c49972be5dee38376692949cb79fce6");
        } else {
            // MODE_PRIVATE limits the file to this app; every accessor depends on this file name,
            // so changing it leaves previously stored values unreachable.
            shardPreferences = Holmes.getContext().getSharedPreferences("holmes_sp", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the stored int, or defaultValue when the key is absent or the preferences were never
     * opened; a key stored with another type makes getInt throw ClassCastException instead of
     * returning the default.
     */
    private int getIntValue(String key, int defaultValue) {
        // Primitive arguments are boxed into the Object array so PatchProxy can carry them, and
        // the dispatched result is unboxed back from Integer.
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "caec724671821e3a304f5408cf9ce4c6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "caec724671821e3a304f5408cf9ce4c6")).intValue();
        }
        if (shardPreferences != null) {
            return shardPreferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so an
     * immediate read sees the new value while the disk write may still be pending.
     */
    private void setIntValue(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "56013019147ddd5dd983685a2edb3b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "56013019147ddd5dd983685a2edb3b1b");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    private long getLongValue(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "8dc47b223862644bd40c5241b2195f67", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "8dc47b223862644bd40c5241b2195f67")).longValue();
        }
        if (shardPreferences != null) {
            return shardPreferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The value arrives boxed and putLong unboxes it, so a null Long throws NullPointerException
     * here rather than removing the key.
     */
    private void setLongValue(String key, Long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "f4e9374a236477d8085d8af29381188f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "f4e9374a236477d8085d8af29381188f");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    private boolean getBooleanValue(String key, boolean defaultValue) {
        // The boolean travels to PatchProxy as a Byte of 1 or 0 rather than a Boolean, so a patch
        // reading the argument array sees that encoding.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a35c59e35314726e436188cb0f2c4a4f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a35c59e35314726e436188cb0f2c4a4f")).booleanValue();
        }
        if (shardPreferences != null) {
            return shardPreferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    private void setBooleanValue(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d99c29329d4529e04052890798cf2017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d99c29329d4529e04052890798cf2017");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    private String getStringValue(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "f0698d7b6b0847a8e32b4acffcbc6241", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "f0698d7b6b0847a8e32b4acffcbc6241");
        }
        if (shardPreferences != null) {
            return shardPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    private void setStringValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "bcd0da992ea8a156f3a747cce57f7178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "bcd0da992ea8a156f3a747cce57f7178");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Per the SharedPreferences contract the returned set must not be modified by the caller; copy
     * it before changing it.
     */
    private Set<String> getStringSetValue(String key, Set<String> defaultValues) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValues}, this, changeQuickRedirect, false, "25c4f3fab4c7a61d872e44e5d6af4f1e", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defaultValues}, this, changeQuickRedirect, false, "25c4f3fab4c7a61d872e44e5d6af4f1e");
        }
        if (shardPreferences != null) {
            return shardPreferences.getStringSet(key, defaultValues);
        }
        return defaultValues;
    }

    private void setStringSetValue(String key, Set<String> values) {
        if (PatchProxy.isSupport(new Object[]{key, values}, this, changeQuickRedirect, false, "40904605368253841ebb28162c461349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, values}, this, changeQuickRedirect, false, "40904605368253841ebb28162c461349");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putStringSet(key, values);
            editor.apply();
        }
    }

    /**
     * Deletes the key whatever type it was stored as, including the public keys such as "apkHash";
     * apply() means the removal reaches disk asynchronously.
     */
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "1d0aebfa898eebe63388c3933894fc39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "1d0aebfa898eebe63388c3933894fc39");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Returns null, not an empty set, when nothing has been stored or the preferences are
     * unavailable, so callers must null-check.
     */
    public Set<String> getBlackList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21671693e59a034cf795daf66c0edd08", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21671693e59a034cf795daf66c0edd08");
        }
        return getStringSetValue("methodNumbers", null);
    }

    /**
     * Unlike the private helpers this uses commit(), which writes to disk synchronously on the
     * calling thread before returning; its boolean result is ignored. Passing null to putStringSet
     * removes the key.
     */
    public void setBlackList(Set<String> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "6bd3834db753ff533eb8bfaaf2761a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "6bd3834db753ff533eb8bfaaf2761a5f");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putStringSet("methodNumbers", values);
            editor.commit();
        }
    }

    /**
     * Returns null when no hash has been stored or the preferences are unavailable.
     */
    public String getRobustApkHash() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5bf1775eaf51d0b97d60d8b815fca38", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5bf1775eaf51d0b97d60d8b815fca38");
        }
        return getStringValue("apkHash", null);
    }

    /**
     * Goes through setStringValue, so unlike the other public setters this write uses apply(); a
     * null hash removes the key.
     */
    public void setRobustApkHash(String hash) {
        if (PatchProxy.isSupport(new Object[]{hash}, this, changeQuickRedirect, false, "f7fa2d2e7342b2944bfb2506a1debd0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hash}, this, changeQuickRedirect, false, "f7fa2d2e7342b2944bfb2506a1debd0f");
        } else {
            setStringValue("apkHash", hash);
        }
    }

    /**
     * Yields 0 when the key is unset or the preferences are unavailable.
     */
    public long getExceptionStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eae45ea2fd0dd1da15382efb8b235e0", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eae45ea2fd0dd1da15382efb8b235e0")).longValue();
        }
        return getLongValue("exceptionStart", 0L);
    }

    /**
     * Written with commit(), like the report count, so the value is on disk when this returns; the
     * time and the count are committed in separate edits, not as one atomic change.
     */
    public void setExceptionStartTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "ac937177ba3fbcc8deaca963b942b148", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "ac937177ba3fbcc8deaca963b942b148");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putLong("exceptionStart", time);
            editor.commit();
        }
    }

    /**
     * Yields 0 when unset; for example after remove("exceptionCount") the next read returns 0
     * again.
     */
    public int getExceptionReportCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8d2211465ddd8f52a6d270f6357b5a7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8d2211465ddd8f52a6d270f6357b5a7")).intValue();
        }
        return getIntValue("exceptionCount", 0);
    }

    /**
     * Stores the count exactly as given, with no bound or sign check, and commits synchronously
     * before returning.
     */
    public void setExceptionReportCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "37a7dee8f6529cf6ff708a575d5a0638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "37a7dee8f6529cf6ff708a575d5a0638");
        } else if (shardPreferences != null) {
            SharedPreferences.Editor editor = shardPreferences.edit();
            editor.putInt("exceptionCount", count);
            editor.commit();
        }
    }
}

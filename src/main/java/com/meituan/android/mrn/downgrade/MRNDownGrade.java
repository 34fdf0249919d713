/*
 * Keeps one process-wide instance that reads and writes a single boolean flag, whether downgrade
 * is active on the debug environment, in the SharedPreferences file "mrn-downgrade". init must be
 * called with a Context before getShareInstance, which throws until then. The stored Context is
 * used for every later read and write.
 */
package com.meituan.android.mrn.downgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.mrn.engine.MRNException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDownGrade {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in init publishes a fully constructed instance
     * to other threads.
     */
    private static volatile MRNDownGrade sInstance;
    /**
     * Whichever Context the first init call supplies is kept for the instance's lifetime; later
     * init calls do not replace it.
     */
    private Context mContext;

    public MRNDownGrade(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "605eb71e6b29da24528375ce02e798cc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "605eb71e6b29da24528375ce02e798cc", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.mContext = context;
        }
    }

    private SharedPreferences getDownGradeSharedPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The preferences are looked up on each call rather than
        // cached in a field.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7eefa955a534d4aae9126477a0f3d4ba", 4611686018427387904L, new Class[]{Context.class}, SharedPreferences.class) ? (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7eefa955a534d4aae9126477a0f3d4ba", new Class[]{Context.class}, SharedPreferences.class) : context.getSharedPreferences("mrn-downgrade", 0);
    }

    public static MRNDownGrade getShareInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aa9b871dc21fc082e014386f187a9482", 4611686018427387904L, new Class[0], MRNDownGrade.class)) {
            return (MRNDownGrade) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aa9b871dc21fc082e014386f187a9482", new Class[0], MRNDownGrade.class);
        }
        // Fails fast with MRNException rather than returning null, so callers such as the debug
        // screen need init to have run first.
        if (sInstance == null) {
            throw new MRNException("you should call init with context first");
        }
        return sInstance;
    }

    public static MRNDownGrade init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "152b69aba4ed2764d56a6ebeba60b579", 4611686018427387904L, new Class[]{Context.class}, MRNDownGrade.class)) {
            return (MRNDownGrade) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "152b69aba4ed2764d56a6ebeba60b579", new Class[]{Context.class}, MRNDownGrade.class);
        }
        if (sInstance == null) {
            synchronized (MRNDownGrade.class) {
                // Rechecked under the class lock so that two threads racing past the first check
                // create only one instance.
                if (sInstance == null) {
                    sInstance = new MRNDownGrade(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isDownGradeOnDebugEnv() {
        // Defaults to false when the key has never been written.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5aaa153898a5661277973a1b4551875", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5aaa153898a5661277973a1b4551875", new Class[0], Boolean.TYPE)).booleanValue() : getDownGradeSharedPreferences(this.mContext).getBoolean("mrn_downgrade_on_debug_environment", false);
    }

    public void setDownGradeOnDebugEnv(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ce5e84c1a27dfbfb09e155c9e4fd9f1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ce5e84c1a27dfbfb09e155c9e4fd9f1", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor edit = getDownGradeSharedPreferences(this.mContext).edit();
        edit.putBoolean("mrn_downgrade_on_debug_environment", z);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate isDownGradeOnDebugEnv call already sees the new value.
        edit.apply();
    }
}

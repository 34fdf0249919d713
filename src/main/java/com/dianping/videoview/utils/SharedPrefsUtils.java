/*
 * Reads and writes single SharedPreferences entries, choosing the typed setter or getter from the
 * runtime type of the value or default passed in. The three-argument forms use a preference file
 * named DpVideoView, and the four-argument forms take the file name as an argument. Writes are
 * finished through EditorCompat, which calls apply through reflection when the Editor class has it
 * and falls back to commit otherwise.
 */
package com.dianping.videoview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putValue(Context context, String key, Object s) {
        Object[] objArr = {context, key, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f6e9506daedae44451848cb8cccaa201", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f6e9506daedae44451848cb8cccaa201");
        } else {
            putValue(context, "DpVideoView", key, s);
        }
    }

    public static void putValue(Context context, String sharePrefName, String key, Object s) {
        Object[] objArr = {context, sharePrefName, key, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3b8c0a74b402ca9b55181448c72a8af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3b8c0a74b402ca9b55181448c72a8af1");
            return;
        }
        // A null context makes the write a no-op.
        if (context == null) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        SharedPreferences.Editor editor = context.getSharedPreferences(sharePrefName, 0).edit();
        // The instanceof chain decides the stored type: String, Integer, Boolean, Float and Long
        // keep their own types. Any other object is stored as its toString text, e.g. a Double 1.5
        // becomes the string 1.5, which must later be read back with a String default.
        if (s instanceof String) {
            editor.putString(key, (String) s);
        } else if (s instanceof Integer) {
            editor.putInt(key, ((Integer) s).intValue());
        } else if (s instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) s).booleanValue());
        } else if (s instanceof Float) {
            editor.putFloat(key, ((Float) s).floatValue());
        } else if (s instanceof Long) {
            editor.putLong(key, ((Long) s).longValue());
        } else {
            editor.putString(key, s.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    public static Object getValue(Context context, String key, Object defaultObj) {
        Object[] objArr = {context, key, defaultObj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e857f6065b09f7d8fdff59a97e9bf734", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e857f6065b09f7d8fdff59a97e9bf734");
        }
        return getValue(context, "DpVideoView", key, defaultObj);
    }

    public static Object getValue(Context context, String sharePrefName, String key, Object defaultObj) {
        Object[] objArr = {context, sharePrefName, key, defaultObj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "492a24ddac21945e29886a90723fe8d3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "492a24ddac21945e29886a90723fe8d3");
        }
        // A null context returns the caller's default unchanged.
        if (context == null) {
            return defaultObj;
        }
        SharedPreferences sp = context.getSharedPreferences(sharePrefName, 0);
        // The default's runtime type picks the getter, so it must match the stored type;
        // SharedPreferences throws ClassCastException when, for example, an Integer default meets
        // a stored String.
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        }
        if (defaultObj instanceof Integer) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObj).intValue()));
        }
        if (defaultObj instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObj).booleanValue()));
        }
        if (defaultObj instanceof Float) {
            return Float.valueOf(sp.getFloat(key, ((Float) defaultObj).floatValue()));
        }
        if (defaultObj instanceof Long) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObj).longValue()));
        }
        // A null default, or a default of any other type such as Double, yields null without
        // reading the file.
        return null;
    }

    public static class EditorCompat {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once when EditorCompat is first used; null means the Editor class has no
         * public no-argument apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "510b8e0c5300922816c2f6845a3c3a27", 4611686018427387904L)) {
                return (Method) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "510b8e0c5300922816c2f6845a3c3a27");
            }
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        // Uses apply() when available, otherwise falls back to commit()
        public static void applyEditor(SharedPreferences.Editor editor) {
            Object[] objArr = {editor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dac519988bcfe03cbd0310888a63d8d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dac519988bcfe03cbd0310888a63d8d2");
                return;
            }
            // A successful apply returns here and the write finishes asynchronously. If apply is
            // missing or reflection throws, the exception is swallowed and the synchronous commit
            // below runs instead.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}

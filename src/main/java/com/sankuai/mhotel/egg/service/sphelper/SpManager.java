/*
 * Keeps one process-wide SpManager that reads and writes string and boolean values in named
 * SharedPreferences files through a single stored Context. Each getter and setter comes in two
 * forms, one taking a file name and one that passes the fixed file "mhotel" to it. Writes go
 * through an editor and apply, and clearFile empties a whole file. Whichever getInstance overload
 * runs first decides the Context for the rest of the process, because neither overload replaces an
 * existing instance.
 */
package com.sankuai.mhotel.egg.service.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

public final class SpManager {
    /**
     * Created by the first getInstance call and never reset by the code here.
     */
    private static SpManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context used for every getSharedPreferences call; it is either the application instance or
     * the Context given to the first getInstance(Context) call.
     */
    private Context context;

    /**
     * Both overloads are static synchronized on the same class, so two threads cannot each create
     * an instance.
     */
    public static synchronized SpManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fa8cd96461b7077fa6e84a214ffcf801", 4611686018427387904L)) {
            return (SpManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fa8cd96461b7077fa6e84a214ffcf801");
        }
        // Only the creating call sets the context; later calls return the instance as it is.
        if (instance == null) {
            instance = new SpManager();
            instance.context = MHotelApplication.getInstance();
        }
        return instance;
    }

    /**
     * The given context is used only when no instance exists yet. Example: after getInstance(), a
     * call to getInstance(activity) still returns the manager bound to the application.
     */
    public static synchronized SpManager getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a117190d06cb74fc7b6a60aa5bfff957", 4611686018427387904L)) {
            return (SpManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a117190d06cb74fc7b6a60aa5bfff957");
        }
        if (instance == null) {
            instance = new SpManager();
            instance.context = context;
        }
        return instance;
    }

    public void putString(String fileName, String key, String value) {
        Object[] objArr = {fileName, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8350fccd26c3283d1a0bfb955046cf12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8350fccd26c3283d1a0bfb955046cf12");
            return;
        }
        // MODE_PRIVATE keeps the file to this app's own user ID; getSharedPreferences opens the
        // file by name and creates it on the first write if it does not exist.
        SharedPreferences.Editor edit = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background with no
        // result reported, so a read right after sees the new value even before it is saved.
        edit.apply();
    }

    /**
     * Writes to the "mhotel" file, the same file the other short overloads and clearDefault use.
     */
    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ce5ebecc9b5f1f04c261ad4f46700f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ce5ebecc9b5f1f04c261ad4f46700f0");
        } else {
            putString("mhotel", key, value);
        }
    }

    public String getString(String fileName, String key, String defaultValue) {
        Object[] objArr = {fileName, key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bebb44f33a6599639a83146498d212bc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bebb44f33a6599639a83146498d212bc");
        }
        // Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
        // if the key holds a value that is not a String.
        return this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "205f15d0de751c1141765f4e4c2ef192", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "205f15d0de751c1141765f4e4c2ef192");
        }
        return getString("mhotel", key, defaultValue);
    }

    public void putBoolean(String fileName, String key, boolean value) {
        // The boolean is passed to PatchProxy as a Byte of 1 or 0 inside the argument array; the
        // body still uses the raw boolean.
        Object[] objArr = {fileName, key, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa5131ba1d25c8dc6e1252d34e8489c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa5131ba1d25c8dc6e1252d34e8489c3");
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void putBoolean(String key, boolean value) {
        Object[] objArr = {key, new Byte(value ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0876f59a188872badae8e7d4bb2bc817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0876f59a188872badae8e7d4bb2bc817");
        } else {
            putBoolean("mhotel", key, value);
        }
    }

    public boolean getBoolean(String fileName, String key, boolean defaultValue) {
        Object[] objArr = {fileName, key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72b1468d8d6ca419f89710834341215f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72b1468d8d6ca419f89710834341215f")).booleanValue();
        }
        // Returns defaultValue when the key is absent; a stored non-boolean under the key makes
        // SharedPreferences throw ClassCastException.
        return this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object[] objArr = {key, new Byte(defaultValue ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bf11bb145278c6f35e973b902db0e59", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bf11bb145278c6f35e973b902db0e59")).booleanValue();
        }
        return getBoolean("mhotel", key, defaultValue);
    }

    /**
     * Removes every key in the named file only; other files, including "mhotel" when another name
     * is given, are left alone.
     */
    public void clearFile(String fileName) {
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d254f0e7ab3ab0e4c8db3836c6e489e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d254f0e7ab3ab0e4c8db3836c6e489e8");
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Empties the "mhotel" file, so every value written through the short put overloads is gone
     * afterwards.
     */
    public void clearDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35d3bb606a1afde70ffaff127822ee00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35d3bb606a1afde70ffaff127822ee00");
        } else {
            clearFile("mhotel");
        }
    }
}

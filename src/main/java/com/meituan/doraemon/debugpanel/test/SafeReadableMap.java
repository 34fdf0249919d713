/*
 * Wraps another argument map and forwards every call to it, but loosens type checks on three
 * reads. getDouble and getInt parse a value stored as a string, and getString renders a stored
 * boolean or number as text. Writes, appends, conversions and the other reads pass straight
 * through, and each put or append returns the wrapped map's own result rather than this wrapper.
 * The constructor and every method first ask PatchProxy whether a replacement is registered
 * through changeQuickRedirect; if one is, its dispatched result is returned and the local body is
 * skipped.
 */
package com.meituan.doraemon.debugpanel.test;

import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reads go through the wrapped map's getType before choosing an accessor, so the lenient
 * conversions depend on the type the base map reports for each key.
 */
public class SafeReadableMap implements IModuleMethodArgumentMap {

    /**
     * Static and public, so one value governs the patch checks of all instances; each guard passes
     * it to PatchProxy together with a per-method string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The map that holds the data; this wrapper keeps no entries of its own, so all state lives
     * here.
     */
    private IModuleMethodArgumentMap mBase;

    public SafeReadableMap(IModuleMethodArgumentMap base) {
        // If a patch takes over construction, mBase is not assigned here and stays null unless the
        // patch sets it.
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "e70efa61a45aaec086faffac8d86404e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "e70efa61a45aaec086faffac8d86404e");
        } else {
            mBase = base;
        }
    }

    @Override
    public boolean hasKey(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "39e5b64d7236127eb2ea189b927ea99d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "39e5b64d7236127eb2ea189b927ea99d");
        }
        // Plain forwards like this one add no conversion: the answer is exactly the wrapped map's.
        return mBase.hasKey(s);
    }

    @Override
    public boolean isNull(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "4e22650cd5b7ad17b0008e4d0c51dd7c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "4e22650cd5b7ad17b0008e4d0c51dd7c");
        }
        return mBase.isNull(s);
    }

    @Override
    public boolean getBoolean(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "78fcd10796e4f7fc392babbf83fc5838", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "78fcd10796e4f7fc392babbf83fc5838");
        }
        return mBase.getBoolean(s);
    }

    @Override
    public double getDouble(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "3e1355dd65e64d16729570b8d3dea670", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "3e1355dd65e64d16729570b8d3dea670");
        }
        // A number sent as a string is parsed rather than read with getDouble, so "3.5" yields
        // 3.5. Text that is not a valid double makes Double.parseDouble throw
        // NumberFormatException to the caller.
        if (mBase.getType(s).equals(ModuleArgumentType.String)) {
            return Double.parseDouble(mBase.getString(s));
        }
        // Any type other than String falls through to the wrapped map's own getDouble, with
        // whatever checks it applies.
        return mBase.getDouble(s);
    }

    @Override
    public int getInt(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "f845d78feec35c0479bbc32509c18828", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "f845d78feec35c0479bbc32509c18828");
        }
        // Integer.parseInt accepts only whole decimal integers in int range, so "42" yields 42.
        // Both "3.5" and "3000000000" throw NumberFormatException instead of being truncated or
        // clamped.
        if (mBase.getType(s).equals(ModuleArgumentType.String)) {
            return Integer.parseInt(mBase.getString(s));
        }
        return mBase.getInt(s);
    }

    @Nullable
    @Override
    public String getString(@Nonnull String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "5d54137ceaf8f7fe9d280b2ec02b9ff0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "5d54137ceaf8f7fe9d280b2ec02b9ff0");
        }
        // The type is read once and reused for both branches, so each call makes a single getType
        // lookup before the value read.
        ModuleArgumentType type = mBase.getType(s);
        if (type.equals(ModuleArgumentType.Boolean)) {
            // A stored boolean becomes "true" or "false".
            return String.valueOf(mBase.getBoolean(s));
        } else if (type.equals(ModuleArgumentType.Number)) {
            // Numbers are read as double, so String.valueOf always gives decimal notation: a
            // stored 42 comes back as "42.0", and very large or small values use exponent form
            // such as "1.0E10".
            return String.valueOf(mBase.getDouble(s));
        }
        // Strings and every other type are handed to the wrapped getString unchanged, including
        // its handling of null or missing keys.
        return mBase.getString(s);
    }

    @Override
    public IModuleMethodArgumentArray getArray(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "9b113a86ec10dd43e65e02c492ca5411", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "9b113a86ec10dd43e65e02c492ca5411");
        }
        return mBase.getArray(s);
    }

    @Override
    public IModuleMethodArgumentMap getMap(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "10d2de2e1c09681a02164d444658e15b", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "10d2de2e1c09681a02164d444658e15b");
        }
        return mBase.getMap(s);
    }

    @Override
    public ModuleArgumentType getType(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "22a9061961117a2d6cc4be9e0c4dacba", 4611686018427387904L)) {
            return (ModuleArgumentType) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "22a9061961117a2d6cc4be9e0c4dacba");
        }
        // Reports the base map's type, not the converted type the getters above may produce, so a
        // string key still reads as String here even though getInt can parse it.
        return mBase.getType(s);
    }

    @Override
    public IModuleMethodArgumentMap putNull(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "0f5d47ca221808e9eecb93dff8d86ec8", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "0f5d47ca221808e9eecb93dff8d86ec8");
        }
        // Writes are not converted; a later getInt on a key stored by putString relies on the
        // parse branch above.
        return mBase.putNull(s);
    }

    @Override
    public IModuleMethodArgumentMap putBoolean(String s, boolean b) {
        // The boolean goes into the patch argument array as a Byte of 1 or 0 rather than as a
        // Boolean.
        if (PatchProxy.isSupport(new Object[]{s, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7538ed47c72e3dfa04295629c0b28ea1", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7538ed47c72e3dfa04295629c0b28ea1");
        }
        return mBase.putBoolean(s, b);
    }

    @Override
    public IModuleMethodArgumentMap putDouble(String s, double v) {
        // The double v is autoboxed into the Object array for the patch check; the actual write is
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{s, v}, this, changeQuickRedirect, false, "86feeb8ccbf4c61923db71f087429ae4", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, v}, this, changeQuickRedirect, false, "86feeb8ccbf4c61923db71f087429ae4");
        }
        return mBase.putDouble(s, v);
    }

    @Override
    public IModuleMethodArgumentMap putInt(String s, int i) {
        // The int i is autoboxed the same way, and the value reaches the base map unchanged.
        if (PatchProxy.isSupport(new Object[]{s, i}, this, changeQuickRedirect, false, "cd8ae962b647377a14d4462c07be0f43", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, i}, this, changeQuickRedirect, false, "cd8ae962b647377a14d4462c07be0f43");
        }
        return mBase.putInt(s, i);
    }

    @Override
    public IModuleMethodArgumentMap putString(String s, String s1) {
        if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, "f3582114d4c10b6ebccc34de840d5ffd", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, s1}, this, changeQuickRedirect, false, "f3582114d4c10b6ebccc34de840d5ffd");
        }
        return mBase.putString(s, s1);
    }

    @Override
    public IModuleMethodArgumentMap putArray(String s, IModuleMethodArgumentArray moduleMethodArgumentArray) {
        if (PatchProxy.isSupport(new Object[]{s, moduleMethodArgumentArray}, this, changeQuickRedirect, false, "550d5b4aa4c45de4408aa00c46803c5f", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, moduleMethodArgumentArray}, this,
                    changeQuickRedirect, false, "550d5b4aa4c45de4408aa00c46803c5f");
        }
        return mBase.putArray(s, moduleMethodArgumentArray);
    }

    @Override
    public IModuleMethodArgumentMap putMap(String s, IModuleMethodArgumentMap moduleMethodArgumentMap) {
        if (PatchProxy.isSupport(new Object[]{s, moduleMethodArgumentMap}, this, changeQuickRedirect, false, "47be8cbeb56b47ab685b058053691cb2", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{s, moduleMethodArgumentMap}, this,
                    changeQuickRedirect, false, "47be8cbeb56b47ab685b058053691cb2");
        }
        return mBase.putMap(s, moduleMethodArgumentMap);
    }

    @Override
    public IModuleMethodArgumentMap append(IModuleMethodArgumentMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "92b6d35eb9554885609312ea49eebc8e", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect,
                    false, "92b6d35eb9554885609312ea49eebc8e");
        }
        // Merging is left entirely to the wrapped map, so key clashes follow its rules, not this
        // class's.
        return mBase.append(map);
    }

    @Override
    public IModuleMethodArgumentMap append(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "6070976e2d38e99067ab98b8c8f43a95", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect,
                    false, "6070976e2d38e99067ab98b8c8f43a95");
        }
        // JSON input is merged by the base map as is; values added this way get the lenient reads
        // above only through this wrapper.
        return mBase.append(json);
    }

    @Override
    public JSONObject toJSONObject() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "69eadb86befee3d5ca93e2f57bbb137b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "69eadb86befee3d5ca93e2f57bbb137b");
        }
        // Serialises the base map's raw values; none of the getter conversions apply, so a number
        // stored as a string stays a string in the output.
        return mBase.toJSONObject();
    }

    @Override
    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "24112dbad86ccbca69d73c38f6329342", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "24112dbad86ccbca69d73c38f6329342");
        }
        // Like toJSONObject, this exposes the stored values unconverted.
        return mBase.toMap();
    }
}

/*
 * Validates one entry of an IModuleMethodArgumentMap for presence, declared type and emptiness,
 * plus an optional caller Checker, and logs through MCLog.logan whenever the entry fails. The
 * six-argument checkParamsValid does all the work. The five-argument overload passes a null
 * Checker, and getSceneToken uses that overload to read a required String entry named
 * "sceneToken". The steps run in sequence on one isValid flag, so each later step only matters if
 * the earlier ones passed.
 */
package com.meituan.doraemon.api.utils;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataFormatChecker {
    public static  ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caller-supplied extra test, handed the value already read as a String, an Integer or a
     * Boolean, or null for any other argument type.
     */
    public interface Checker<T> {
        boolean check(T data);
    }

    public static <T> boolean checkParamsValid(IModuleMethodArgumentMap params,
                                               String key, boolean required, ModuleArgumentType type, boolean allowEmpty,
                                               Checker<T> checker) {
        Object[] objArr = {params, key, Byte.valueOf(required ? (byte) 1 : (byte) 0), type, Byte.valueOf(allowEmpty ? (byte) 1 : (byte) 0), checker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f658b7505c5d75703379ef19bcc1381", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f658b7505c5d75703379ef19bcc1381")).booleanValue();
        } else if (params == null || TextUtils.isEmpty(key)) {
            return false;
        } else {
            boolean isValid;
            // result records whether the key is present; besides the required check, it gates the
            // optional type check and the Checker below.
            boolean result = params.hasKey(key);
            boolean isStringType = result && params.getType(key) == ModuleArgumentType.String;
            boolean isValid2 = true;
            if (required) {
                isValid = result;
            } else {
                isValid = true;
            }

            // For a required key, a non-null type must equal the stored type exactly.
            if (required && isValid && type != null) {
                isValid = type == params.getType(key);
            }

            // allowEmpty set means a string value must not be empty
            if (isValid && allowEmpty && isStringType) {
                isValid = params.getType(key) == ModuleArgumentType.String && !TextUtils.isEmpty(params.getString(key));
            }

            // For an optional key that is present, a requested Boolean or Number must match
            // exactly, while any other requested type also accepts a stored Null. For example,
            // type String with a Null value passes, but type Number with a Null value fails.
            if (!required && isValid && result && type != null) {
                ModuleArgumentType realType = params.getType(key);
                if (!(type == ModuleArgumentType.Boolean || type == ModuleArgumentType.Number)) {
                    isValid2 = type == realType || ModuleArgumentType.Null == realType;
                } else if (type != realType) {
                    isValid2 = false;
                }
                isValid = isValid2;
            }

            // The Checker runs only when the key is present and every earlier step passed; a
            // Number is read through getInt and boxed as an Integer.
            if (!(!isValid || !result || checker == null)) {

                T realData = null;
                switch (params.getType(key)) {
                    case String:
                        realData = (T) params.getString(key);
                        break;
                    case Number:
                        realData = (T) Integer.valueOf(params.getInt(key));
                        break;
                    case Boolean:
                        realData = (T) Boolean.valueOf(params.getBoolean(key));
                        break;
                    default:
                        break;
                }
                isValid = checker.check(realData);
            }

            if (!isValid) {
                MCLog.logan("参数检验不通过：" + params + ", key: " + key + ", required: " + required + ", type: " + type + ", notEmpty: " + allowEmpty);
            }
            return isValid;
        }
    }

    public static boolean checkParamsValid(IModuleMethodArgumentMap params, String key, boolean required, ModuleArgumentType type, boolean allowEmpty) {
        Object[] objArr = {params, key, Byte.valueOf(required ? (byte) 1 : (byte) 0), type, Byte.valueOf(allowEmpty ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ca3c84a225069c288d492c711e050bb0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ca3c84a225069c288d492c711e050bb0")).booleanValue();
        }
        return checkParamsValid(params, key, required, type, allowEmpty, null);
    }

    public static String getSceneToken(IModuleMethodArgumentMap params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2c3da6844368adb812a440fa79b532a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect2, true, "2c3da6844368adb812a440fa79b532a1");
        }
        // The key is required and must be a String, and with allowEmpty true it must be non-empty;
        // otherwise the method returns "" rather than null.
        if (checkParamsValid(params, "sceneToken", true, ModuleArgumentType.String, true)) {
            return params.getString("sceneToken");
        }
        return "";
    }
}

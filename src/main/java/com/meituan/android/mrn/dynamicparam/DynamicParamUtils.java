/*
 * Resolves dynamic parameter expressions into concrete values and reads values out of JSON trees.
 * An expression wrapped as "${...}" holds comma-separated candidates that are tried in order:
 * "MSI." candidates go to an MsiApiManager, "URL" candidates read the page Uri, "BASE=>"
 * candidates read a caller-supplied map, and anything else is returned as literal text. Two
 * dotted-path readers walk org.json and Gson objects. The MSI helpers look up an MsiApiManager
 * through a temporary MRNBundle that carries only the bundle name, then fetch one API response or
 * a batch of responses from it.
 */
package com.meituan.android.mrn.dynamicparam;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.common.MapBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MRNParamParserUtils;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.network.MRNRequestCommonParamManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class DynamicParamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marks a candidate whose key, the part after "=>", is looked up in the base-data map given to
     * getDynamicValueFromUrlAndMsi.
     */
    private static final String BASE_DATA_PREFIX = "BASE=>";

    public static Object getDynamicValueFromUrlAndMsi(String str, @NonNull Map<String, MRNApiHookResult> map, Map<String, MRNApiHookNode> map2, Uri uri, MsiApiManager msiApiManager, Map<String, Object> map3) {
        Object dynamicFromMsi;
        Object[] objArr = {str, map, map2, uri, msiApiManager, map3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa28783682d64f44b63374d6137ce8c4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa28783682d64f44b63374d6137ce8c4");
        }
        // An empty input is returned as it came, so null stays null and "" stays "".
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // "${a, b, ...}" resolves to the first candidate that yields a non-null value
        if (str.startsWith("${") && str.endsWith("}")) {
            // For example, "${URL=>id, 0}" becomes "URL=>id, 0", and "${}" becomes empty, which
            // resolves to null.
            String substring = str.substring(2, str.length() - 1);
            if (TextUtils.isEmpty(substring)) {
                return null;
            }
            // Candidate order sets priority, and a plain literal never resolves to null. With
            // "${URL=>id, 0}" and a Uri that has no id parameter, the URL candidate yields null
            // and the literal "0" is returned as a fallback.
            String[] split = substring.split(",");
            if (split != null && split.length >= 1) {
                for (String str2 : split) {
                    String trim = str2.trim();
                    if (!TextUtils.isEmpty(trim)) {
                        if (trim.startsWith("MSI.")) {
                            // Without a manager the MSI candidate counts as unresolved, and the
                            // loop moves on to the next candidate.
                            dynamicFromMsi = msiApiManager != null ? msiApiManager.getDynamicFromMsi(trim, map, map2, uri) : null;
                        } else {
                            // The prefix test here is only "URL", so a candidate such as "URLx" is
                            // still sent to getDynamicFromUrl, which then returns null because its
                            // first part is not exactly "URL".
                            dynamicFromMsi = trim.startsWith("URL") ? getDynamicFromUrl(trim, uri) : trim.startsWith(BASE_DATA_PREFIX) ? getDynamicFromBase(trim, map3) : trim;
                        }
                        if (dynamicFromMsi != null) {
                            return dynamicFromMsi;
                        }
                    }
                }
            }
            // When every candidate resolves to null the result is null, not the original
            // expression.
            return null;
        }
        return str;
    }

    /**
     * Accepts "URL", "URL=>" or "URL=>key". String.split drops trailing empty parts, so "URL=>"
     * gives one part and, like bare "URL", returns the whole Uri string. "URL=>id" returns the id
     * query value, or null when that value is absent or empty. More than one "=>" gives three or
     * more parts and returns null.
     */
    public static String getDynamicFromUrl(String str, Uri uri) {
        String str3 = null;
        Object[] objArr = {str, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dacea21cbedad9e51c9c53706a0af602", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dacea21cbedad9e51c9c53706a0af602");
        }
        if (uri == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            String[] split = str.split("=>");
            if (split != null && (split.length == 2 || split.length == 1)) {
                if (TextUtils.equals("URL", split[0].trim())) {
                    if (split.length == 2) {
                        str3 = split[1].trim();
                    }
                    if (TextUtils.isEmpty(str3)) {
                        return uri.toString();
                    }
                    String queryParameter = uri.getQueryParameter(str3);
                    if (!TextUtils.isEmpty(queryParameter)) {
                        return queryParameter;
                    }
                    return null;
                }
                return null;
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Needs exactly one "=>" and does not check the text before it. "BASE=>userId" returns
     * map.get("userId"), while "BASE=>", a null map or an empty map return null.
     */
    public static Object getDynamicFromBase(String str, Map<String, Object> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bbf4991012fe52427197fcbe7450f9c5", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bbf4991012fe52427197fcbe7450f9c5");
        }
        if (TextUtils.isEmpty(str) || map == null || map.size() <= 0) {
            return null;
        }
        try {
            String[] split = str.split("=>");
            if (split != null && split.length == 2) {
                String trim = split[1].trim();
                if (TextUtils.isEmpty(trim)) {
                    return null;
                }
                return map.get(trim);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Walks a dotted path such as "a.b" one key at a time. On {"a":{"b":5}} it returns the string
     * "5". It returns null when a key is missing or a step reaches a non-object, and it returns ""
     * rather than null when the object or the path is empty.
     */
    public static Object getValueFromJson(String str, JSONObject jSONObject) {
        Object[] objArr = {str, jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2586089aef3dc3712e1a245147146ed0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2586089aef3dc3712e1a245147146ed0");
        }
        if (jSONObject == null || TextUtils.isEmpty(str)) {
            return "";
        }
        String[] split = str.split("\\.");
        int length = split.length;
        int i2 = 0;
        Object obj = jSONObject;
        while (true) {
            if (i2 >= length) {
                break;
            } else if (!(obj instanceof JSONObject) || !((JSONObject) obj).has(split[i2])) {
                break;
            } else {
                obj = ((JSONObject) obj).opt(split[i2]);
                i2++;
            }
        }
        // i2 equals length only when every segment matched. A JSON null leaf comes back from opt
        // as JSONObject.NULL, so it yields the text "null".
        if (i2 == length && obj != null) {
            return obj.toString();
        }
        return null;
    }

    /**
     * Follows the same path walk as the JSONObject overload but keeps the leaf's type. Booleans
     * come back as Boolean, numbers whose text contains "." as Double (3.5 gives 3.5), other
     * numbers as Long (42 gives 42L), and strings as String. Objects, arrays and JSON null come
     * back as their JSON text.
     */
    public static Object getValueFromJson(String str, JsonElement jsonElement) {
        Object[] objArr = {str, jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9f05f5e77de011ff062d2332e5c0cbb5", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9f05f5e77de011ff062d2332e5c0cbb5");
        }
        if (jsonElement == null || TextUtils.isEmpty(str)) {
            return "";
        }
        String[] split = str.split("\\.");
        int length = split.length;
        int i2 = 0;
        JsonElement jsonElement2 = jsonElement;
        while (true) {
            if (i2 >= length) {
                break;
            } else if (jsonElement2 == null || !jsonElement2.isJsonObject() || !((JsonObject) jsonElement2).has(split[i2])) {
                break;
            } else {
                jsonElement2 = ((JsonObject) jsonElement2).get(split[i2]);
                i2++;
            }
        }
        if (i2 == length && jsonElement2 != null) {
            if (jsonElement2.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement2;
                if (jsonPrimitive.isBoolean()) {
                    return jsonElement2.getAsBoolean();
                }
                if (jsonPrimitive.isNumber()) {
                    return jsonPrimitive.getAsString().contains(".") ? (Object) Double.valueOf(jsonPrimitive.getAsDouble()) : Long.valueOf(jsonPrimitive.getAsLong());
                }
                if (jsonPrimitive.isString()) {
                    return jsonElement2.getAsString();
                }
            }
            return jsonElement2.toString();
        }
        return null;
    }

    /**
     * str is the MSI key such as "MSI.getLocation". When the parsed node has no name, the name is
     * taken from str after its first four characters, giving "getLocation", so str must be at
     * least that long. str2 selects one top-level response field, and str3 names the bundle whose
     * manager is used.
     */
    public static Object getMsiValue(String str, JSONObject jSONObject, String str2, String str3) {
        MRNApiHookNode mRNApiHookNode;
        Object[] objArr = {str, jSONObject, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "312ee6c0f9b1553c7011a2a698979f50", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "312ee6c0f9b1553c7011a2a698979f50");
        }
        MsiApiManager msiManagerByBundleName = getMsiManagerByBundleName(str3);
        if (msiManagerByBundleName == null) {
            return null;
        }
        if (jSONObject != null) {
            mRNApiHookNode = (MRNApiHookNode) MRNParamParserUtils.fromJson(jSONObject.toString(), MRNApiHookNode.class);
        } else {
            mRNApiHookNode = null;
        }
        if (mRNApiHookNode != null && TextUtils.isEmpty(mRNApiHookNode.name) && str != null) {
            mRNApiHookNode.name = str.substring(4);
        }
        // The single node is wrapped in a one-entry map keyed by str, so the manager resolves it
        // the same way it resolves a batch.
        MRNApiHookResult currentApiResponse = msiManagerByBundleName.getResponseData(msiManagerByBundleName.getApiNode(MapBuilder.of(str, mRNApiHookNode), str), null, false);
        if (currentApiResponse != null && currentApiResponse.isSuccess()) {
            try {
                if (TextUtils.isEmpty(str2)) {
                    // An empty field name returns the whole response object. Otherwise opt returns
                    // null for a missing field, and any exception while reading the response is
                    // printed and turned into null.
                    return currentApiResponse.getResponseJSONObject();
                }
                return currentApiResponse.getResponseJSONObject().opt(str2);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static MsiApiManager getMsiManagerByBundleName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82d0453088cb08cfdde6b3f2fd648747", 4611686018427387904L)) {
            return (MsiApiManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82d0453088cb08cfdde6b3f2fd648747");
        }
        // Only the name is set on this throwaway bundle, so the lookup can depend on nothing but
        // the name.
        MRNBundle mRNBundle = new MRNBundle();
        mRNBundle.name = str;
        return MRNRequestCommonParamManager.getApiManager(mRNBundle);
    }

    /**
     * Null means no manager was found for the bundle name. Otherwise the manager receives the
     * whole node map and the Uri, and its result map is returned unchanged.
     */
    public static Map<String, MRNApiHookResult> batchGetMsiValue(String str, Uri uri, Map<String, MRNApiHookNode> map) {
        Object[] objArr = {str, uri, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e3e2a37c54178e4d02132e50e4ef6ccf", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e3e2a37c54178e4d02132e50e4ef6ccf");
        }
        MsiApiManager msiManagerByBundleName = getMsiManagerByBundleName(str);
        if (msiManagerByBundleName == null) {
            return null;
        }
        return msiManagerByBundleName.getApiResponse(map, uri, false);
    }
}

/*
 * Static helpers for message handling. toStringMap turns request JSON into string pairs, and
 * createCallback adapts a PikeResultCallback to an ApiCallback. removeListener and
 * dispatchToListeners read or change a caller-owned map from bizId to a set of MessageListener.
 * logMessage and buildDuplicateInitMessage only assemble text. No method keeps state of its own:
 * the listener map and its sets belong to the caller and are changed in place.
 */
package com.meituan.msi.pike;

import android.support.annotation.NonNull;

import com.dianping.sdk.pike.PikeResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PikeClientUtils {
    /**
     * Passed to PatchProxy.isSupport at the start of each method; when that check passes,
     * PatchProxy.accessDispatch runs instead, its value (if any) is returned, and the body below
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new HashMap, never null, and a null jsonObject gives an empty map. Primitive
     * values go in through getAsString, so the number 5 becomes "5" and a string loses its quotes.
     * Arrays, objects and JSON null keep their JSON text, so {"a":[1],"b":null} yields a -> "[1]"
     * and b -> "null".
     */
    public static Map<String, String> toStringMap(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        HashMap hashMap = new HashMap();
        if (jsonObject != null) {
            for (String key : jsonObject.keySet()) {
                JsonElement jsonElement = jsonObject.get(key);
                if (jsonElement != null) {
                    hashMap.put(key, jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString());
                }
            }
        }
        return hashMap;
    }

    /**
     * On success the SDK's result string is dropped and a fixed value goes to the caller. On
     * failure onError is called with code 500 and the SDK message, and the SDK's own code is kept
     * in the ApiError, e.g. onFailed(-3, "timeout") becomes onError(500, "timeout", new
     * ApiError(2, -3)).
     */
    public static PikeResultCallback createCallback(final ApiCallback<Object> apiCallback) {
        Object[] objArr = {apiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (PikeResultCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        return new PikeResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "");
                    return;
                }
                apiCallback.onSuccess((Object) "");
            }

            @Override
            public void onFailed(int code, String message) {
                Object[] objArr = {Integer.valueOf(code), message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "");
                } else {
                    apiCallback.onError(500, message, new ApiError(2, code));
                }
            }
        };
    }

    /**
     * Removes the listener from every set in the map, so a listener registered under several
     * bizIds is detached from each of them. The bizId keys stay even when their set becomes empty.
     * A null or empty map, or a null or empty set, is skipped.
     */
    public static void removeListener(@NonNull MessageListener messageListener, Map<String, Set<MessageListener>> map) {
        Object[] objArr = {messageListener, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else if (map != null && !map.isEmpty()) {
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                Set<MessageListener> set = (Set) it.next();
                if (set != null && !set.isEmpty()) {
                    set.remove(messageListener);
                }
            }
        }
    }

    /**
     * Calls onMessage(event, data) on each listener in map.get(bizId) only, and a missing or empty
     * set delivers nothing. With async, the runnable is posted to ThreadUtils2.threadPoster and
     * reads the map only when it runs, so listeners added or removed in between count. Otherwise
     * it runs on the calling thread before this method returns.
     */
    public static void dispatchToListeners(final String event, final String bizId, final Map<String, Set<MessageListener>> map, final Object data, boolean async) {
        Object[] objArr = {event, bizId, map, data, Byte.valueOf(async ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "");
                    return;
                }
                Map listeners = map;
                if (listeners != null && !listeners.isEmpty()) {
                    Set set = (Set) listeners.get(bizId);
                    if (set != null && !set.isEmpty()) {
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            ((MessageListener) it.next()).onMessage(event, data);
                        }
                    }
                }
            }
        };
        if (async) {
            ThreadUtils2.threadPoster.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Writes tag, then message, as a single MsiLog line.
     */
    public static void logMessage(@NonNull String tag, @NonNull String message) {
        Object[] objArr = {tag, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append("");
        sb.append(message);
        MsiLog.log(sb.toString());
    }

    /**
     * Builds text from the prefix, then each set item in the set's iteration order, then a fixed
     * suffix. The set must not be null, since it is iterated without a check.
     */
    public static String buildDuplicateInitMessage(String prefix, Set<String> set) {
        Object[] objArr = {prefix, set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        StringBuilder sb = new StringBuilder();
        for (String item : set) {
            sb.append(item);
            sb.append("");
        }
        int lastIndexOf = sb.lastIndexOf("");
        if (lastIndexOf != -1) {
            sb.deleteCharAt(lastIndexOf);
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(prefix);
        sb2.append("");
        sb2.append(sb);
        sb2.append("\u7684client\uff0c\u65e0\u9700\u91cd\u590d\u521d\u59cb\u5316");
        return sb2.toString();
    }

    /**
     * Receiver held in the bizId-keyed sets. onMessage gets the event and data given to
     * dispatchToListeners, and runs on the poster thread when async is true.
     */
    public interface MessageListener {
        void onMessage(@NonNull String event, @NonNull Object data);
    }
}

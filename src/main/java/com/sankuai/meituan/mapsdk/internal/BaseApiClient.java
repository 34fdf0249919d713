/*
 * Shared groundwork for map search clients that call an HTTP service. The constructor sets up
 * ApiHost and one Starship client that subclasses use through the protected field. For each
 * request a subclass takes headers from getHeaders or buildHeaders, parameters from toParamMap and
 * a JSON body from toRequestBody, and turns failures into MTMapException with toMTMapException.
 * Each method first asks PatchProxy whether a redirect is registered and, if so, returns the
 * dispatched result instead of running its body.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipClientFactory;
import com.sankuai.meituan.mapfoundation.starship.request.RequestBody;
import com.sankuai.meituan.mapfoundation.starship.request.RequestBodyFactory;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected StarshipClient starshipClient;

    public BaseApiClient(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fe5cfcbf00ce2b28ec4070a2ea9c65c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fe5cfcbf00ce2b28ec4070a2ea9c65c9");
            return;
        }
        // A null context skips ApiHost initialisation, but the client is still built, so later
        // calls depend on whatever state ApiHost already has.
        if (context != null) {
            ApiHost.init(context.getApplicationContext());
        }
        starshipClient = StarshipClientFactory.create(false, null, new Interceptor[]{RequestInterceptor.create()});
    }

    public Map<String, Object> getHeaders(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b2efdc2deae01f7e89ac34457621c214", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b2efdc2deae01f7e89ac34457621c214");
        }
        // Passes no biz and no platform, so the platinfo header reports Android and X-INFO has no
        // biz entry.
        return buildHeaders(key, null, null);
    }

    public abstract String getProduct();

    public Map<String, Object> buildHeaders(@NonNull String key, String biz, SearchPlatform platform) {
        if (PatchProxy.isSupport(new Object[]{key, biz, platform}, this, changeQuickRedirect, false, "9dc3ee319ee2380109003dd8608ddb27", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{key, biz, platform}, this, changeQuickRedirect, false, "9dc3ee319ee2380109003dd8608ddb27");
        }
        Map<String, Object> headers = new ArrayMap<>();
        headers.put("Connection", "close");
        StringBuilder platFormString = new StringBuilder();
        // A null platform falls back to the literal Android; otherwise the value's toString is
        // used.
        platFormString.append("platform=").append(platform != null ? platform.toString() : "Android");
        platFormString.append("&version=").append("4.1210.7");
        platFormString.append("&product=").append(getProduct());
        headers.put("platinfo", platFormString.toString());

        StringBuilder info = new StringBuilder();
        // The millisecond timestamp makes the plain text, and so the encrypted header, differ from
        // call to call.
        info.append("ts=").append(System.currentTimeMillis());
        info.append("&packageName=").append(ApiHost.getPackageName());
        info.append("&SHA1=").append(ApiHost.getSha1());
        info.append("&brand=").append(Build.BRAND);
        info.append("&model=").append(Build.MODEL);
        info.append("&manufacturer=").append(Build.MANUFACTURER);
        info.append("&device=").append(Build.DEVICE);
        info.append("&sdkInt=").append(Build.VERSION.SDK_INT);
        if (!TextUtils.isEmpty(biz)) {
            info.append("&biz=").append(biz);
        }
        // Shorter keys get '0' characters appended up to 32, longer ones are cut to 32, and then
        // the halves are swapped. For example, a 40-character key keeps characters 0 to 31 and
        // becomes 16 to 31 followed by 0 to 15.
        String keyNormal = RequestSigner.normalizeKey(key);

        // The info string is AES-encrypted with the normalised key and Base64-encoded. If
        // encryption throws, the error is only printed and the header value becomes null.
        headers.put("X-INFO", RequestSigner.encrypt(info.toString(), keyNormal));
        return headers;
    }

    public Map<String, Object> toParamMap(@NonNull Object o, boolean withKey) {
        if (PatchProxy.isSupport(new Object[]{o, new Byte(withKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "42e0f7824793c125c4260d5bc02a5f3d", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{o, new Byte(withKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "42e0f7824793c125c4260d5bc02a5f3d");
        }
        Map<String, Object> paramsMap = new ArrayMap<>();
        // Only a field named key, declared on the object's own class, is read. If that field is
        // missing or unreadable, the exception is printed and an empty map is returned.
        if (withKey) {
            try {
                Field keyField = o.getClass().getDeclaredField("key");
                keyField.setAccessible(true);
                Object value = keyField.get(o);
                if (value != null && !value.toString().isEmpty()) {
                    paramsMap.put("key", value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return paramsMap;
        }
        Field[] fields = o.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return paramsMap;
        }
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(o);
                // Null values and values whose toString is empty are skipped. A non-empty
                // SerializedName replaces the Java field name, and each value is sent as its
                // string form.
                if (value != null && !value.toString().isEmpty()) {
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    if (serializedName != null && !TextUtils.isEmpty(serializedName.value())) {
                        name = serializedName.value();
                    }
                    paramsMap.put(name, value.toString());
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so the returned map holds only the fields read before
            // it.
            e.printStackTrace();
        }
        return paramsMap;
    }

    public RequestBody toRequestBody(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "f5201f00c644c2101256c3439f22972c", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "f5201f00c644c2101256c3439f22972c");
        }
        // The object is serialised by a fresh Gson instance, independently of what toParamMap
        // selected.
        return RequestBodyFactory.create("application/json; charset=utf-8", new Gson().toJson(o).getBytes());
    }

    public MTMapException toMTMapException(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "43bec52d0bbdf0b4e5cb7c6b5651f84c", 4611686018427387904L)) {
            return (MTMapException) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "43bec52d0bbdf0b4e5cb7c6b5651f84c");
        }
        Throwable cause = e.getCause();
        // ServerException2 is itself an IOException, so it must be tested first; otherwise server
        // errors would land in the 1810 branch. Its code is mapped through ApiHost.toErrorCode.
        if (cause instanceof ServerException2) {
            ServerException2 serverException = (ServerException2) cause;
            int code = ApiHost.toErrorCode(serverException.getCode());
            return new MTMapException(code, "", serverException.getDetail());
        }
        if (cause instanceof IOException) {
            // Only the wrapped cause is inspected, so an IOException thrown directly, with no
            // cause, ends up as 1890.
            return new MTMapException(1810, "", e.toString());
        }
        return new MTMapException(1890, "", e.toString());
    }
}

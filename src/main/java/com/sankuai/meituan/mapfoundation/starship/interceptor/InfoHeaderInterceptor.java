/*
 * A request interceptor that takes four settings (mapKey, platform, biz, moduleVersion) which
 * travel as ordinary request headers. It removes them from the headers and adds a plain platinfo
 * header and an encrypted X-INFO header describing the app and device in their place. buildParams
 * builds a map with the same four key names. There is one shared instance, returned by
 * getInstance, which uses double-checked locking on the volatile field.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppInfo2;
import com.sankuai.meituan.mapfoundation.security.AesEncryptor;
import com.sankuai.meituan.mapfoundation.security.Base64Helper;
import com.sankuai.meituan.mapfoundation.starship.Interceptor2;
import com.sankuai.meituan.mapfoundation.starship.Request2;
import com.sankuai.meituan.mapfoundation.starship.Response2;

import java.io.IOException;
import java.util.Map;

public final class InfoHeaderInterceptor implements Interceptor2 {
    private static volatile InfoHeaderInterceptor instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static InfoHeaderInterceptor getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ceb0fe88d1047121ec24c90bf3f72e13",
                4611686018427387904L)) {
            return (InfoHeaderInterceptor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "ceb0fe88d1047121ec24c90bf3f72e13");
        }
        // This unlocked fast path relies on the volatile field, which makes a fully built instance
        // visible to other threads. The second null check inside the lock stops two racing threads
        // from each creating an instance.
        if (instance != null) {//若有初始化的对象，直接返回
            return instance;
        }

        synchronized (InfoHeaderInterceptor.class) {
            if (instance == null) {//初始化
                instance = new InfoHeaderInterceptor();
            }
        }

        return instance;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "253b027b2b15a9d28c1010cb1a5083fb",
                4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "253b027b2b15a9d28c1010cb1a5083fb");
        }
        // No new request is built. The header edits below reach the next step only through the map
        // that getHeaders returns.
        Request2 origin = chain.request();

        Map<String, String> headers = origin.getHeaders();
        if (headers != null) {
            // Each setting is removed so that it is never sent as a raw header; a setting that is
            // absent comes back as null.
            String key = headers.remove("mapKey");
            String platform = headers.remove("platform");
            String business = headers.remove("biz");
            String version = headers.remove("moduleVersion");

            // When mapKey was missing or empty, the map built here is empty, so the four settings
            // are still stripped but nothing is added.
            headers.putAll(buildInfoHeaders(key, platform, business, version));
        }

        return chain.proceed(origin);
    }

    private Map<String, String> buildInfoHeaders(String key, String platform, String business, String version) {
        Object[] args = {key, platform, business, version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ffe948e1192bfc0451c19664fefb618",
                4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "3ffe948e1192bfc0451c19664fefb618");
        }
        // With an empty key, neither platinfo nor X-INFO is set.
        Map<String, String> hashMap = new ArrayMap<>();
        if (TextUtils.isEmpty(key)) {
            // 如果获取不到用于加密的key值，则表示不需要添加相关Header内容了
            return hashMap;
        }

        /**PLATINFO**/
        hashMap.put("platinfo", "platform=" + platform + "&version=" + version + "&product=meituan");

        /***InfoHeader*/
        StringBuilder sb = new StringBuilder();
        // The plaintext is an &-separated list such as ts=…&packageName=…&SHA1=…. The ts field
        // carries the wall-clock time in milliseconds at build time, so it changes from call to
        // call.
        sb.append("ts=").append(System.currentTimeMillis());
        sb.append("&packageName=").append(AppInfo2.getPackageName());
        sb.append("&SHA1=").append(AppInfo2.getSignatureHash());
        sb.append("&brand=").append(android.os.Build.BRAND);
        sb.append("&model=").append(android.os.Build.MODEL);
        sb.append("&manufacturer=").append(android.os.Build.MANUFACTURER);
        sb.append("&device=").append(android.os.Build.DEVICE);
        sb.append("&sdkInt=").append(android.os.Build.VERSION.SDK_INT);
        // biz is appended only when it is non-empty. platform and version go into platinfo without
        // a check, so a missing value appears there as the text null through string concatenation.
        if (!TextUtils.isEmpty(business)) {
            sb.append("&biz=").append(business);
        }

        // mapKey is not used as the cipher key directly: it first passes through
        // Base64Helper.normalizeKey, and the result of AesEncryptor.encrypt becomes the X-INFO
        // value.
        String normalizedKey = Base64Helper.normalizeKey(key);
        String enInfo = AesEncryptor.encrypt(sb.toString(), normalizedKey);
        hashMap.put("X-INFO", enInfo);

        return hashMap;
    }

    public static Map<String, Object> buildParams(String mapKey, String platform,
                                                  String biz, String moduleVersion) {
        Object[] args = {mapKey, platform, biz, moduleVersion};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6f87daa0497ab1acf7d21eaf75782d47",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "6f87daa0497ab1acf7d21eaf75782d47");
        }
        // Values are stored as given, nulls included. A missing or empty mapKey later makes the
        // interceptor add no X-INFO.
        Map<String, Object> params = new ArrayMap<>();

        // 这几个字段是为了生成X-INFO字段
        params.put("mapKey", mapKey);       // normalizedKey即是对mapKey处理的结果
        params.put("platform", platform);
        params.put("biz", biz);
        params.put("moduleVersion", moduleVersion);

        return params;
    }
}

/*
 * Signs each outgoing OkHttp request with account parameters read from AccountGlobal. intercept
 * first checks the URL against a fixed path list built in the constructor to decide whether to
 * fetch the SDK login token. appendPublicParams then drops any isWaiMaiLogin form field, appends a
 * fingerprint form field and merges fixed public parameters with the URL's own query. It sorts
 * them through sortMapByKey and MapKeyComparator and appends a SHA-1 sign, rendered by byte2hex,
 * over the app secret followed by the sorted key-value pairs. Failures while building the request
 * reach the caller as IOException.
 */
package com.meituan.epassport.network.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EPassportInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to EPassportSDK.getToken on every request whose URL is not in the token filter list.
     */
    private Context mContext;
    //不添加bizLoginToken的接口列表
    private List<String> mBizLoginTokenFilterList;
    /**
     * Filled by initVerifyBgSourceWriteList and read only by isInVerifyBgSourceList.
     */
    private List<String> mBizVerifyBgSourceWriteList;
    private boolean inBizVerifyBgSourceWriteList;

    //初始化接口列表，命中下面接口的请求不加bizlogintoken参数
    public EPassportInterceptor(Context mContext) {
        // When PatchProxy.isSupport reports true, PatchProxy.accessDispatch runs instead and the
        // list setup below is skipped; every method in this file opens with the same kind of check
        // under its own key string.
        if (PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false,
                "1e444d6456e8182d3ab2d06786706cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, "1e444d6456e8182d3ab2d06786706cd2");
            return;
        }
        this.mContext = mContext;
        // Entries are matched with String.contains against the whole URL, so a shorter entry also
        // covers longer ones: /bizapi/signup already matches /bizapi/signupv4, and
        // /bizapi/mobilelogin matches its v2 and v3 forms.
        mBizLoginTokenFilterList = new ArrayList<>();
        mBizLoginTokenFilterList.add("/bizapi/loginv3");
        mBizLoginTokenFilterList.add("/bizapi/loginv4");
        mBizLoginTokenFilterList.add("/bizapi/loginv5");
        mBizLoginTokenFilterList.add("/bizapi/mobilelogin");
        mBizLoginTokenFilterList.add("/bizapi/mobileloginv2");
        mBizLoginTokenFilterList.add("/bizapi/mobileloginv3");
        mBizLoginTokenFilterList.add("/bizapi/signup");
        mBizLoginTokenFilterList.add("/bizapi/signupv2");
        mBizLoginTokenFilterList.add("/bizapi/signupv3");
        mBizLoginTokenFilterList.add("/bizapi/signupv4");
        mBizLoginTokenFilterList.add("/bizapi/captcha");
        mBizLoginTokenFilterList.add("/bizapi/sendsmssignup");
        mBizLoginTokenFilterList.add("/bizapi/refreshtoken");
        mBizLoginTokenFilterList.add("/bizapi/mobilesignup");
        mBizLoginTokenFilterList.add("/bizapi/mobileLoginViaVoice");
        mBizLoginTokenFilterList.add("/bizapi/mobileLoginViaVoiceV2");
        // Must run here, since mBizVerifyBgSourceWriteList is created nowhere else.
        initVerifyBgSourceWriteList();
    }

    //bg_source白名单接口列表，直接写具体每个接口uri请求路由
    private void initVerifyBgSourceWriteList() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "134d1758db4664bfff5535d957cf9c2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "134d1758db4664bfff5535d957cf9c2c");
            return;
        }
        mBizVerifyBgSourceWriteList = new ArrayList<>();
        mBizVerifyBgSourceWriteList.add("/bizapi/loginv3");
        mBizVerifyBgSourceWriteList.add("/bizapi/mobileloginv2");
        mBizVerifyBgSourceWriteList.add("/bizverify/sendMobileLoginSms");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false,
                "aaac0b764a00bbb3ac7a0be46803c624", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "aaac0b764a00bbb3ac7a0be46803c624");
        }

        // Stays null for filtered paths and when the SDK token is empty; null tells
        // appendPublicParams to leave out bizlogintoken.
        String token = null;
        Request request;
        boolean isInLoginTokenFilter = isInLoginTokenWriteList(chain.request());
        if (!isInLoginTokenFilter) {
            String userToken = EPassportSDK.getInstance().getToken(mContext);
            if (!TextUtils.isEmpty(userToken)) {
                token = userToken;
            }
        }
        // Interceptor.intercept declares only IOException, so any runtime exception raised while
        // signing is wrapped instead of escaping unchecked.
        try {
            request = appendPublicParams(chain, token);
        } catch (Exception e) {
            throw new IOException(e);
        }

        // A SecurityException from the rest of the chain is wrapped the same way.
        try {
            return chain.proceed(request);
        } catch (SecurityException e) {
            throw new IOException(e);
        }
    }

    @NonNull
    private Request appendPublicParams(Interceptor.Chain chain, String token) {
        if (PatchProxy.isSupport(new Object[]{chain, token}, this, changeQuickRedirect, false,
                "777c3feee5adeee13e5a1036e3a9e0ab", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{chain, token}, this,
                    changeQuickRedirect, false, "777c3feee5adeee13e5a1036e3a9e0ab");
        }
        // Set only when the form body has an isWaiMaiLogin field; GET requests and non-form bodies
        // keep it false and so use the default appkey and secret.
        boolean isWaimaiLogin = false;
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();

        RequestBody requestBody = chain.request().body();

        // Form fields are copied in order except isWaiMaiLogin, which is dropped, and fingerprint
        // is appended, empty when unset. Body fields are not part of the signature, which covers
        // URL parameters only.
        if (requestBody instanceof FormBody) {
            FormBody oldFormBody = (FormBody) requestBody;
            FormBody.Builder newFormBuilder = new FormBody.Builder();

            for (int i = 0; i < oldFormBody.size(); i++) {
                if (!TextUtils.isEmpty(oldFormBody.encodedName(i))
                        && TextUtils.equals("isWaiMaiLogin", oldFormBody.encodedName(i))) {
                    isWaimaiLogin = true;
                } else {
                    newFormBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                }
            }
            newFormBuilder.addEncoded("fingerprint", TextUtils.isEmpty(accountParams.getFingerPrint()) ? "" : accountParams.getFingerPrint());

            // Keeps the original method so that only the body changes; headers and URL carry over
            // from request.newBuilder().
            builder.method(request.method(), newFormBuilder.build());
            request = builder.build();
        }

        Map<String, String> params = new HashMap<>();
        params.put("utm_medium", "android");   //utm_medium = platform
        params.put("uuid", TextUtils.isEmpty(accountParams.getUuid()) ? "" : accountParams.getUuid());
        params.put("utm_campaign", "uisdk1.0");
        if (isWaimaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppKey())) {
            //如果是外卖，且配置了外卖渠道号，使用配置的外卖渠道号
            params.put("appkey", accountParams.getSubBrandWaimaiAppKey());
        } else {
            params.put("appkey", accountParams.getAppKey());
        }
        params.put("utm_term", accountParams.getUtmTerm());
        // Milliseconds are divided by 1000 and truncated, so 12345 ms gives "12".
        params.put("reqtime", String.valueOf(System.currentTimeMillis() / 1000));
        // If getBgSource renders as "0", the value still goes into the URL but the signing loop
        // skips it.
        params.put("bg_source", String.valueOf(accountParams.getBgSource()));

        if (!TextUtils.isEmpty(token)) {
            // 有token时加上业务登录的token
            params.put("bizlogintoken", token);
        }

        //接口URI上原有key-value抽出
        HttpUrl oldUrl = request.url();
        // These are put after the defaults, so a key already in the URL wins: a URL carrying
        // appkey=x keeps x and is signed with it. queryParameter returns only the first value, so
        // a repeated key collapses to one value.
        Set<String> queryParameterNames = oldUrl.queryParameterNames();
        for (String key : queryParameterNames) {
            params.put(key, oldUrl.queryParameter(key));
        }

        //按key排序后拼接key和value，value为空、null或"0"时不参与签名
        String desSignModule;
        // params always holds the fixed keys above, so the null branch of sortMapByKey is never
        // taken here.
        Map<String, String> sortedMap = sortMapByKey(params);
        // Chosen independently of appkey: with isWaiMaiLogin present, the sub-brand key and the
        // sub-brand secret are each used only when non-empty.
        if (isWaimaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppSecret())) {
            desSignModule = accountParams.getSubBrandWaimaiAppSecret();
        } else {
            desSignModule = accountParams.getAppSecret();
        }
        // Example: with only the secret "s", appkey="k", reqtime="12" and uuid="", the string
        // becomes "sappkeykreqtime12". uuid is skipped as empty, and keys follow MapKeyComparator
        // order.
        for (Map.Entry<String, String> param : sortedMap.entrySet()) {
            if (param.getValue() != null && (param.getValue().length() != 0)
                    && !param.getValue().equals("0")) {
                desSignModule = desSignModule + param.getKey() + param.getValue();
            }
        }

        //sha1生成签名串并添加到请求串内重新建立HttpUrl
        MessageDigest digest = null;
        byte sha1ByteArray[];
        try {
            // The 20-byte SHA-1 digest becomes a 40-character lowercase hex sign.
            digest = MessageDigest.getInstance("SHA1");
            digest.update(desSignModule.getBytes());
            sha1ByteArray = digest.digest();
            desSignModule = byte2hex(sha1ByteArray);
        } catch (NoSuchAlgorithmException e) {
        }
        // Added after hashing, so sign is not part of its own input; sortedMap is a separate copy,
        // so params is unchanged.
        sortedMap.put("sign", desSignModule);
        HttpUrl.Builder newUrlBuilder = request.url().newBuilder();
        //首先删除声明的参数，再设置
        for (Map.Entry<String, String> param : sortedMap.entrySet()) {
            // Each key is removed before it is re-added, so the rebuilt query holds one value per
            // key, in sorted key order. A null value, such as an unset utm_term, is added as a
            // bare key with no "=".
            newUrlBuilder.removeAllQueryParameters(param.getKey());
            newUrlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }

        HttpUrl builtUrl = newUrlBuilder.build();
        request = request.newBuilder().url(builtUrl).build();

        return request;
    }

    /**
     * 转成JAVA通用小写HEX字符串
     */
    private String byte2hex(byte[] b) {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, false,
                "78ee0173d8f774418096c142f62560b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, false, "78ee0173d8f774418096c142f62560b0");
        }
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // The mask clears the sign bits that widening to int brings in, e.g. byte 0xA5 (-91)
            // gives t1 = 10 and t2 = 5.
            int t1 = ((aB >>> 4) & 0xF);
            int t2 = aB & 0xF;
            // Runs twice per byte, high nibble first and then t switched to t2, so 0xA5 becomes
            // "a5"; 0x30 is '0' and 0x61 is 'a'.
            for (int t = t1, m = 0; m < 2; ) {
                if (t >= 0 && t <= 9) {
                    sb.append((char) (0x30 + t));
                } else {
                    sb.append((char) (0x61 + t - 10));
                }
                m++;
                t = t2;
            }
        }
        return sb.toString().toLowerCase(Locale.getDefault());
    }

    /**
     * 当前请求是否在不加token的接口列表内
     * @param request 当前请求内容
     * @return 是否在列表内
     */
    private boolean isInLoginTokenWriteList(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false,
                "4569fa673b1d656859d9fd4565f23e30", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{request}, this,
                    changeQuickRedirect, false, "4569fa673b1d656859d9fd4565f23e30");
        }
        // Tests the full URL string, scheme, host and query included, not just the path, and
        // returns true at the first listed path it contains.
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String urlFilter : mBizLoginTokenFilterList) {
            if (url.contains(urlFilter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前请求是否在bg_source白名单内
     * @param request 当前请求内容
     * @return 是否在白名单内
     */
    private boolean isInVerifyBgSourceList(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false,
                "74db082d96aae10cab6320d2743df8eb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{request}, this,
                    changeQuickRedirect, false, "74db082d96aae10cab6320d2743df8eb");
        }
        // Same substring test as isInLoginTokenWriteList, run against the bg_source list.
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String urlFilter : mBizVerifyBgSourceWriteList) {
            if (url.contains(urlFilter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按key排序，map为空时返回null
     */
    private Map<String, String> sortMapByKey(Map<String, String> oldMap) {
        if (PatchProxy.isSupport(new Object[]{oldMap}, this, changeQuickRedirect, false,
                "7c82eae19f3f427f1d434dc1ee8fb2d5", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{oldMap}, this,
                    changeQuickRedirect, false, "7c82eae19f3f427f1d434dc1ee8fb2d5");
        }
        if (oldMap == null || oldMap.isEmpty()) {
            return null;
        }
        //key排序
        Map<String, String> sortedMap = new TreeMap<>(new MapKeyComparator());
        sortedMap.putAll(oldMap);
        return sortedMap;
    }

    /**
     * Orders keys by String.compareTo, by UTF-16 code unit, so uppercase sorts before lowercase:
     * "Zeta" precedes "appkey", and "bg_source" precedes "bizlogintoken" because 'g' comes before
     * 'i'.
     */
    public class MapKeyComparator implements Comparator<String> {

        public ChangeQuickRedirect changeQuickRedirect;

        private MapKeyComparator() {
            if (PatchProxy.isSupport(new Object[]{EPassportInterceptor.this}, this, changeQuickRedirect, false,
                    "eed840c86e9b70fdc078af33ea213452", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{EPassportInterceptor.this}, this,
                        changeQuickRedirect, false, "eed840c86e9b70fdc078af33ea213452");
            }
        }

        @Override
        public int compare(String lhs, String rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false,
                    "bcf7e147bf973a28dd909f56e20c55ba", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this,
                        changeQuickRedirect, false, "bcf7e147bf973a28dd909f56e20c55ba");
            }
            return lhs.compareTo(rhs);
        }
    }

}

package com.meituan.android.risk.mtretrofit.utils;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 请求加签：取出 method、url、UA、Content-Encoding、Content-Type 与 body 交给 MTGuard，返回要加到请求上的签名 header
 */
public class RiskSignUtils {

    /**
     * NV 请求：body 流读完后重新放回 builder，业务层仍能读到
     */
    public static Map<String, String> buildSignHeaders(com.dianping.nvnetwork.Request request, com.dianping.nvnetwork.Request.Builder builder) {
        if (request == null) {
            return null;
        }
        Map<String, String> headers = request.headers();
        byte[] body = readAll(request.input());
        if (body != null && builder != null) {
            builder.input(body);
        }
        return sign(request.method(), request.url(),
                headers == null ? null : headers.get("User-Agent"),
                headers == null ? null : headers.get("Content-Encoding"),
                headers == null ? null : headers.get("Content-Type"), body);
    }

    public static Map<String, String> buildSignHeaders(okhttp3.Request request) {
        if (request == null) {
            return null;
        }
        byte[] body = null;
        String contentType = request.header("Content-Type");
        if (request.body() != null) {
            try {
                okio.Buffer buffer = new okio.Buffer();
                request.body().writeTo(buffer);
                body = buffer.readByteArray();
                if (TextUtils.isEmpty(contentType) && request.body().contentType() != null) {
                    contentType = request.body().contentType().toString();
                }
            } catch (Exception e) {
                RiskLogger.log("RiskSignUtils", "read body error " + e.getMessage(), true);
            }
        }
        return sign(request.method(), request.url().toString(), request.header("User-Agent"),
                request.header("Content-Encoding"), contentType, body);
    }

    public static Map<String, String> buildSignHeaders(com.sankuai.meituan.retrofit2.Request request) {
        if (request == null) {
            return null;
        }
        byte[] body = null;
        String contentType = request.header("Content-Type");
        if (request.body() != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.body().writeTo(out);
                body = out.toByteArray();
                if (TextUtils.isEmpty(contentType)) {
                    contentType = request.body().contentType();
                }
            } catch (Exception e) {
                RiskLogger.log("RiskSignUtils", "read body error " + e.getMessage(), true);
            }
        }
        return sign(request.method(), request.url(), request.header("User-Agent"),
                request.header("Content-Encoding"), contentType, body);
    }

    private static Map<String, String> sign(String method, String url, String ua, String contentEncoding, String contentType, byte[] body) {
        // 缺省的 Content-Encoding 记为 ""，Content-Type 记为 text/html
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        try {
            return MTGuard.requestSignatureForBabelV4(method, url, ua, contentEncoding, contentType, body);
        } catch (Exception e) {
            RiskLogger.log("RiskSignUtils", "sign error " + e.getMessage(), true);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            RiskLogger.log("RiskSignUtils", "read body error " + e.getMessage(), true);
            return null;
        }
    }
}

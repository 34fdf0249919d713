/*
 * Gathers a Request's method, URL, User-Agent, Content-Encoding, Content-Type and body bytes, and
 * passes them to MTGuard.requestSignatureForBabelV4, which returns the signature map. A null
 * request yields null. An exception from the signer is logged through RiskLog and also yields
 * null. readAllBytes tries to rewind the body stream after reading it, so the request can still
 * send its body.
 */
package com.meituan.android.risk.mapi.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.monitor.log.RiskLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class SignatureUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignatureUtils() {
    }

    public static Map<String, String> signRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "c5b40d32ee0f5864f582825cde3c1d06", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "c5b40d32ee0f5864f582825cde3c1d06");
        } else if (request == null) {
            return null;
        } else {
            Map<String, String> signature = null;
            String method = request.method();
            String uri = request.url();
            // User-Agent stays null when headers are absent or lack it. The other two headers get
            // defaults below.
            String ua = null;
            String contentEncoding = null;
            String contentType = null;
            if (request.headers() != null) {
                ua = (String)request.headers().get("User-Agent");
                contentEncoding = (String)request.headers().get("Content-Encoding");
                contentType = (String)request.headers().get("Content-Type");
            }

            // A missing encoding becomes an empty string, and a missing content type becomes
            // "text/html".
            if (TextUtils.isEmpty(contentEncoding)) {
                contentEncoding = "";
            }

            if (TextUtils.isEmpty(contentType)) {
                contentType = "text/html";
            }

            // input is null when the request has no body stream or when reading it failed.
            byte[] input = readAllBytes(request.input());

            try {
                signature = MTGuard.requestSignatureForBabelV4(method, uri, ua, contentEncoding, contentType, input);
            } catch (Exception e) {
                RiskLog.log("signature-nv", "exception = " + e.getMessage(), true);
            }

            return signature;
        }
    }

    // Reads the whole stream and rewinds it afterwards when mark/reset is supported
    private static byte[] readAllBytes(InputStream in) {
        if (PatchProxy.isSupport(new Object[]{in}, null, changeQuickRedirect, true, "65091d7845c7353d43c463dee5e1d42f", 4611686018427387904L)) {
            return (byte[])PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, "65091d7845c7353d43c463dee5e1d42f");
        } else if (in == null) {
            return null;
        } else {
            byte[] bytes = null;

            try {
                if (in.markSupported()) {
                    // A mark limit of Integer.MAX_VALUE keeps reset valid however long the body
                    // is.
                    in.mark(Integer.MAX_VALUE);
                }

                int count = in.available();
                // available() only sizes the output buffer's first allocation. A result of 0 falls
                // back to 4096, and the loop below still reads until end of stream.
                int size = count > 0 ? count : 4096;
                ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
                byte[] buf = new byte[4096];

                while((count = in.read(buf)) != -1) {
                    baos.write(buf, 0, count);
                }

                // A stream without mark support is left fully consumed.
                if (in.markSupported()) {
                    in.reset();
                }

                // An empty stream gives an empty array, not null. Any exception skips this line,
                // so bytes already read are discarded and null is returned.
                bytes = baos.toByteArray();
            } catch (Exception e) {
            }

            return bytes;
        }
    }
}

/*
 * Prepares outgoing requests before they are sent. prepareRequest either hands the request to a
 * supplied interceptor or, when force signing applies, makes a byte-array body replayable and adds
 * signature headers that MTGuard computes from the method, URL, selected headers and body bytes.
 * It then adds an "siua" user identification header if one is absent and can log the time taken.
 * wrapInput only swaps a ByteArrayInputStream body for a ReplayableInputStream, and readStream
 * reads a body for signing, resetting it when the stream supports mark. Each method and
 * constructor first checks PatchProxy and returns the dispatched result when a redirect is
 * registered.
 */
package com.dianping.dataservice.mapi.utils;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.util.WrapInputStream;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import okio.Buffer;
import com.dianping.dataservice.mapi.MapiRequest;

public class RequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Request prepareRequest(Request request, final MapiRequest.RequestInterceptor requestInterceptor) {
        Object[] objArr = {request, requestInterceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "120de057d9b32666046e5527dc645a64", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "120de057d9b32666046e5527dc645a64");
        }
        // When force signing is off or the path is black-listed, only the interceptor runs: there
        // is no signing, no siua header and no timing log.
        if (matchesUrlFilter(request)) {
            return null != requestInterceptor ? requestInterceptor.processRequest(request) : request;
        }
        try {
            // The start time and the two labels exist only for the tracking log: str records the
            // kind of body found and str2 records whether signing was forced or skipped.
            long nanoTime = SystemClock.elapsedRealtimeNanos();
            String str = "-";
            String str2 = "original";
            // An interceptor replaces the built-in signing entirely, and the request it returns is
            // the one that gets the siua header.
            if (null != requestInterceptor) {
                request = requestInterceptor.processRequest(request);
            } else {
                InputStream input = request.input();
                // With no body, readStream yields an empty array, so the signature covers zero
                // bytes.
                if (null == input) {
                    str = "null";
                    addSignatureHeaders(request);
                    str2 = "force";
                } else if (input instanceof WrapInputStream) {
                    str = "wrapped";
                    addSignatureHeaders(request);
                    str2 = "force";
                } else if (input instanceof ByteArrayInputStream) {
                    ReplayableInputStream replayableInputStream = null;
                    try {
                        replayableInputStream = new ReplayableInputStream((ByteArrayInputStream) input);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != replayableInputStream) {
                        str = "bai";
                        request = request.newBuilder().input(replayableInputStream).build();
                        addSignatureHeaders(request);
                        str2 = "force";
                    } else {
                        str = "bai-invalid";
                        str2 = "skip";
                    }
                } else {
                    // Any other stream type is neither read nor signed.
                    str = "invalid";
                    str2 = "skip";
                }
            }
            boolean z = false;
            // An existing siua header is kept; an empty or missing identification adds nothing,
            // and z stays false.
            if (!request.headers().containsKey("siua")) {
                String userIdentification = getUserIdentification();
                if (!TextUtils.isEmpty(userIdentification)) {
                    request.addHeaders("siua", userIdentification);
                    z = true;
                }
            }
            if (MapiConfig.getInstance().getTrackingEnabled()) {
                String formatMillis = MApiLogger.formatMillis(SystemClock.elapsedRealtimeNanos() - nanoTime);
                Locale locale = Locale.getDefault();
                Object[] objArr2 = {str2, str, Boolean.valueOf(z), formatMillis, request.method(), request.url()};
                // Example line: "[RP] [force] [bai] [true] Request process cost [2.5]ms.
                // URL:POST-<url>", giving signing mode, body kind, whether siua was added, cost,
                // method and URL.
                MApiLogger.logInfo(String.format(locale, "[RP] [%s] [%s] [%b] Request process cost [%s]ms. URL:%s-%s", objArr2), false);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return request;
    }

    public static Request wrapInput(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2aefcfbed5429458c860ed4b982f726b", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2aefcfbed5429458c860ed4b982f726b");
        }
        // Returns the same request unless the body is a ByteArrayInputStream; every failure path
        // logs and returns the original request instead of throwing.
        if (null == request) {
            return null;
        }
        try {
            InputStream input = request.input();
            if (null == input || (input instanceof WrapInputStream)) {
                return request;
            }
            if (input instanceof ByteArrayInputStream) {
                try {
                    ReplayableInputStream replayableInputStream = new ReplayableInputStream((ByteArrayInputStream) input);
                    MApiLogger.logInfo("[WRAP] Wrap input for url: " + request.url(), false);
                    return request.newBuilder().input(replayableInputStream).build();
                } catch (Exception e) {
                    MApiLogger.logError("failed.wrap.wais.input", request.url(), e, true);
                    return request;
                }
            } else if (input.markSupported()) {
                MApiLogger.logError("failed.wrap.marksupport.input", request.url() + "\n" + input.getClass().getName(), null, true);
                return request;
            } else {
                MApiLogger.logError("failed.wrap.marknotsupport.input", request.url(), null, true);
                return request;
            }
        } catch (Exception e2) {
            MApiLogger.logError("failed.wrap.input", request.url(), e2, true);
            return request;
        }
    }

    // True when force signing is off or the request path is on the black list.
    private static boolean matchesUrlFilter(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8bf062208460a014199af3d74116f615", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8bf062208460a014199af3d74116f615")).booleanValue();
        } else if (!MapiConfig.getInstance().getEnableForceSign()) {
            return true;
        } else {
            // A null or empty black list excludes no path, so signing applies. For example, with
            // "/a/b" on the list, a URL whose path is /a/b matches even when it carries a query
            // string, since only the path is compared.
            if (MapiConfig.getInstance().getForceSignBlackList() == null || MapiConfig.getInstance().getForceSignBlackList().size() <= 0) {
                return false;
            }
            String url = request.url();
            String str = null;
            try {
                // If parsing fails or the path is empty, the method returns false and the request
                // is signed.
                str = Uri.parse(url).getPath();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return !TextUtils.isEmpty(str) && MapiConfig.getInstance().getForceSignBlackList().contains(str);
        }
    }

    private static void addSignatureHeaders(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1748ee0a72c579806dd607939ebc7b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1748ee0a72c579806dd607939ebc7b1d");
            return;
        }
        // This default is used only when request.headers() is null; otherwise the User-Agent
        // lookup replaces it unconditionally.
        String str2 = "MApi 1.0 (com.dianping.v1 9.1.6 null null; Android " + Build.VERSION.RELEASE + ")";
        String str3 = null;
        if (null != request.headers()) {
            str2 = request.headers().get("User-Agent");
            str = request.headers().get("Content-Encoding");
            str3 = request.headers().get("Content-Type");
        }
        // An empty encoding is sent to the signer as "", and an empty content type as "text/html".
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        if (TextUtils.isEmpty(str3)) {
            str3 = "text/html";
        }
        // This may be null when reading fails, and it is passed on as is.
        byte[] body = readStream(request.input());
        try {
            // Each entry returned by the signer is added as a header; any throwable is printed,
            // and the request continues without the remaining headers.
            for (Map.Entry<String, String> entry : MTGuard.requestSignatureForBabelV4(request.method(), request.url(), str2, str, str3, body).entrySet()) {
                request.addHeaders(entry.getKey(), entry.getValue());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static String getUserIdentification() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a378a55bbe05bf878faf23e01f74a376", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a378a55bbe05bf878faf23e01f74a376");
        }
        byte[] bArr = null;
        try {
            // The bytes are turned into a String with the platform default charset; a failure or
            // null result means no siua header is added.
            bArr = MTGuard.userIdentification();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bArr != null) {
            return new String(bArr);
        }
        return null;
    }

    private static byte[] readStream(InputStream input) {
        Object[] objArr = {input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f95fab3e4cdce491b68191d722f0151", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f95fab3e4cdce491b68191d722f0151");
        }
        if (null == input) {
            return new byte[0];
        }
        try {
            // Marking with Integer.MAX_VALUE lets reset rewind a body of any length after it has
            // been read in full; a stream without mark support is left consumed.
            if (input.markSupported()) {
                input.mark(Integer.MAX_VALUE);
            }
            int available = input.available();
            // The initial capacity comes from available() and falls back to 4096 when that is zero
            // or less, for example 10 bytes available gives a 10-byte buffer that grows as needed.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(available > 0 ? available : 4096);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = input.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            if (input.markSupported()) {
                input.reset();
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps a full copy of the body, so each call to wrappedInputStream starts again from the
     * first byte and the body can be read any number of times.
     */
    public static class ReplayableInputStream extends WrapInputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        private byte[] buffered;

        public ReplayableInputStream(ByteArrayInputStream byteArrayInputStream) throws Exception {
            Object[] objArr = {byteArrayInputStream};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfb3f2411a83fbe96db2fc4d0addaf2c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfb3f2411a83fbe96db2fc4d0addaf2c");
                return;
            }
            // Drains the source stream to its end through an okio Buffer; any failure propagates
            // to the caller, which in both callers here is caught.
            Buffer buffer = new Buffer();
            buffer.readFrom(byteArrayInputStream);
            this.buffered = buffer.readByteArray();
        }

        @Override // com.dianping.util.WrapInputStream
        public InputStream wrappedInputStream() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a29ef10c6a6081507e70ccc6da0ea4a5", 4611686018427387904L)) {
                return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a29ef10c6a6081507e70ccc6da0ea4a5");
            }
            // A new stream over the same array on each call, so one reader never moves another's
            // position.
            return new ByteArrayInputStream(this.buffered);
        }
    }
}

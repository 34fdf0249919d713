/*
 * Turns retrofit request bodies into strings for logging and JSON parsing. bodyToStr follows the
 * content type's charset and can gunzip the body first. bodyToStrNoCharset reads the raw bytes
 * with the platform default charset. Both return an empty string for a null body.
 */
package com.meituan.doraemon.debugpanel.test.hook;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ContentType2;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okio.Buffer;

public class HttpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag under which HttpLogInterceptor prints the request bodies.
     */
    public static final String TAG = "nobi-test";

    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /***
     *   若请求体为gzip压缩就传入true，否则是false
     */
    public static String bodyToStr(RequestBody body, boolean gzip) {
        if (PatchProxy.isSupport(new Object[]{body, gzip ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "47dc697966a524b25eab8bb26ab070e6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{body, gzip ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "47dc697966a524b25eab8bb26ab070e6");
        }

        // A null body and any failure below both give an empty string, since str is assigned only
        // once reading succeeds.
        if (body == null) {
            return "";
        }
        String str = "";
        try {
            Charset charset = UTF8;
            // UTF-8 is used when there is no content type or it names no charset; otherwise the
            // charset comes from the content type.
            ContentType2 contentType = ContentType2.parse(body.contentType());
            if (contentType != null && contentType.charset() != null) {
                charset = contentType.charset();
            }

            // The body is written fully into memory before it is decoded.
            Buffer bufferedSource = new Buffer();
            body.writeTo(bufferedSource.outputStream());
            if (gzip) {
                InputStream stream = bufferedSource.inputStream();

                // A body that is not gzip data makes the GZIPInputStream constructor throw, which
                // ends in an empty result.
                GZIPInputStream gzipInputStream = new GZIPInputStream(stream);
                // The charset is applied to the decompressed bytes.
                str = new Buffer().readFrom(gzipInputStream).readString(charset);
            } else {
                str = bufferedSource.readString(charset);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String bodyToStrNoCharset(RequestBody requestBody) {
        if (PatchProxy.isSupport(new Object[]{requestBody}, null, changeQuickRedirect, true, "c8582c1a51247d3cdbe2678e30f69ce8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestBody}, null, changeQuickRedirect, true, "c8582c1a51247d3cdbe2678e30f69ce8");
        }

        if (requestBody != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                requestBody.writeTo(byteArrayOutputStream);
                // Decodes with the platform default charset; the content type is ignored.
                return byteArrayOutputStream.toString();
            } catch (IOException e) {
                // Only IOException is caught here; other exceptions from writeTo reach the caller.
                e.printStackTrace();
            }

        }
        return "";
    }
}

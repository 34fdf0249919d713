// Stand-in for com.meituan.android.common.candy (outside request-signing library not served here): signs nothing, so each request goes on unchanged.
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

public class CandyUtils {
    /** 返回加签后的地址；此处不加签，返回 null */
    public static URI candyProcessorPost(Context context, URI uri, byte[] content, String userAgent, String contentType,
                                         Map<String, String> extraHeaders, Map<String, String> headers) {
        return null;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType, Map<String, String> extraHeaders) {
        return null;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] content, String userAgent, String contentType,
                                          Map<String, String> extraHeaders, String method, Map<String, String> headers) {
        return null;
    }
}

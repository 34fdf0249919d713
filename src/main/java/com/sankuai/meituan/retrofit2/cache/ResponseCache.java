/*
 * Cache of raw Response2 objects keyed by Request, with lookup (get2), store (put) and eviction
 * (remove), each able to throw IOException.
 */
package com.sankuai.meituan.retrofit2.cache;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public interface ResponseCache {
    void remove(Request request) throws IOException;

    Response2 get2(Request request) throws IOException;

    Response2 put(Request request, Response2 response2) throws IOException;
}

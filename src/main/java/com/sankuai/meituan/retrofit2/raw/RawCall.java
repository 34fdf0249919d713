package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One request sent by a transport. Executed at most once.
 */
public interface RawCall {

    Response2 execute() throws IOException;

    void cancel();

    Request request();
}

package com.sankuai.meituan.abtestv2.mode;

/**
 * The strategy list response: a status and the data.
 */
public class ABTestResponseBody {

    public int code;
    public String msg;
    public ABTestServerData body;
}

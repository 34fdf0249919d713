// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): a request to the WeChat app; no WeChat app is present here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

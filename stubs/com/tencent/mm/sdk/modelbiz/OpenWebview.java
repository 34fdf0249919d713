// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): request to open a page inside WeChat; nothing sends it.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class OpenWebview {

    public static class Req extends BaseReq {
        public String url;
    }
}

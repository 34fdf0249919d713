package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HurlTrafficProxy {

    /**
     * 打开地址的输入流（流量统计不在这里：直接走 URL 自己的连接）。
     */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}

package com.squareup.picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次图片请求的记录，供流量监控给网络记录附上图片信息。
 */
public class n {
    /** 是否记录图片请求的流量数据，由监控配置下发 */
    public static volatile boolean ap;

    /** 请求地址 */
    final String url;
    /** 附在请求上的诊断信息，随异常一起上报 */
    public String Q;
    /** 失败码，0 表示成功 */
    public int K;

    n(String url) {
        this.url = url;
    }

    /** 请求详情 */
    public Map<String, Object> a() {
        Map<String, Object> details = new HashMap<>();
        details.put("url", url);
        if (Q != null) {
            details.put("info", Q);
        }
        return details;
    }

    /** 成功请求的标签 */
    public Map<String, Object> b() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("result", "success");
        return tags;
    }

    /** 失败请求的标签 */
    public Map<String, Object> c() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("result", "fail");
        tags.put("code", K);
        return tags;
    }
}

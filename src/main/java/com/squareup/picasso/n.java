package com.squareup.picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次图片请求的记录，供流量监控给网络记录附上图片信息。
 */
public class n {
    /** 是否记录图片请求的流量数据，由监控配置下发 */
    public static volatile boolean enableImageRecordData;

    /** 请求地址 */
    final String url;
    /** 附在请求上的诊断信息，随异常一起上报 */
    public String info;
    /** 失败码，0 表示成功 */
    public int errorCode;

    n(String url) {
        this.url = url;
    }

    /** 请求详情 */
    public Map<String, Object> getDetails() {
        Map<String, Object> details = new HashMap<>();
        details.put("url", url);
        if (info != null) {
            details.put("info", info);
        }
        return details;
    }

    /** 成功请求的标签 */
    public Map<String, Object> getSuccessTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("result", "success");
        return tags;
    }

    /** 失败请求的标签 */
    public Map<String, Object> getFailTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("result", "fail");
        tags.put("code", errorCode);
        return tags;
    }
}

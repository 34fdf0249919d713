package com.meituan.ssologin.entity.request;

/**
 * tgc 换取 ssoid 的请求
 */
public class TgcLoginRequest {
    private String source;
    private String tgc;

    public TgcLoginRequest(String source, String tgc) {
        this.source = source;
        this.tgc = tgc;
    }
}

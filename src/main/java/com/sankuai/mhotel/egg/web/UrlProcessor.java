package com.sankuai.mhotel.egg.web;

/**
 * 加载前改写网页地址。
 */
public interface UrlProcessor {
    String process(String url);
}

package com.dianping.picassoclient.model;

import java.util.HashMap;

/**
 * 一次 JS 请求的结果：js 为 名字 -> 内容，version 为 名字 -> hashcode，state 为其中最小的状态码。
 */
public class ModelResult {

    public HashMap<String, String> js = new HashMap<>();

    public HashMap<String, String> version = new HashMap<>();

    public int state;
}

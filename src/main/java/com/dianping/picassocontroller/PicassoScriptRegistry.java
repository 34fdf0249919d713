package com.dianping.picassocontroller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS 依赖模块表：宿主登记的脚本（如 "@dp/knb"），页面 JS require 该名字时由 JS 引擎取出注入。
 */
public class PicassoScriptRegistry {
    private static final Map<String, String> scripts = new ConcurrentHashMap<>();

    public static void register(String name, String script) {
        if (name == null || script == null) {
            return;
        }
        scripts.put(name, script);
    }

    public static void registerScript(String name, String script) {
        register(name, script);
    }
}

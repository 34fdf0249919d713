package com.dianping.parrot.kit.commons.model;

/**
 * 聊天插件的登记项：只设其中一个键，分别对应功能项（itemKey）、消息插件（pluginKey）或视图插件（viewKey）。
 */
public class PluginInfo {

    public String pluginItemKey;
    public String pluginKey;
    public String pluginViewKey;

    public PluginInfo setPluginItemKey(String pluginItemKey) {
        this.pluginItemKey = pluginItemKey;
        return this;
    }

    public PluginInfo setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
        return this;
    }

    public PluginInfo setPluginViewKey(String pluginViewKey) {
        this.pluginViewKey = pluginViewKey;
        return this;
    }
}

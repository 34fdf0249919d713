package com.sankuai.base.iservices;

/**
 * 容器配置入口：按 key 写入一项配置（部分 key 是命令，如设置代理、拉取离线包）
 */
public interface IConfigManager {
    void setProperty(String key, String value);
}

package com.dianping.eunomia.model.models;

/**
 * 一个页面（key）的模块配置：按组排列的模块名。增量里 groups 为空表示删除该 key。
 */
public class ModuleConfig {
    public String key;
    public String[][] groups;
}

package com.dianping.eunomia.model.models;

/**
 * 一个模块的属性。增量里 type 为负表示删除该 key。
 */
public class ModuleProp {
    public String key;
    public int type;
}

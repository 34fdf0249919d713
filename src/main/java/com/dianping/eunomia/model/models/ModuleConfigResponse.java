package com.dianping.eunomia.model.models;

/**
 * 模块配置接口的返回：全量（patch 为 false）或增量（patch 为 true，只含变动的 key）。
 */
public class ModuleConfigResponse {
    public boolean patch;
    public ModuleConfig[] configs;
    public ModuleProp[] moduleProps;
    public long timeStamp;
    public String md5;
}

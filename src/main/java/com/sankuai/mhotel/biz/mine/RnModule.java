package com.sankuai.mhotel.biz.mine;

/**
 * RN 入口页的一项：模块名、模块类型（授权模块）、初始数据（JSON），saved 表示是输入后存下的历史项
 */
public class RnModule {
    private String name;
    private String type;
    private String data;
    private boolean saved;

    public RnModule(String name, String type, String data, boolean saved) {
        this.name = name;
        this.type = type;
        this.data = data;
        this.saved = saved;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public boolean isSaved() {
        return saved;
    }
}

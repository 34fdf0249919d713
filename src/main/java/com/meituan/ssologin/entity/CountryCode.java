package com.meituan.ssologin.entity;

/**
 * 国家/地区区号，pyFirst 为中文名拼音首字母，用于索引
 */
public class CountryCode {
    private final String en;
    private final String zh;
    private final String code;
    private final String pyFirst;

    public CountryCode(String en, String zh, String code, String pyFirst) {
        this.en = en;
        this.zh = zh;
        this.code = code;
        this.pyFirst = pyFirst;
    }

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getCode() {
        return code;
    }

    public String getPyFirst() {
        return pyFirst;
    }
}

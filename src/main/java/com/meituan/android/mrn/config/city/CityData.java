package com.meituan.android.mrn.config.city;

public class CityData {
    public long id;
    public String name;
    public String pinyin;

    public CityData() {
    }

    public CityData(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

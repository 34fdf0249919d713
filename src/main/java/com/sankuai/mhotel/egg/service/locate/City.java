package com.sankuai.mhotel.egg.service.locate;

/**
 * 定位得到的城市；id 为 0 表示未知城市
 */
public class City {
    public static final City DEFAULT = new City("", 0L);

    public final String name;
    public final long id;
    public final String provinceName;
    public final String countryName;

    public City(String name, long id) {
        this(name, id, "", "");
    }

    public City(String name, long id, String province, String country) {
        this.name = name;
        this.id = id;
        this.provinceName = province;
        this.countryName = country;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}

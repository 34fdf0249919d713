package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * 信息纠错的提交人
 */
@NoProguard
public class ReporterInfo implements Serializable {
    private int id;
    private String name;

    public ReporterInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds the banner list and rotation time and cleans both on read: the list getter drops null
 * entries and never returns null, and a missing or non-positive rotation time falls back to the
 * default.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益综合类-banner数据
 */
public class RevenueBannerDataModel implements Serializable {

    public static final int DEFAULT_ROTATATION_TIME = 3;

    private List<RevenueBannerAdModel> bannerAdList;

    private int rotationTime;

    public List<RevenueBannerAdModel> getBannerAdList() {
        if (CollectionUtils.isEmpty(bannerAdList)) {
            return new ArrayList<>();
        }
        List<RevenueBannerAdModel> list = new ArrayList<>();
        for (int i = 0; i < bannerAdList.size(); i++) {
            RevenueBannerAdModel bannerAd = bannerAdList.get(i);
            if (bannerAd != null) {
                list.add(bannerAd);
            }
        }
        return list;
    }

    public int getRotationTime() {
        // For example, 0 or -1 gives 3, while 5 stays 5.
        return rotationTime <= 0 ? DEFAULT_ROTATATION_TIME : rotationTime;
    }
}

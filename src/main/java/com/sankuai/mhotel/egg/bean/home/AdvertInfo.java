package com.sankuai.mhotel.egg.bean.home;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 首页广告
 */
@NoProguard
public class AdvertInfo {
    private String imageUrl;
    private String jumpUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}

/*
 * Response wrapper for the banner request: convert parses the JSON with the shared Gson instance
 * into status, message and data. The getters shield callers from a null data block by returning an
 * empty list or the default rotation time. setData takes the poi and partner ids so each banner
 * carries them, along with its index.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益综合类-banner
 */
public class RevenueBannerModel extends DetailViewModel implements ConvertData<RevenueBannerModel>, Serializable {

    private int status;

    /**
     * 接口返回的提示信息
     */
    private String message;

    private RevenueBannerDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<RevenueBannerAdModel> getBannerAdList() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.getBannerAdList();
    }

    public long getRotationTime() {
        if (data == null) {
            return RevenueBannerDataModel.DEFAULT_ROTATATION_TIME;
        }
        return data.getRotationTime();
    }

    public RevenueBannerDataModel getData() {
        return data;
    }

    public void setData(RevenueBannerDataModel data, long poiId, long partnerId) {
        this.data = data;
        if (this.data == null) {
            return;
        }
        // The returned list is a copy, but its elements are the same objects held in data, so the
        // ids set below stick to the stored banners. Null entries are already removed, so
        // positionId is the index among the non-null banners.
        List<RevenueBannerAdModel> bannerAdList = this.data.getBannerAdList();
        for (int i = 0; i < bannerAdList.size(); i++) {
            RevenueBannerAdModel bannerAd = bannerAdList.get(i);
            if (bannerAd != null) {
                bannerAd.setPartnerId(partnerId);
                bannerAd.setPoiId(poiId);
                bannerAd.setPositionId(i);
            }
        }
    }

    @Override
    public RevenueBannerModel convert(JsonElement response) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(response, RevenueBannerModel.class);
    }
}

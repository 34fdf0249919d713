/*
 * View model that holds only whether the home page's empty state should be shown.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeEmptyModel extends DetailViewModel {
    private boolean isShow;

    /**
     * The no-arg form leaves isShow false, so the empty state starts hidden.
     */
    public HomeEmptyModel() {
    }

    public HomeEmptyModel(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}

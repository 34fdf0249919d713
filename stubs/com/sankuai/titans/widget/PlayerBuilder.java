// Stand-in for com.sankuai.titans.widget (outside media widget not served here): options of one media preview.
package com.sankuai.titans.widget;

import java.util.ArrayList;
import java.util.List;

public class PlayerBuilder {

    List<String> assets = new ArrayList<>();
    int firstAssetIndex;

    public PlayerBuilder assets(List<String> assets) {
        this.assets = assets == null ? new ArrayList<String>() : assets;
        return this;
    }

    public PlayerBuilder firstAssetIndex(int firstAssetIndex) {
        this.firstAssetIndex = firstAssetIndex;
        return this;
    }

    /**
     * 系统查看器自带页码，忽略
     */
    public PlayerBuilder showIndicate(boolean showIndicate) {
        return this;
    }

    /**
     * 系统查看器自带退出动画，忽略
     */
    public PlayerBuilder showExitAnimate(boolean showExitAnimate) {
        return this;
    }
}

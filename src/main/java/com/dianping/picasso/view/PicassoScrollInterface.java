package com.dianping.picasso.view;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可滚动的 Picasso 列表视图：接收滚动、下拉事件，并给出上报 JS 的滚动数据（dp）。
 */
public interface PicassoScrollInterface {
    void onScrollEvent(float dx, float dy);

    void onScrollStateChanged(int state);

    void onRefresh();

    void onPullingDown(int distance);

    JSONObject getOnScrollData();

    JSONObject getScrollEndData();

    JSONObject getEndDragData();

    JSONObject getVisibleItems() throws JSONException;
}

package com.dianping.picasso.view;

/**
 * 回弹视图的松手与回弹结束通知。
 */
public interface PicassoBounceInterface {
    void onBounceRelease();

    void onBounceEnd();
}

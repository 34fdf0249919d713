package com.dianping.parrot.kit.mvp;

/**
 * 聊天相关页面的Presenter:给出当前会话双方(商户与用户)的信息,页面销毁时释放。
 */
public interface IPresenter {

    String getShopId();

    String getShopName();

    String getShopLogo();

    String getUserId();

    String getUserName();

    String getUserLogo();

    void onDestroy();
}

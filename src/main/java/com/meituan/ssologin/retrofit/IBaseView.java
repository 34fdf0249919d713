package com.meituan.ssologin.retrofit;

/**
 * 发起请求的页面：请求期间显示加载，接口要求降级时切换到网页登录
 */
public interface IBaseView {

    void showProgress();

    void hideProgress();

    void needDegraded();
}

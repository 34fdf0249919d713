package com.sankuai.mhotel.biz.price.batch;

/**
 * 批量改价页的返回键：页面确认离开后调用 superOnBackPressed，走页面默认的返回处理。
 */
public interface BackPressSupport {

    void superOnBackPressed();
}

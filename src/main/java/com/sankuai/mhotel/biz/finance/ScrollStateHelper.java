package com.sankuai.mhotel.biz.finance;

/**
 * 记录当前列表页及其是否在滚动（列表的滚动监听上报进来，页面 onResume 时登记自己）。
 */
public final class ScrollStateHelper {

    private static final ScrollStateHelper INSTANCE = new ScrollStateHelper();

    private Class<?> currentPage;
    private boolean scrolling;

    private ScrollStateHelper() {
    }

    public static ScrollStateHelper getInstance() {
        return INSTANCE;
    }

    public void setCurrentPage(Class<?> page) {
        this.currentPage = page;
        this.scrolling = false;
    }

    public void onScrolling() {
        this.scrolling = true;
    }

    public void onScrollIdle() {
        this.scrolling = false;
    }
}

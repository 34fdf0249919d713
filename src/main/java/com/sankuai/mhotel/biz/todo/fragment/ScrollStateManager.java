package com.sankuai.mhotel.biz.todo.fragment;

/**
 * 记录当前页面（待办页在 onResume 时登记）以及手指是否正在拖动它的内容。
 */
public final class ScrollStateManager {

    private static final ScrollStateManager INSTANCE = new ScrollStateManager();

    private Class<?> currentPage;
    private boolean scrolling;

    private ScrollStateManager() {
    }

    public static ScrollStateManager getInstance() {
        return INSTANCE;
    }

    // 换了页面，之前的拖动状态不再算数
    public void setCurrentPage(Class<?> page) {
        if (currentPage != page) {
            scrolling = false;
        }
        currentPage = page;
    }

    public void setScrolling() {
        scrolling = true;
    }

    public void setIdle() {
        scrolling = false;
    }
}

package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.msc.modules.api.msi.navigation.NavigationCallback;
import com.meituan.msc.modules.navigation.NavigationProvider;
import com.meituan.msc.modules.page.reload.ReloadState;

import java.util.List;

/**
 * 页面栈  <br>
 * 维护两层栈帧: tab 的根页面, 以及每个 tab 内通过导航打开的页面栈.
 */
public interface PageStack extends NavigationProvider, PageNavigator {

    /**
     * 页面栈.
     *
     * @return 总的page
     */
    List<Page> getPages();

    /**
     * Ids of the pages under the current tab, as a list of Integer.
     */
    List<Integer> getCurrentTabPageIds();

    PageHost getRootPage();

    /**
     * Get Page by index of current stack.
     *
     * @param index index of current stack
     * @return page
     */
    PageHost getPage(int index);

    /**
     * 获取当前正显示的page.
     *
     * @return 当前页面
     */
    PageHost getCurrentPage();

    int getCurrentIndex();

    /**
     * 获取内容部分显示的父级容器.
     *
     * @return container
     */
    ViewGroup getContainer();

    @Deprecated
    RenderingCacheControllerFinder getRenderingCacheControllerFinder();

    /**
     * 总的栈深度
     *
     * @return 总的栈深度
     */
    int getStackSize();

    /**
     * 设置当前显示的page索引
     *
     * @param index 想更改成的索引
     */
    void setCurrentIndex(int index);

    boolean isValidIndex(int index);

    boolean isEmpty();

    void setForceNative(boolean forceNative);

    void evaluateScript(String script);

    /**
     * Returns a boxed Boolean, so callers that unbox it must allow for null.
     */
    Boolean isNavigating();

    /**
     * Reload uses the same token and callback pairing as the navigation calls, and the callback
     * must not be null.
     */
    void reload(ReloadState state, long token, @NonNull NavigationCallback callback);
}

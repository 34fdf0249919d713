/*
 * Declares what a hosted page offers its callers: size and offset, scroll position, layout
 * updates, renderer and controller access, transition settings, tab index, loading state and
 * keyboard-height observers. Through its parent interfaces it is also a module registry and a
 * cache host, and it can bind and release its view.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msc.modules.manager.ModuleRegistry;
import com.meituan.msc.modules.page.custom.PullLoadingIconConfig;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.PageController;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.page.transition.PageTransitionConfig;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import java.util.Map;

import javax.annotation.Nullable;

public interface PageHost extends ModuleRegistry, CacheHost, PageViewHolder {
    /**
     * May return null, so check the result before reading width and height from the array.
     */
    @Nullable
    int[] getSize();

    /**
     * 获取模版和样式标签
     */
    Map<String, String> getAttributes();

    void setTabIndex(int tabIndex);

    void setBackgroundColor(int color);

    BaseRenderer getRenderer();

    PageViewFactory getPageViewFactory();

    /**
     * Nullable, so check the result before making any tab-specific call on it.
     */
    @Nullable
    TabPageContainer getPageStyle();

    /**
     * 是否是可用的，即未销毁
     *
     * @return true，可用
     */
    boolean isReady();

    PageController getRendererDelegate();

    PullLoadingIconConfig getCustomComponent();

    PageTransitionConfig getTransition();

    boolean isTransparent();

    void setTransition(PageTransitionConfig pageTransitionConfig);

    PageRenderPhase getRenderContext();

    EnvChangeListener getLayoutParams();

    String getPath();

    int getWidth();

    int getHeight();

    int getOffsetTop();

    int getOffsetLeft();

    void updateLayout(int selectedTextColor, int unselectedTextColor, ApiContext apiContext);

    void insertView(View pageContainerView, String backgroundColor, int selectedTextColor, int unselectedTextColor, int spaceAroundItem);

    boolean isDestroyed();

    boolean isActive();

    WebViewState getPageState();

    /**
     * The array must hold exactly two values, as its size annotation requires.
     */
    void setSize(@Size(2) int[] size);

    void setScrollPosition(int x, int y, boolean animated);

    int getScrollLeft();

    int getStackDepth();

    int getScrollTop();

    /**
     * Pairs with removeKeyboardObserver below, which takes an observer instance added here.
     */
    void addKeyboardObserver(IKeyBoardHeightChangeObserver keyboardObserver);

    void removeKeyboardObserver(IKeyBoardHeightChangeObserver keyboardObserver);

    /**
     * 是否正在动画过渡
     */
    boolean isAnimating();

    void setLoading(boolean loading);

    View getRootView();
}

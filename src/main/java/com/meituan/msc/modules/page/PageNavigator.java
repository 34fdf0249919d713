package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.api.ApiException;
import com.meituan.msc.modules.api.msi.navigation.NavigationCallback;

/**
 * Navigation entry points. Each call carries the caller's token, and every call except popPages
 * also takes a non-null callback for the result. Failures may be thrown as ApiException. popPages
 * takes a level count as delta and reports errors only through that exception.
 */
public interface PageNavigator {

    /**
     * 在栈上增加一个页面.
     *
     * @param url      路由地址
     * @param token    调用方法时候的token
     * @param callback 调用方法的callback
     * @throws ApiException 抛出错误给调用者
     */
    void navigateTo(String url, long token, @NonNull NavigationCallback callback) throws ApiException;

    /**
     * 转入某个tab下, 会导航切到指定的tab, 并把url 入栈
     *
     * @param url      tab路由地址
     * @param index    指定跳转的Tab索引
     * @param token    调用方法时候的token
     * @param callback 调用方法的callback
     */
    void switchTab(String url, Integer index, long token, @NonNull NavigationCallback callback) throws ApiException;

    /**
     * 重定向页面, 即把当前页面销毁, 把url 入栈
     *
     * @param url      重定向页面路由地址
     * @param token    调用方法时候的token
     * @param callback 调用方法的callback
     */
    void redirectTo(String url, long token, @NonNull NavigationCallback callback) throws ApiException;

    /**
     * 重新启动,清空所有页面堆栈,把url 作为跟页面入栈
     *
     * @param url      入栈页面路由地址
     * @param token    调用方法时候的token
     * @param callback 调用方法的callback
     */
    void reLaunch(String url, long token, @NonNull NavigationCallback callback) throws ApiException;

    /**
     * 关闭指定的页面
     *
     * @param delta         返回层级
     * @param replaceReLoad 出栈后是否替换刷新
     * @param token         调用方法时候的token
     * @throws ApiException 抛出错误给调用者
     */
    void popPages(int delta, boolean replaceReLoad, long token) throws ApiException;
}

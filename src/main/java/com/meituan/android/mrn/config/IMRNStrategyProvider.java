package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.component.mrnwebview.OnAppendAnalyzeParamsListener;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshViewGroup;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * 策略提供者
 */
public interface IMRNStrategyProvider {

    /**
     * 获取 loading view 接口
     *
     * @return
     */
    @NonNull
    public IMRNLoadingViewProvider getMRNLoadingViewProvider();

    /**
     * 获取 AB 策略
     *
     * @param prefKey ab key
     * @return
     */
    public String getABStrategy(String prefKey);

    /**
     * 获取参数分析监听器
     *
     * @return OnAnalyzeParamsListener
     */
    @Deprecated
    public OnAnalyzeParamsListener getAnalyzeParamsListener();

    /**
     * 获取追加参数分析监听器
     *
     * @return OnAppendAnalyzeParamsListener
     */
    public OnAppendAnalyzeParamsListener getAppendAnalyzeParamsListener();

    /**
     * City control for the given context. The default provider returns null, so every caller has
     * to cope with no city control being available.
     */
    public ICityControl getCityControl(Context context);

    /**
     * 获取主题样式 id
     *
     * @return
     */
    @StyleRes
    public int getTheme();

    /**
     * 获取错误图片 id
     *
     * @return
     */
    @DrawableRes
    public int getErrorImageSource();

    /**
     * 获取 toolbar 背景色
     *
     * @return
     */
    @DrawableRes
    public int getToolBarColor();

    /**
     * 请求拦截器
     *
     * @param path
     * @return
     */
    MRNRequestInterceptor getRequestInterceptor(String path);

    /**
     * dianping MApiService
     *
     * @param context
     * @return
     */
    MApiService getMApiService(Context context);

    /**
     * 获取 rawcall 工厂
     *
     * @param context
     * @return
     */
    RawCallFactoryContainer.RawCallFactory getRawCallFactory(Context context);

    /**
     * Pull-to-refresh container for the given context. The default provider returns null, so
     * callers need their own fallback view when none is supplied.
     */
    PullRefreshViewGroup getPullRefreshViewGroup(Context context);
}

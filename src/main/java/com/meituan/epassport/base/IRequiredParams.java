/*
 * Getters for the integration settings, extending ISSOParams. BaseFragment reads
 * getBizServicePhone from it through ParamsManager to choose between its one-button and two-button
 * dialogs.
 */
package com.meituan.epassport.base;

import com.meituan.epassport.base.sso.ISSOParams;

/**
 * 集成方必须提供的参数
 */
public interface IRequiredParams extends ISSOParams {

    String getAppKey();

    String getAppSecret();

    String getAppVersion();

    String getAppid();

    int getBgSource();

    boolean getLogDebug();

    String getFp();

    String getUUID();

    String getBizLine();

    int getPartType();

    String getPartKey();

    String getBizServicePhone();

    String getOrgId();

    String getChannel();

    String getSubBrandWaimaiAppKey();

    String getSubBrandWaimaiAppSecret();

    String getInterCodeEnv();

    String getLanguageEnv();

    String getLanguageType();

    boolean getMultilingualEnabled();

}

package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * 以 MRN 渲染的原生页面：PageStacker 用 biz/entry/component 给它起页面名
 */
public interface IFFPPageMRN {

    boolean isMRNPage();

    String mrnBiz();

    String mrnEntry();

    String mrnComponent();
}

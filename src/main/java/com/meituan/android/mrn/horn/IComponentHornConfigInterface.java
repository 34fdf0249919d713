package com.meituan.android.mrn.horn;

/**
 * Each method is a no-argument boolean switch. DefaultComponentHornDelegate gives fixed answers
 * for all of them.
 */
public interface IComponentHornConfigInterface {

    /**
     * 是否启用fixPageViewId
     */
    boolean enableFixPageViewId();

    /**
     * 是否启用 MtVodVideo
     */
    boolean shouldUseMtVodVideo();

    /**
     * 是否使用已废弃的MRNWebView
     */
    boolean shouldUseDeprecatedMRNWebView();

    /**
     * 此项开关表示在销毁 RenderNodeDom Tree 时是否走 Original 的方式去销毁
     */
    boolean shouldDestroyDomeTreeOriginal();
}

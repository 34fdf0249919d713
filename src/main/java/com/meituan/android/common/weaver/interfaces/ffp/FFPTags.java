package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

/**
 * 页面自己提供的首屏上报标签。
 */
public interface FFPTags {
    Map<String, Object> ffpTags();
}

// Stand-in for com.sankuai.meituan.android.knb.listener (web container, not rebuilt here): the host's analytics parameters for web pages.
package com.sankuai.meituan.android.knb.listener;

public interface OnAnalyzeParamsListener {
}

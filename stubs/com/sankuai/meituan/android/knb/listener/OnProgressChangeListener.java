// Stand-in for com.sankuai.meituan.android.knb.listener (web container, not rebuilt here): page load progress, 0 to 100.
package com.sankuai.meituan.android.knb.listener;

public interface OnProgressChangeListener {
    void onProgressChanged(int newProgress);
}

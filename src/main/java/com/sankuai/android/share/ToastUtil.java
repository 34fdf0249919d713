package com.sankuai.android.share;

public interface ToastUtil {
}

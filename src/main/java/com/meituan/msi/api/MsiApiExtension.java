package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.ApiContext;

/**
 * 标记宿主可扩展的 MSI API（宿主提供默认实现）。API 经 IMsiContext.startActivityForResult(intent, requestCode)
 * 打开的页面关闭后，结果交给 onActivityResult
 */
public interface MsiApiExtension {
    default void onActivityResult(int resultCode, Intent data, ApiContext context) {
    }
}

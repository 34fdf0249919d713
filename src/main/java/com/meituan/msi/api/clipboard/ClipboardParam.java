package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiSupport;

/**
 * getClipboardData 的入参（无必填项）
 */
@MsiSupport
public class ClipboardParam {
}

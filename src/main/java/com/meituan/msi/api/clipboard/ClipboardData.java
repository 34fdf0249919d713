package com.meituan.msi.api.clipboard;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * setClipboardData 的入参，也是 getClipboardData 的返回
 */
@MsiSupport
public class ClipboardData {
    @MsiParamChecker(required = true)
    public String data;
}

package com.meituan.virtualdoctor.display;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 预览页条目的填充；悬浮入口读取状态栏高度的补丁入口也挂在这里。
 */
public class PreviewItemInflater {
    public static ChangeQuickRedirect patchRedirect;
}

/*
 * Holds fixed string tokens that name three web view actions (download, permission request and
 * file chooser) for privacy-compliance use.
 */
package com.meituan.android.mrn;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 隐私合规相关常量定义
 */
public class MRNPrivacyConstant {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * RNCWebView 下载
     */
    public static final String RNCWEBVIEW_DOWNLOAD = "pt-c0c25465aaa8c16e";

    /**
     * RNCWebView 申请权限
     */
    public static final String RNCWEBVIEW_REQUEST_PERMISSION_TOKEN = "pt-23e07695bb456d64";

    /**
     * RNCWebView 文件选择
     */
    public static final String RNCWEBVIEW_SHOW_FILE_CHOOSER_TOKEN = "pt-89d65e14ca86bbbc";
}

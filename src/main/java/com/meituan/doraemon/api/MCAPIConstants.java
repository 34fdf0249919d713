package com.meituan.doraemon.api;

/**
 * API 层的常量
 */
public class MCAPIConstants {
    /**
     * navigateToForResult 轮流使用的 requestCode，避开模块已占用的 61011（分享）、61014（选图）等
     */
    public static final int[] REQUEST_CODE_FREE_FOR_RESULT_RANKS = {61101, 61102, 61103, 61104, 61105};
}

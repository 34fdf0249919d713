package com.sankuai.android.share;

/**
 * 分享渠道的上报名，按 ShareUtils.getMediumName 的下标排列
 */
public class ShareMediumNames {

    public static final String[] NAMES = {
            "wx", "pyq", "wxminiprogram", "qq", "qqzone", "poster", "weibo", "copy", "cem", "xiaomicar", "more", "password", "report"
    };
}

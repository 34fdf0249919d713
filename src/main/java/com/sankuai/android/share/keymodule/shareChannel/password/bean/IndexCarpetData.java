/*
 * Plain data holder with an int code and a nested Data object holding one int and nine string
 * fields; @Keep keeps both classes from being stripped or renamed by code shrinking.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class IndexCarpetData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public Data data;

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String userAvatar;
        public String title;
        public String subTitle;
        public String nickName;
        public String btn;
        public String url;
        public String image;
        public String toast;
        public String shortLink;
    }
}

/*
 * Keeps the current play token in a public static field shared by all callers; PlayExtInfo
 * constructors copy it through getPlayToken.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol;

import com.meituan.robust.ChangeQuickRedirect;

public class PlayToken {
    public static String playToken; // 当前播放token
    public static ChangeQuickRedirect changeQuickRedirect;

    // 设置当前播放token
    public static void setPlayToken(String token) {
        playToken = token;
    }

    public static String getPlayToken() {
        return playToken;
    }
}

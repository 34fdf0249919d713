package com.sankuai.waimai.ugc.components.video;

/**
 * 播放出错信息；code 为 0 表示没有错误。
 */
public class PlayError {
    public final int code;
    public final String message;

    public PlayError() {
        this(0, "");
    }

    public PlayError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

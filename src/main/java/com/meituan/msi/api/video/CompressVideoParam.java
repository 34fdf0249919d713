/*
 * Input for video compression: a required source, an optional quality from a fixed list, optional
 * resolution and bitrate, and an _mt block for the codec.
 */
package com.meituan.msi.api.video;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CompressVideoParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String src;

    /**
     * 输出视频质量
     */
    @MsiParamChecker(in = {"low", "medium", "high", "480", "540", "720", "1080"})
    public String quality;
    /**
     * 输出视频的分辨率
     */
    public Float resolution;
    /**
     * 输出视频的码率
     */
    public Integer bitrate;

    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 输出视频的编码类型
         */
        @MsiParamChecker(in = {"video/hevc", "video/avc"})
        public String codec = "video/avc";
    }
}

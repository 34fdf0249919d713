package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/**
 * Start-recording arguments; timeout defaults to 0 and selfieMirror to false when absent.
 */
@MsiSupport
public class StartRecordParam {


    public int timeout;// Number 录制时长
    public boolean selfieMirror;// Boolean 用于设置前置摄像头录制时，是否对画面进行镜像。
    /**
     * Null when the caller sends no _mt block, so readers must check it first.
     */
    public MtParam _mt;

    /**
     * Extends MtPrivacyParam, so the privacy fields arrive in the same _mt block; a null quality
     * means none was given.
     */
    @MsiSupport
    public static class MtParam extends MtPrivacyParam {
        /**
         * Integer	录像质量，通过 @mt.quality 指定。
         */
        @Deprecated
        public Integer quality = null;

        /**
         * 默认为 false
         * Boolean	录像是否静音，通过 @mt.mute 指定
         */
        @Deprecated
        public boolean mute = false;

        /**
         * Integer	录像旋转角度
         */
        @Deprecated
        public int orientation = 0;
    }

}

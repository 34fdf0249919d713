/*
 * Photo capture request with a quality string and a front-camera mirroring flag at top level, plus
 * a nested _mt block of extra options such as EXIF output, pausing preview after capture and a
 * requested image width.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class TakePhotoParam {

    public String quality;// String	照片品质
    /**
     * Mirroring stays on unless the caller sets this to false.
     */
    public boolean selfieMirror=true;// Boolean	用于设置前置摄像头拍摄时，是否对画面进行镜像。
    public MtParam _mt;
    @MsiSupport
    public static class MtParam {
        public boolean exif;

        /**
         * Boolean	拍照成功后是否暂停预览
         */
        public boolean pauseAfterCapture = false;

        /**
         * Boolean	是否使用快速模式
         */
        @Deprecated
        public boolean fastMode = false;

        /**
         * Boolean	是否对图片方向进行修正
         */
        @Deprecated
        public boolean fixOrientation = true;

        /**
         * float	导出图的清晰度
         */
        @Deprecated
        public float quality;

        /**
         * String	图片方向
         */
        @Deprecated
        public String orientation;

        /**
         * Number	图片宽度要求
         */
        public int width;
    }
}

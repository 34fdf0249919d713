package com.meituan.elsa.bean.clipper;

/**
 * 编辑器的使用场景。
 */
public enum ClipperParams {
    /** 相册素材编辑 */
    ALBUM
}

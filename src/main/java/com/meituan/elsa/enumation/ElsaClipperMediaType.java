package com.meituan.elsa.enumation;

/**
 * 编辑素材的媒体类型。
 */
public enum ElsaClipperMediaType {
    ELSA_CLIPPER_MEDIA_UNKNOWN,
    ELSA_CLIPPER_MEDIA_VIDEO,
    ELSA_CLIPPER_MEDIA_AUDIO,
    ELSA_CLIPPER_MEDIA_IMAGE
}

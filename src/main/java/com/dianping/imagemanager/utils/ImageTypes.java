package com.dianping.imagemanager.utils;

/**
 * Image formats told apart by their first bytes.
 */
public class ImageTypes {
    public enum ImageType {
        JPEG, PNG, GIF, WEBP, BMP, HEIF, UNKNOWN;

        // 带 EXIF 信息（方向、位置）的格式
        public boolean supportsExif() {
            return this == JPEG || this == WEBP || this == HEIF;
        }

        // 可能带透明通道的格式
        public boolean hasAlpha() {
            return this == PNG || this == GIF || this == WEBP;
        }
    }

    public static ImageType getType(byte[] head, int length) {
        if (head == null || length < 4) {
            return ImageType.UNKNOWN;
        }
        int b0 = head[0] & 0xff, b1 = head[1] & 0xff, b2 = head[2] & 0xff, b3 = head[3] & 0xff;
        if (b0 == 0xff && b1 == 0xd8) {
            return ImageType.JPEG;
        }
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return ImageType.PNG;
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return ImageType.GIF;
        }
        if (b0 == 'B' && b1 == 'M') {
            return ImageType.BMP;
        }
        if (length >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ImageType.WEBP;
        }
        if (length >= 12 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p'
                && head[8] == 'h' && head[9] == 'e') {
            return ImageType.HEIF;
        }
        return ImageType.UNKNOWN;
    }
}

package com.meituan.msi.api.component.camera.cameralmode.options;

import android.text.TextUtils;

/**
 * 尺寸，字符串形式为 宽x高，如 1920x1080
 */
public class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 解析 "宽x高"，格式不对时返回 null
     */
    public static Size parse(String size) {
        if (TextUtils.isEmpty(size)) {
            return null;
        }
        int index = size.indexOf('x');
        if (index < 0) {
            index = size.indexOf('X');
        }
        if (index <= 0) {
            return null;
        }
        try {
            return new Size(Integer.parseInt(size.substring(0, index).trim()),
                    Integer.parseInt(size.substring(index + 1).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size another) {
        return width * height - another.width * another.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

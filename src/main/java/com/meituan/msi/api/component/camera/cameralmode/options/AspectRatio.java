package com.meituan.msi.api.component.camera.cameralmode.options;

import android.text.TextUtils;

/**
 * 画面宽高比，如 4:3、16:9；无法解析时取默认的 4:3
 */
public class AspectRatio implements Comparable<AspectRatio> {

    public static final AspectRatio DEFAULT_ASPECT_RATIO = new AspectRatio(4, 3);

    private final int x;
    private final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio parse(String ratio) {
        if (TextUtils.isEmpty(ratio)) {
            return DEFAULT_ASPECT_RATIO;
        }
        int index = ratio.indexOf(':');
        if (index <= 0) {
            return DEFAULT_ASPECT_RATIO;
        }
        try {
            int x = Integer.parseInt(ratio.substring(0, index).trim());
            int y = Integer.parseInt(ratio.substring(index + 1).trim());
            if (x <= 0 || y <= 0) {
                return DEFAULT_ASPECT_RATIO;
            }
            return new AspectRatio(x, y);
        } catch (NumberFormatException e) {
            return DEFAULT_ASPECT_RATIO;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean matches(Size size) {
        return size != null && (long) size.getWidth() * y == (long) size.getHeight() * x;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return (long) x * ratio.y == (long) y * ratio.x;
    }

    @Override
    public int hashCode() {
        int g = gcd(x, y);
        return (x / g) * 31 + (y / g);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a == 0 ? 1 : a;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}

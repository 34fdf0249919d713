// Stand-in for the edfu camera interface's aspect ratio (no build of the edfu camera is served): x:y, compared
// by value.
package com.meituan.android.edfu.camerainterface.camera;

public class AspectRatio {

    public static final AspectRatio DEFAULT = new AspectRatio(16, 9);

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public AspectRatio inverse() {
        return new AspectRatio(y, x);
    }

    public float toFloat() {
        return y == 0 ? 0 : (float) x / y;
    }

    public boolean matches(CameraSize size) {
        return size != null && (long) size.getWidth() * y == (long) size.getHeight() * x;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && (long) x * ((AspectRatio) o).y == (long) y * ((AspectRatio) o).x;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(toFloat());
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}

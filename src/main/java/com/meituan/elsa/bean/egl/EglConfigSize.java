/*
 * Holds a width, height and depth triple as public fields; the no-argument constructor leaves all
 * three at 0.
 */
package com.meituan.elsa.bean.egl;

import com.meituan.robust.ChangeQuickRedirect;

public class EglConfigSize {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int depth;

    public EglConfigSize(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public EglConfigSize() {
    }
}

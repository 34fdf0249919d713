package com.squareup.picasso;

/**
 * 目标尺寸确定后的回调。
 */
public interface al {
    void a(int width, int height);
}

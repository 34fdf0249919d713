package com.squareup.picasso;

/**
 * 目标尺寸确定后的回调。
 */
public interface al {
    void onSizeReady(int width, int height);
}

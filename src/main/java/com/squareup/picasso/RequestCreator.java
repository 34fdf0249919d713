package com.squareup.picasso;

/**
 * 一次图片请求的构建器，由 Picasso.load(...) 生成。
 */
public class RequestCreator extends ai {

    RequestCreator(Picasso picasso, Object model) {
        super(picasso, model);
    }
}

package com.squareup.picasso.load.data;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * 按需取出一个模型的数据（如输入流）。
 */
public interface a_2<T> extends DataFetcher<T> {
}

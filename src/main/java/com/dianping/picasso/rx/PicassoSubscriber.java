package com.dianping.picasso.rx;

import rx.Subscriber;

/**
 * Picasso 异步计算（布局、输入）的订阅者。
 */
public abstract class PicassoSubscriber<T> extends Subscriber<T> {
}

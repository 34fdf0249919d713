package com.dianping.picassoclient.model;

/**
 * Picasso 所连的服务环境：线上，或其他（测试、调试）。
 */
public enum PicassoEnvironment {
    ONLINE,
    OTHER
}

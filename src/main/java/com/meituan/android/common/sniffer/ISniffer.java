package com.meituan.android.common.sniffer;

/**
 * The sniffer as SnifferProxy.getSniffer hands it out; its calls are those of ISnifferM.
 */
public interface ISniffer {
}

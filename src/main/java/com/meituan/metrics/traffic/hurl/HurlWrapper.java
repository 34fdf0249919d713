package com.meituan.metrics.traffic.hurl;

public class HurlWrapper {
}

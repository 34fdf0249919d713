package com.sankuai.common.net;

public class DefaultHttpClientProvider {
}

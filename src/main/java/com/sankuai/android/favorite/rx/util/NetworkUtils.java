package com.sankuai.android.favorite.rx.util;

public class NetworkUtils {
}

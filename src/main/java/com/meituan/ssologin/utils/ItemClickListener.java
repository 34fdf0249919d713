package com.meituan.ssologin.utils;

public class ItemClickListener {
}

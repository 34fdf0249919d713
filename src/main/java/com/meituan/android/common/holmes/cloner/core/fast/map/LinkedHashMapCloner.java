package com.meituan.android.common.holmes.cloner.core.fast.map;

public class LinkedHashMapCloner {
}

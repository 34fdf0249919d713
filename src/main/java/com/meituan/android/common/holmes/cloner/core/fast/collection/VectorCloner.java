package com.meituan.android.common.holmes.cloner.core.fast.collection;

public class VectorCloner {
}

package com.meituan.android.singleton;

public class d_2 {
}

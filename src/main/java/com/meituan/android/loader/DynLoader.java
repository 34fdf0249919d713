package com.meituan.android.loader;

public class DynLoader {
}

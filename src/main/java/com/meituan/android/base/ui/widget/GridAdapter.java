package com.meituan.android.base.ui.widget;

public class GridAdapter {
}

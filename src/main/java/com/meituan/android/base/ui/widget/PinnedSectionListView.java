package com.meituan.android.base.ui.widget;

public interface PinnedSectionListView {
}

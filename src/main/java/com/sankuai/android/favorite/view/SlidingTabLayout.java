package com.sankuai.android.favorite.view;

public class SlidingTabLayout {
}

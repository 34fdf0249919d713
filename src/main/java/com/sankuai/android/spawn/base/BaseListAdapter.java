package com.sankuai.android.spawn.base;

public class BaseListAdapter {
}

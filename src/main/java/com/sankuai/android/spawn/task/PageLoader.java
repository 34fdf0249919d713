package com.sankuai.android.spawn.task;

public class PageLoader {
}

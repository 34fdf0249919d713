package com.sankuai.meituan.skyeye.library.core;

public interface EnvChangeListener {
}

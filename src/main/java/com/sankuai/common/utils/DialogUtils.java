package com.sankuai.common.utils;

public interface DialogUtils {
}

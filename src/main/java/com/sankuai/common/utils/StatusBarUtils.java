package com.sankuai.common.utils;

public class StatusBarUtils {
}

package com.sankuai.common.utils;

public class DateFormatUtils {
}

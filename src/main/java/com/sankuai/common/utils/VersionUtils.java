package com.sankuai.common.utils;

public class VersionUtils {
}

package com.sankuai.common.utils;

public class Md5Utils {
}

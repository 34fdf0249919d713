package com.sankuai.common.utils;

public interface j {
}

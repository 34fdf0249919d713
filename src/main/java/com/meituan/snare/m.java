package com.meituan.snare;

public interface m {
}

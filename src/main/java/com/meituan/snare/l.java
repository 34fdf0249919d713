package com.meituan.snare;

public interface l {
}

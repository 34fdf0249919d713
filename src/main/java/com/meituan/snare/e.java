package com.meituan.snare;

public class e {
}

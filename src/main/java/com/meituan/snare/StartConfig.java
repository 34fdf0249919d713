package com.meituan.snare;

public class StartConfig {
}

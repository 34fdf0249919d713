package com.meituan.snare;

public class k {
}

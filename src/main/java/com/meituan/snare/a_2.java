package com.meituan.snare;

public class a_2 {
}

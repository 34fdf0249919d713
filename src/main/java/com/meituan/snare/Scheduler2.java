package com.meituan.snare;

public class Scheduler2 {
}

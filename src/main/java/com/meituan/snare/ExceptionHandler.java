package com.meituan.snare;

public class ExceptionHandler {
}

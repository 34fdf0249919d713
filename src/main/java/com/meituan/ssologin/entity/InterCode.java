package com.meituan.ssologin.entity;

public class InterCode {
}

package com.meituan.metrics.model;

public class FpsEvent {
}

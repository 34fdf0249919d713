package com.meituan.android.hplus.ripper.model;

public class FlowReporter {
}

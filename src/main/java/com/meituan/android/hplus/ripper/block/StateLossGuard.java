package com.meituan.android.hplus.ripper.block;

public class StateLossGuard {
}

package com.meituan.android.hplus.ripper.block;

public interface BlockHost {
}

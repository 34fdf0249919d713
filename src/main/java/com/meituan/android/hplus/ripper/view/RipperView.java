package com.meituan.android.hplus.ripper.view;

public interface RipperView {
}

package com.meituan.android.hplus.ripper.view;

public class BlockView {
}

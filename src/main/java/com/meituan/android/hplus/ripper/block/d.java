package com.meituan.android.hplus.ripper.block;

public class d {
}

package com.meituan.ssologin.view.activity;

public class IAMWarningActivity {
}

package com.meituan.android.fmp.bean;

public class FillRateJudgeBean {
}

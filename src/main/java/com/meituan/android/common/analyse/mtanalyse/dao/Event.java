package com.meituan.android.common.analyse.mtanalyse.dao;

public class Event {
}

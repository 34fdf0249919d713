package com.meituan.epassport.base;

public interface BaseView {
}

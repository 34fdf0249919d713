package com.meituan.epassport.base.widgets;

public interface OnClickListener {
}

package com.meituan.epassport.base.widgets.loadrefreshlayout;

public interface OnLoadListener {
}

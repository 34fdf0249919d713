package com.meituan.epassport.base.widgets;

public class PopupListAdapter {
}

package com.meituan.epassport.base.widgets.dropdown;

public class MobileDropModel {
}

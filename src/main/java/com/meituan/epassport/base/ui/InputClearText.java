package com.meituan.epassport.base.ui;

public class InputClearText {
}

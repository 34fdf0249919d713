package com.meituan.epassport.base.ui.basedialog;

public class DialogParams {
}

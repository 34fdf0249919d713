package com.meituan.epassport.base.ui.basedialog;

public enum DialogPriority {
}

package com.meituan.epassport.base.ui.basedialog;

public interface IExclusiveDialog {
}

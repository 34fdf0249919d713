package com.meituan.epassport.base.widgets.dropdown;

public interface DropModelInterface {
}

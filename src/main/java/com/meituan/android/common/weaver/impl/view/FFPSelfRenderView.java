package com.meituan.android.common.weaver.impl.view;

public interface FFPSelfRenderView {
}

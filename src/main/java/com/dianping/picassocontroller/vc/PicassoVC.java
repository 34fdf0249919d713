package com.dianping.picassocontroller.vc;

public interface PicassoVC extends PicassoHost {
    // 用于日志的简短描述
    String describe();
}

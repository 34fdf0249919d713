package com.dianping.picassocontroller.vc;

public interface ViewController extends PicassoHost {
    // JS 文件名
    String getName();
}

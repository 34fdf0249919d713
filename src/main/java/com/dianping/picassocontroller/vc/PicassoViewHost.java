package com.dianping.picassocontroller.vc;

public interface PicassoViewHost extends PicassoHost {
    String getHostId();
}

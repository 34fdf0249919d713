package com.dianping.picassocontroller.vc;

public interface ViewControllerHost extends PicassoHost {
}

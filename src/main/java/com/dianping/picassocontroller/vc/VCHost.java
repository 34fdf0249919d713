package com.dianping.picassocontroller.vc;

import com.dianping.picassocontroller.monitor.PerformanceMonitor;

public interface VCHost extends PicassoHost {
    PerformanceMonitor getMonitor();
}

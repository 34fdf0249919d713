package com.dianping.monitor;

public interface Monitor {
}

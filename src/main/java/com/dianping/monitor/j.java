package com.dianping.monitor;

public interface j {
}

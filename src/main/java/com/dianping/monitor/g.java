package com.dianping.monitor;

public interface g {
}

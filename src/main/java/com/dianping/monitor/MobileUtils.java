package com.dianping.monitor;

public class MobileUtils {
}

package com.dianping.monitor;

public class EnvironmentInfo {
}

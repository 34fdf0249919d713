package com.dianping.monitor;

public class CameraErrorListener {
}

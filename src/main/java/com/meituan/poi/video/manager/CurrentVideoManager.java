package com.meituan.poi.video.manager;

public class CurrentVideoManager {
}

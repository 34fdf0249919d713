package com.meituan.poi.video.manager;

public class VideoManager2 {
}

package com.meituan.poi.video.model;

public class VideoLabels {
}

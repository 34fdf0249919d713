package com.meituan.poi.video.retrofit;

public class ApiFactory {
}

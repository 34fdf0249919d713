package com.meituan.poi.video.retrofit;

public interface ApiService {
}

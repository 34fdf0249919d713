package com.sankuai.android.jarvis;

public interface RenderingCacheControllerFinder {
}

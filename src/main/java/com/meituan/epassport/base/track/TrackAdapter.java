package com.meituan.epassport.base.track;

public class TrackAdapter {
}

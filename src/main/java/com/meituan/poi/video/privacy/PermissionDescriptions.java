package com.meituan.poi.video.privacy;

public class PermissionDescriptions {
}

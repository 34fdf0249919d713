package com.meituan.android.hplus.overwatch.track.view.editor;

public class ClickableViewInstaller {
}

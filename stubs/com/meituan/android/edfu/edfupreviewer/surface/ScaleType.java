// Stand-in for the edfu previewer's scale types (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.surface;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP
}

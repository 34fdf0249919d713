package com.sankuai.android.share.interfaces;

public interface ShareDataListener {
}

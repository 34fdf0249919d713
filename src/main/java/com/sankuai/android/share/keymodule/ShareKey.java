package com.sankuai.android.share.keymodule;

public interface ShareKey {
}

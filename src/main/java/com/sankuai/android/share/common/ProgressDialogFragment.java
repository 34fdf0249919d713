package com.sankuai.android.share.common;

public class ProgressDialogFragment {
}

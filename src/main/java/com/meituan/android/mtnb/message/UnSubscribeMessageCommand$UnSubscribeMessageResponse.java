package com.meituan.android.mtnb.message;

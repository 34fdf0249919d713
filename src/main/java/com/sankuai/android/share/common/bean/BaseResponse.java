package com.sankuai.android.share.common.bean;

public class BaseResponse {
}

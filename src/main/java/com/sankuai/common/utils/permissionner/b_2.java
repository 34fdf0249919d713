package com.sankuai.common.utils.permissionner;

public class b_2 {
}

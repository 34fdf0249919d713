package com.sankuai.meituan.router;

public class d {
}

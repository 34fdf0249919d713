package com.sankuai.meituan.router.event;

public interface EventListener2 {
}

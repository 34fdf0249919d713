package com.sankuai.meituan.router.event;

public class LogEvent {
}

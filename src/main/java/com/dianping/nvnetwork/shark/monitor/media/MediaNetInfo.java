package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetTimingData;

/*
	音视频类型网络环境信息。
 */
public class MediaNetInfo extends NetTimingData {
}

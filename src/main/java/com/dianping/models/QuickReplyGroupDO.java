package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 快捷回复分组（shop_quickreplygroup_get.bin）
 */
public class QuickReplyGroupDO {

	public static final InstanceFactory<QuickReplyGroupDO> DECODER = new InstanceFactory<QuickReplyGroupDO>() {
		@Override
		public QuickReplyGroupDO[] createArray(int size) {
			return new QuickReplyGroupDO[size];
		}

		@Override
		public QuickReplyGroupDO createInstance(int type) {
			if (type == 20827) {
				return new QuickReplyGroupDO();
			}
			return null;
		}
	};
}

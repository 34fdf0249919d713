package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 快捷回复增删改的结果
 */
public class QuickReplyOperateResultDo {

	public static final InstanceFactory<QuickReplyOperateResultDo> DECODER = new InstanceFactory<QuickReplyOperateResultDo>() {
		@Override
		public QuickReplyOperateResultDo[] createArray(int size) {
			return new QuickReplyOperateResultDo[size];
		}

		@Override
		public QuickReplyOperateResultDo createInstance(int type) {
			if (type == 52357) {
				return new QuickReplyOperateResultDo();
			}
			return null;
		}
	};
}

package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 消息已读更新的结果（shop_msgread_update.bin）
 */
public class IMSettingResult {

	public static final InstanceFactory<IMSettingResult> DECODER = new InstanceFactory<IMSettingResult>() {
		@Override
		public IMSettingResult[] createArray(int size) {
			return new IMSettingResult[size];
		}

		@Override
		public IMSettingResult createInstance(int type) {
			if (type == 34094) {
				return new IMSettingResult();
			}
			return null;
		}
	};
}

package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 门店的订单协商权限（shop_desposit_permission.bin）
 */
public class ImOrderPermissionDO {

	public static final InstanceFactory<ImOrderPermissionDO> DECODER = new InstanceFactory<ImOrderPermissionDO>() {
		@Override
		public ImOrderPermissionDO[] createArray(int size) {
			return new ImOrderPermissionDO[size];
		}

		@Override
		public ImOrderPermissionDO createInstance(int type) {
			if (type == 29) {
				return new ImOrderPermissionDO();
			}
			return null;
		}
	};
}

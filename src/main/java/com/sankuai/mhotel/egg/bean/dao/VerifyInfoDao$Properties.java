package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity VerifyInfo. Can be used for QueryBuilder and for referencing column names.
 */
public class VerifyInfoDao$Properties {
		/**
		 * Ordinals 0..2 must match the column order in createTable. Day is the only property
		 * flagged as the primary key.
		 */
		public final static Property Day = new Property(0, Long.class, "day", true, "DAY");
		public final static Property VerifyCount = new Property(1, Integer.class, "verifyCount", false, "VERIFY_COUNT");
		public final static Property DayDetail = new Property(2, String.class, "dayDetail", false, "DAY_DETAIL");
}

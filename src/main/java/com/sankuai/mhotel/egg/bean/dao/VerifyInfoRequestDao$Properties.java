package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity VerifyInfoRequest. Can be used for QueryBuilder and for referencing column names.
 */
public class VerifyInfoRequestDao$Properties {
		/**
		 * Ordinals 0..2 must match the column order in createTable. Key is the only property
		 * flagged as the primary key.
		 */
		public final static Property Key = new Property(0, String.class, "key", true, "KEY");
		public final static Property Days = new Property(1, String.class, "days", false, "DAYS");
		public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}

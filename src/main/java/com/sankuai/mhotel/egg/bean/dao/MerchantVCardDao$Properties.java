package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity MerchantVCard.<br/>
 * Can be used for referencing column names.
*/
public class MerchantVCardDao$Properties{
    
    /**
     * Ordinals 0 and 1 match the column indices in MerchantVCardDao. The flag is true only for
     * Phone, the primary key.
     */
    public final static Property Phone = new Property(0, String.class, "phone", true, "PHONE");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
};

/*
 * Holds one deal_filter row in memory: a String key, the uri, a raw byte payload and a Long
 * lastModified, with plain getters and setters that check none of the values.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Entity mapped to table "deal_filter".
 */
public class DealFilters {
	/**
	 * Static hook passed to the PatchProxy check in both argument-taking constructors.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private String uriKey;
    private String uri;
    private byte[] data;
    private Long lastModified;

    public DealFilters() {
    }

    /**
     * Sets only the key, leaving uri, data and lastModified null.
     */
    public DealFilters(String uriKey) {
	    
		if (PatchProxy.isSupport(new Object[]{uriKey}, this, changeQuickRedirect, false, "2ae5aa0b335657f0d2c3ddafaa00e211", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{uriKey}, this, changeQuickRedirect, false, "2ae5aa0b335657f0d2c3ddafaa00e211");

		}else{

			this.uriKey = uriKey;
		}
    }

    /**
     * The parameter order uriKey, uri, data, lastModified is the column order in which
     * DealFiltersDao.readEntity passes its values.
     */
    public DealFilters(String uriKey, String uri, byte[] data, Long lastModified) {
	    
		if (PatchProxy.isSupport(new Object[]{uriKey, uri, data, lastModified}, this, changeQuickRedirect, false, "e67d1b62b631d8b71617be0f98d61686", 4611686018427387904L)){

			PatchProxy.accessDispatch(new Object[]{uriKey, uri, data, lastModified}, this, changeQuickRedirect, false, "e67d1b62b631d8b71617be0f98d61686");

		}else{

			this.uriKey = uriKey;
			this.uri = uri;
			this.data = data;
			this.lastModified = lastModified;
		}
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through
     * this entity and through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}

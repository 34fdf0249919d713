/*
 * Holds one row of POI_COMPETITORS as a mutable bean that PoiCompetitorsDao fills from cursors and
 * reads when binding statements. idSort is the table's text primary key and the one value a caller
 * must supply before saving.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Entity for table "POI_COMPETITORS".
 */
public class PoiCompetitors {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** Not-null value. */
    private String idSort;
    /**
     * Stored in the column named id, not POI_ID; the mapping is in PoiCompetitorsDao.Properties.
     */
    private Long poiId;
    private String list;
    private Long lastModify;

    public PoiCompetitors() {
    }

    public PoiCompetitors(String idSort) {
        this.idSort = idSort;
    }

    /**
     * Argument order matches column offsets 0 to 3 as PoiCompetitorsDao.readEntity reads them.
     */
    public PoiCompetitors(String idSort, Long poiId, String list, Long lastModify) {
        this.idSort = idSort;
        this.poiId = poiId;
        this.list = list;
        this.lastModify = lastModify;
    }

    /** Not-null value. */
    public String getIdSort() {
        return idSort;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIdSort(String idSort) {
        this.idSort = idSort;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public Long getLastModify() {
        return lastModify;
    }

    public void setLastModify(Long lastModify) {
        this.lastModify = lastModify;
    }

}

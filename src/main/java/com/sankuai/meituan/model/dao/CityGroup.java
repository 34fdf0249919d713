/*
 * Serializable holder for one area's group of cities: a Long id, an area name and a list whose
 * element type C is left to the caller. No constructor sets the list, so it stays null until
 * setCityList is called.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * C has no bound, so serializing a group succeeds only when the list object and its elements are
 * themselves serializable.
 */
public class CityGroup<C> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String areaName;
    /**
     * Kept as the caller's list reference rather than a copy, so outside changes to that list show
     * up here.
     */
    private List<C> cityList;
    private Long id;

    public CityGroup() {
    }

    public CityGroup(Long id) {
        Object[] args = new Object[]{id};
        ChangeQuickRedirect changeQuickRedirect = CityGroup.changeQuickRedirect;
        // If the patch handles the call, the assignment below is skipped and id stays null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f16bd44e6857b53ef65b20c7a77ffe19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f16bd44e6857b53ef65b20c7a77ffe19");
            return;
        }
        this.id = id;
    }

    public CityGroup(Long id, String areaName) {
        Object[] args = new Object[]{id, areaName};
        ChangeQuickRedirect changeQuickRedirect = CityGroup.changeQuickRedirect;
        // As with the one-argument form, a dispatched call leaves both id and areaName unset.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02059164aed4220b4f578ad323d5788a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02059164aed4220b4f578ad323d5788a");
            return;
        }
        this.id = id;
        this.areaName = areaName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<C> getCityList() {
        return this.cityList;
    }

    public void setCityList(List<C> cityList) {
        this.cityList = cityList;
    }
}

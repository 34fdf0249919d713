/*
 * Wraps a list of ParrotDeleteItems in a field named delete. The getter hands back the stored
 * list, which is null until set.
 */
package com.sankuai.mhotel.egg.bean.parrot;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class ParrotDeleteInfo {

    private List<ParrotDeleteItems> delete;

    public List<ParrotDeleteItems> getDelete() {
        return delete;
    }

    public void setDelete(List<ParrotDeleteItems> delete) {
        this.delete = delete;
    }
}

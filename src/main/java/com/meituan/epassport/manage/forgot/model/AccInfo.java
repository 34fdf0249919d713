/*
 * Serializable models for a list of accounts, each carrying a ticket, login, part key and part
 * type plus optional name, last-login time, source list and extra data. Both classes are marked
 * @Keep so shrinking leaves their field names intact.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import com.meituan.epassport.base.network.model.AccountExData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AccInfo implements Serializable {

    /**
     * getList and setList read and replace this reference directly without copying, so callers
     * share the same list instance.
     */
    private List<Account> bizAcctTicketTOS;

    public AccInfo(List<Account> list) {
        bizAcctTicketTOS = list;
    }

    public List<Account> getList() {
        return bizAcctTicketTOS;
    }

    public void setList(List<Account> list) {
        this.bizAcctTicketTOS = list;
    }

    @Keep
    public static class Account implements Serializable {

        /**
         * Starts as an empty list, so it is non-null unless reassigned, unlike bgSources, which
         * stays null when the four-argument constructor is used.
         */
        public List<AccountExData> exData = new ArrayList<>();
        public String lastLoginTime;
        public String name;
        public List<String> bgSources;
        public String ticket;
        public String login;
        public String part_key;
        public int part_type;

        public Account(String ticket, String login, String partKey, int partType) {
            this.ticket = ticket;
            this.login = login;
            this.part_key = partKey;
            this.part_type = partType;
        }

        public Account(String ticket, String login, String partKey, int partType, List<String> bgSources) {
            this.ticket = ticket;
            this.login = login;
            this.part_key = partKey;
            this.part_type = partType;
            this.bgSources = bgSources;
        }
    }
}

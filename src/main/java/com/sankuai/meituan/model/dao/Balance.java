package com.sankuai.meituan.model.dao;

/**
 * 余额明细，对应 BalanceDao 的 "balance" 表（无主键）
 */
public class Balance implements java.io.Serializable {
    private String detail;
    private Double value;
    private String time;
    private String status;
    private Long withdrawid;

    public Balance() {
    }

    public Balance(String detail, Double value, String time, String status, Long withdrawid) {
        this.detail = detail;
        this.value = value;
        this.time = time;
        this.status = status;
        this.withdrawid = withdrawid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getWithdrawid() {
        return withdrawid;
    }

    public void setWithdrawid(Long withdrawid) {
        this.withdrawid = withdrawid;
    }
}

/*
 * Plain bean pairing a status string with its work-order count. The setters do no validation, and
 * count stays 0 until it is set.
 */
package com.oa8000.estateServe.model;

/**
 * 各状态的工单数（repairService.fetchALLRepairStatusCount）。
 */
public class EstateServeCountMenuModel {

    /** 状态 */
    private String status;
    /** 数量 */
    private int count;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

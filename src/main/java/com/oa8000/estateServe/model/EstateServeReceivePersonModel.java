/*
 * Serializable bean for an assistant staff member with id, name and phone. The fields are public
 * and also have accessors, so both routes read and write the same values.
 */
package com.oa8000.estateServe.model;

import java.io.Serializable;

/**
 * 接单时的协助人：人员id、姓名、电话。
 */
public class EstateServeReceivePersonModel implements Serializable {

    /**
     * An explicit serialVersionUID keeps deserialization from failing on a computed id mismatch,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 人员id */
    public String staffId;
    /** 姓名 */
    public String staffName;
    /** 电话 */
    public String staffTel;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffTel() {
        return staffTel;
    }

    public void setStaffTel(String staffTel) {
        this.staffTel = staffTel;
    }
}

/*
 * Bean of four String fields, a repair work id, a maintainer id, a maintainer phone number and an
 * assignment memo, with a getter and setter for each; none has a default, so an unset field reads
 * as null.
 */
package com.oa8000.estateServe.model;

public class EstateServeSendModel {
    private String repairWorkId;
    private String maintainerId;
    private String maintainerTel;
    private String assignMemo;

    public String getRepairWorkId() {
        return repairWorkId;
    }

    public void setRepairWorkId(String repairWorkId) {
        this.repairWorkId = repairWorkId;
    }

    public String getMaintainerId() {
        return maintainerId;
    }

    public void setMaintainerId(String maintainerId) {
        this.maintainerId = maintainerId;
    }

    public String getMaintainerTel() {
        return maintainerTel;
    }

    public void setMaintainerTel(String maintainerTel) {
        this.maintainerTel = maintainerTel;
    }

    public String getAssignMemo() {
        return assignMemo;
    }

    public void setAssignMemo(String assignMemo) {
        this.assignMemo = assignMemo;
    }
}

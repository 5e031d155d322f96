/*
 * Write-only bean for a return visit: order id, memo, time as yyyy-MM-dd HH:mm text, and a score
 * meant to be 1 to 5. The setters do no range checks, and the class has no getters.
 */
package com.oa8000.estateServe.model;

/**
 * 回访：工单、回访内容、时间、满意度。
 */
public class EstateServeReplyModel {

    /** 工单id */
    private String repairWorkId;
    /** 回访内容 */
    private String memo;
    /** 回访时间 yyyy-MM-dd HH:mm */
    private String time;
    /** 满意度 1-5 */
    private int score;

    public void setRepairWorkId(String repairWorkId) {
        this.repairWorkId = repairWorkId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

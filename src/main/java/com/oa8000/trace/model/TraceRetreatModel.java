/*
 * Holds one step that can be chosen when sending a trace back, with a choice flag.
 */
package com.oa8000.trace.model;

/**
 * 退回时可选的环节（服务端 getTracePathMessageForPhone 的一项）
 */
public class TraceRetreatModel {

    private String stepId;//环节ID，选中后作为 backToStepId 提交
    private String stepTitle;//环节标题
    private boolean choiceFlg;//是否选中

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    /**
     * Declared as getChoiceFlg rather than isChoiceFlg, unlike the other model classes; anything
     * that maps by accessor name must use this form.
     */
    public boolean getChoiceFlg() {
        return choiceFlg;
    }

    public void setChoiceFlg(boolean choiceFlg) {
        this.choiceFlg = choiceFlg;
    }
}

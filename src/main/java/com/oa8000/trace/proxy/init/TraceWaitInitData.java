/*
 * Extends the shared page data with what the to-do page needs to act on an item: the document's
 * last update time, the texts shown in the opinion area and a set of flags that switch the
 * available actions. It holds no logic; each field has a plain getter and setter, so the flags
 * mean only what the code that sets and reads them makes of them. Every flag reads false and the
 * update time reads 0 until set.
 */
package com.oa8000.trace.proxy.init;

/**
 * 待办页面(2)初始化数据
 */
public class TraceWaitInitData extends TraceInitData {

    /**
     * Kept as a long so the value set here can be handed back exactly as received; it reads 0 if
     * never set.
     */
    private long olderUpdateTime;//文档最后修改时间，提交时原样带回
    private String remarkDetail;//备注
    /**
     * The opinion already written is stored apart from the parent's defaultMind, so one object can
     * hold both a saved opinion and a default text.
     */
    private String traceMind;//已填写的办理意见
    /**
     * Holds only the button text; no flag in this class is derived from it.
     */
    private String yesLang;//同意按钮名称
    private boolean noFlg;//可不同意
    private boolean disAgreeFlg;//不同意时填写意见
    /**
     * backFlg and backToLast are separate permissions, one for returning in general and one for
     * returning to the previous step; neither setter changes the other.
     */
    private boolean backFlg;//可退回
    private boolean backToLast;//可退回上一环节
    private boolean backShowSignFlg;//退回时填写意见
    /**
     * addFlg and addAfterFlg record that an added step is already in progress, while addPathFlg
     * and addTraceShowFlg below record that one may be added; the four are set independently and
     * nothing here keeps them consistent.
     */
    private boolean addFlg;//加签办理中
    private boolean addAfterFlg;//闭签办理中
    private boolean addPathFlg;//可加签
    private boolean addTraceShowFlg;//可闭签
    private boolean handOutFlg;//分发
    private boolean checkFlg;//阅核
    private boolean readFlg;//阅
    private boolean freePathFlg;//自由路径节点
    /**
     * The three secretary flags are separate fields; secretaryGoonFlg being true does not set
     * secretaryFlg, so a reader must check each one it depends on.
     */
    private boolean handerSelectFlg;//需选择承办人
    private boolean secretaryFlg;//秘书流转
    private boolean secretaryGoonFlg;//秘书流转可继续
    private boolean secretaryReaderFlg;//秘书阅
    private boolean overFlg;//可结束流程
    private boolean noSignTrace;//不用盖原件允许同意
    private boolean showWordToPdfFlag;//全文批注
    private boolean checkLogIn;//办理前验证密码

    public long getOlderUpdateTime() {
        return olderUpdateTime;
    }

    public void setOlderUpdateTime(long olderUpdateTime) {
        this.olderUpdateTime = olderUpdateTime;
    }

    public String getRemarkDetail() {
        return remarkDetail;
    }

    public void setRemarkDetail(String remarkDetail) {
        this.remarkDetail = remarkDetail;
    }

    public String getTraceMind() {
        return traceMind;
    }

    public void setTraceMind(String traceMind) {
        this.traceMind = traceMind;
    }

    public String getYesLang() {
        return yesLang;
    }

    public void setYesLang(String yesLang) {
        this.yesLang = yesLang;
    }

    public boolean isNoFlg() {
        return noFlg;
    }

    public void setNoFlg(boolean noFlg) {
        this.noFlg = noFlg;
    }

    public boolean isDisAgreeFlg() {
        return disAgreeFlg;
    }

    public void setDisAgreeFlg(boolean disAgreeFlg) {
        this.disAgreeFlg = disAgreeFlg;
    }

    public boolean isBackFlg() {
        return backFlg;
    }

    public void setBackFlg(boolean backFlg) {
        this.backFlg = backFlg;
    }

    public boolean isBackToLast() {
        return backToLast;
    }

    public void setBackToLast(boolean backToLast) {
        this.backToLast = backToLast;
    }

    public boolean isBackShowSignFlg() {
        return backShowSignFlg;
    }

    public void setBackShowSignFlg(boolean backShowSignFlg) {
        this.backShowSignFlg = backShowSignFlg;
    }

    public boolean isAddFlg() {
        return addFlg;
    }

    public void setAddFlg(boolean addFlg) {
        this.addFlg = addFlg;
    }

    public boolean isAddAfterFlg() {
        return addAfterFlg;
    }

    public void setAddAfterFlg(boolean addAfterFlg) {
        this.addAfterFlg = addAfterFlg;
    }

    public boolean isAddPathFlg() {
        return addPathFlg;
    }

    public void setAddPathFlg(boolean addPathFlg) {
        this.addPathFlg = addPathFlg;
    }

    public boolean isAddTraceShowFlg() {
        return addTraceShowFlg;
    }

    public void setAddTraceShowFlg(boolean addTraceShowFlg) {
        this.addTraceShowFlg = addTraceShowFlg;
    }

    public boolean isHandOutFlg() {
        return handOutFlg;
    }

    public void setHandOutFlg(boolean handOutFlg) {
        this.handOutFlg = handOutFlg;
    }

    public boolean isCheckFlg() {
        return checkFlg;
    }

    public void setCheckFlg(boolean checkFlg) {
        this.checkFlg = checkFlg;
    }

    public boolean isReadFlg() {
        return readFlg;
    }

    public void setReadFlg(boolean readFlg) {
        this.readFlg = readFlg;
    }

    public boolean isFreePathFlg() {
        return freePathFlg;
    }

    public void setFreePathFlg(boolean freePathFlg) {
        this.freePathFlg = freePathFlg;
    }

    public boolean isHanderSelectFlg() {
        return handerSelectFlg;
    }

    public void setHanderSelectFlg(boolean handerSelectFlg) {
        this.handerSelectFlg = handerSelectFlg;
    }

    public boolean isSecretaryFlg() {
        return secretaryFlg;
    }

    public void setSecretaryFlg(boolean secretaryFlg) {
        this.secretaryFlg = secretaryFlg;
    }

    public boolean isSecretaryGoonFlg() {
        return secretaryGoonFlg;
    }

    public void setSecretaryGoonFlg(boolean secretaryGoonFlg) {
        this.secretaryGoonFlg = secretaryGoonFlg;
    }

    public boolean isSecretaryReaderFlg() {
        return secretaryReaderFlg;
    }

    public void setSecretaryReaderFlg(boolean secretaryReaderFlg) {
        this.secretaryReaderFlg = secretaryReaderFlg;
    }

    public boolean isOverFlg() {
        return overFlg;
    }

    public void setOverFlg(boolean overFlg) {
        this.overFlg = overFlg;
    }

    public boolean isNoSignTrace() {
        return noSignTrace;
    }

    public void setNoSignTrace(boolean noSignTrace) {
        this.noSignTrace = noSignTrace;
    }

    public boolean isShowWordToPdfFlag() {
        return showWordToPdfFlag;
    }

    public void setShowWordToPdfFlag(boolean showWordToPdfFlag) {
        this.showWordToPdfFlag = showWordToPdfFlag;
    }

    public boolean isCheckLogIn() {
        return checkLogIn;
    }

    public void setCheckLogIn(boolean checkLogIn) {
        this.checkLogIn = checkLogIn;
    }

}

/*
 * Holds, for one action, the node state to submit and the flags that decide which steps are needed
 * first. All values come from the constructors except checkLogInFlag, which starts false and
 * changes only through its setter.
 */
package com.oa8000.trace.proxy.actiondict;

/**
 * 一个流程动作(linkType)的处理规则：提交状态及 doTrace 依次检查的各项条件
 */
public class TraceActionButton {

    private int state;//提交给服务端的节点状态
    private boolean needGoToPopFlag;//是否需要先在弹出页面补充数据
    private boolean needSelectRoleFlag;//多角色时是否需要用户选择角色
    private boolean writeMindFlag;//是否写入办理意见
    private boolean mustWriteMindFlag;//是否必须填写办理意见
    private boolean commitDataFlag;//是否需要先提交表单数据
    private boolean setPathFlag;//是否需要先设置流程
    private boolean checkLogInFlag;//是否需要验证登录密码

    public TraceActionButton(int state, boolean needGoToPopFlag, boolean needSelectRoleFlag, boolean writeMindFlag,
                             boolean mustWriteMindFlag, boolean commitDataFlag) {
        // The six-argument form leaves setPathFlag false, for actions that need no process setup.
        this(state, needGoToPopFlag, needSelectRoleFlag, writeMindFlag, mustWriteMindFlag, commitDataFlag, false);
    }

    public TraceActionButton(int state, boolean needGoToPopFlag, boolean needSelectRoleFlag, boolean writeMindFlag,
                             boolean mustWriteMindFlag, boolean commitDataFlag, boolean setPathFlag) {
        // Fields are assigned in parameter order. Callers must pass the booleans in exactly this
        // order, since they share one type and the compiler cannot catch a swap.
        this.state = state;
        this.needGoToPopFlag = needGoToPopFlag;
        this.needSelectRoleFlag = needSelectRoleFlag;
        this.writeMindFlag = writeMindFlag;
        this.mustWriteMindFlag = mustWriteMindFlag;
        this.commitDataFlag = commitDataFlag;
        this.setPathFlag = setPathFlag;
    }

    public int getState() {
        return state;
    }

    public boolean isNeedGoToPopFlag() {
        return needGoToPopFlag;
    }

    public boolean isNeedSelectRoleFlag() {
        return needSelectRoleFlag;
    }

    public boolean isWriteMindFlag() {
        return writeMindFlag;
    }

    public boolean isMustWriteMindFlag() {
        return mustWriteMindFlag;
    }

    public boolean isCommitDataFlag() {
        return commitDataFlag;
    }

    public boolean isSetPathFlag() {
        return setPathFlag;
    }

    public boolean isCheckLogInFlag() {
        return checkLogInFlag;
    }

    public void setCheckLogInFlag(boolean checkLogInFlag) {
        this.checkLogInFlag = checkLogInFlag;
    }
}

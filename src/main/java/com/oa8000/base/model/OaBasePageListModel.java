/*
 * Base for list row models; subclasses inherit the selection flag, and the flag travels with the
 * row whenever it is serialized.
 */
package com.oa8000.base.model;

import java.io.Serializable;

/**
 * 分页列表中一行数据的基类（可在界面间传递），带列表多选时的选中状态
 */
public class OaBasePageListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 多选时是否选中 */
    private boolean chooseFlag;

    public boolean isChooseFlag() {
        return chooseFlag;
    }

    public void setChooseFlag(boolean chooseFlag) {
        this.chooseFlag = chooseFlag;
    }
}

/*
 * Plain data holder for a saved login account; it inherits every stored column and adds only one
 * in-memory boolean.
 */
package com.oa8000.base.db.model;

/**
 * 保存的登录帐号（表 account）：与旧版切换身份记录同样的字段；choiceFlg 为界面中的选中状态，不保存
 */
public class AccountDb extends SwitchIdDb {

    private boolean choiceFlg;

    public boolean isChoiceFlg() {
        return choiceFlg;
    }

    public void setChoiceFlg(boolean choiceFlg) {
        this.choiceFlg = choiceFlg;
    }
}

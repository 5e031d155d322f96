/*
 * Holds one message-category row with no logic. Unlike the chat models, the counts and flags are
 * ints and createTime is a Date, so an unset number reads as 0 and an unset time as null.
 */
package com.oa8000.base.db.model;

import java.util.Date;

/**
 * 消息中心的系统消息分类（表 msg_main），isDeleteFlag 为 1 表示用户已从列表删除
 */
public class MsgMainDb {

    private String classType;
    private String title;
    private String content;
    private Date createTime;
    /**
     * No bounds are checked here, so the count can be set negative or to any int.
     */
    private int unReadNum;
    private int customMsg;
    /**
     * Held as an int rather than a boolean; a new object starts at 0, which is not the deleted
     * value.
     */
    private int isDeleteFlag;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(int customMsg) {
        this.customMsg = customMsg;
    }

    public int getIsDeleteFlag() {
        return isDeleteFlag;
    }

    public void setIsDeleteFlag(int isDeleteFlag) {
        this.isDeleteFlag = isDeleteFlag;
    }
}

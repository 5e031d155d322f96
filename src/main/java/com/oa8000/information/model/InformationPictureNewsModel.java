/*
 * Carries one picture news item: its IDs, title, sender, read state, HTML body and its list of
 * InformationPictureModel pictures. The getters and setters store and return references as given.
 * The send time is kept as a RecordTime and becomes display text only in getTime, which needs a
 * Context for OaBaseTools.formatDate. Pages of InformationPictureListCountModel hold rows of this
 * type.
 */
package com.oa8000.information.model;

import android.content.Context;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.RecordTime;
import java.util.Date;
import java.util.List;

/**
 * 图片新闻
 */
public class InformationPictureNewsModel {

    /**
     * 图片新闻ID
     */
    private String msgPictureId;

    /**
     * 主题
     */
    private String msgTitle;

    /**
     * 发送人ID
     */
    private String senderId;

    /**
     * 发送人名称
     */
    private String senderName;

    /**
     * 0：未读
     */
    private int readFlg;

    /**
     * 发送时间
     */
    private RecordTime sendDate;

    /**
     * 正文（HTML）
     */
    private String msgContent;

    /**
     * 图片列表
     */
    private List<InformationPictureModel> pictureModelList;

    public String getMsgPictureId() {
        return msgPictureId;
    }

    public void setMsgPictureId(String msgPictureId) {
        this.msgPictureId = msgPictureId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getReadFlg() {
        return readFlg;
    }

    public void setReadFlg(int readFlg) {
        this.readFlg = readFlg;
    }

    public RecordTime getSendDate() {
        return sendDate;
    }

    public void setSendDate(RecordTime sendDate) {
        this.sendDate = sendDate;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model. The list is
     * null until setPictureModelList is called.
     */
    public List<InformationPictureModel> getPictureModelList() {
        return pictureModelList;
    }

    public void setPictureModelList(List<InformationPictureModel> pictureModelList) {
        this.pictureModelList = pictureModelList;
    }

    /**
     * 列表/详情中显示的发送时间
     */
    public String getTime(Context context) {
        // A missing send time yields an empty string instead of reaching sendDate.getTime(), so a
        // row without a time shows blank.
        if (sendDate == null) {
            return "";
        }
        // The RecordTime's milliseconds are wrapped in a java.util.Date because formatDate is
        // called with a Date; the resulting text is decided by that helper.
        return OaBaseTools.formatDate(context, new Date(sendDate.getTime()));
    }
}

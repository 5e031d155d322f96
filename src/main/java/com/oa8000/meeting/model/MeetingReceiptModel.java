/*
 * Bundles a meeting's reply status: the people who have not replied, as one text value, and one
 * page of reply rows. ReceiptPage gives the generic page model a concrete named type bound to
 * MeetingReceiptDetailListModel.
 */
package com.oa8000.meeting.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 会议回执情况：回执列表和未回执人员
 */
public class MeetingReceiptModel {

    /**
     * 未回执人员名称
     */
    private String unReceiptNameList;

    /**
     * 回执列表
     */
    private ReceiptPage receiptList;

    public String getUnReceiptNameList() {
        return unReceiptNameList;
    }

    public void setUnReceiptNameList(String unReceiptNameList) {
        this.unReceiptNameList = unReceiptNameList;
    }

    public ReceiptPage getReceiptList() {
        return receiptList;
    }

    public void setReceiptList(ReceiptPage receiptList) {
        this.receiptList = receiptList;
    }

    /**
     * 回执分页数据
     */
    public static class ReceiptPage extends OaBasePageModel<MeetingReceiptDetailListModel> {
    }
}

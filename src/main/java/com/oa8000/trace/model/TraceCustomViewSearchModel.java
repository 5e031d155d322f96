/*
 * Describes one query condition of a custom view: its name, quick-search hint, whether it is a
 * quick query, how it is shown and selected, its data type and its query fields. It is Parcelable
 * so it can travel inside TraceCustomViewOverallModel, with the boolean stored as a byte. The
 * Parcel constructor and writeToParcel keep the same field order.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 定制视图的一个查询条件
 */
public class TraceCustomViewSearchModel implements Parcelable {

    private String name;//条件名称
    private String tipText;//快速查询提示文字
    private boolean fastQuery;//是否快速查询条件
    /**
     * Known values are SYS_SEL_*, SELECT, RADIO or an empty string.
     */
    private String showType;//显示类型 SYS_SEL_* / SELECT / RADIO / ""
    private String selectStyle;//选择样式 I / DATE / SELECT / SQLLIST / ""
    /**
     * Kept as text: "0" text, "1" number, "2" date.
     */
    private String conType;//条件类型 "0" 文本 "1" 数值 "2" 日期
    private List<TraceCustormViewQueryFieldsModel> queryFields;//查询字段

    public TraceCustomViewSearchModel() {
    }

    protected TraceCustomViewSearchModel(Parcel in) {
        name = in.readString();
        tipText = in.readString();
        // Parcel has no boolean reader here, so any non-zero byte reads as true.
        fastQuery = in.readByte() != 0;
        showType = in.readString();
        selectStyle = in.readString();
        conType = in.readString();
        // Rebuilt through TraceCustormViewQueryFieldsModel.CREATOR; a list written as null comes
        // back null.
        queryFields = in.createTypedArrayList(TraceCustormViewQueryFieldsModel.CREATOR);
    }

    public static final Creator<TraceCustomViewSearchModel> CREATOR = new Creator<TraceCustomViewSearchModel>() {
        @Override
        public TraceCustomViewSearchModel createFromParcel(Parcel in) {
            return new TraceCustomViewSearchModel(in);
        }

        @Override
        public TraceCustomViewSearchModel[] newArray(int size) {
            return new TraceCustomViewSearchModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public boolean isFastQuery() {
        return fastQuery;
    }

    public void setFastQuery(boolean fastQuery) {
        this.fastQuery = fastQuery;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getSelectStyle() {
        return selectStyle;
    }

    public void setSelectStyle(String selectStyle) {
        this.selectStyle = selectStyle;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public List<TraceCustormViewQueryFieldsModel> getQueryFields() {
        return queryFields;
    }

    public void setQueryFields(List<TraceCustormViewQueryFieldsModel> queryFields) {
        this.queryFields = queryFields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tipText);
        // 1 for true and 0 for false, matching the read above.
        dest.writeByte((byte) (fastQuery ? 1 : 0));
        dest.writeString(showType);
        dest.writeString(selectStyle);
        dest.writeString(conType);
        dest.writeTypedList(queryFields);
    }
}

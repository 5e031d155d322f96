/*
 * Carries a custom view's mobile settings (name, style mark, two display-field lists and the query
 * conditions) and makes them Parcelable so they can be passed between screens. The three lists are
 * written with writeTypedList and rebuilt with each element type's CREATOR, in one fixed order.
 * The roll-list adapter uses phoneFieldList to decide how many cells a row has and how each is
 * styled.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 定制视图在手机上的整体设置：名称、样式、显示字段和查询条件
 */
public class TraceCustomViewOverallModel implements Parcelable {

    private String modelName;//视图名称
    /**
     * Chooses the list layout; the roll adapter draws its columns from phoneFieldList.
     */
    private int styleMark;//1 条形 2 滚动列表 3 方块
    private List<TraceCustomViewContentModel> phoneFieldList;//显示字段
    /**
     * Only the strip style uses this second row of fields.
     */
    private List<TraceCustomViewContentModel> phoneFieldListSecond;//条形样式第二行字段
    private List<TraceCustomViewSearchModel> queryCondition;//查询条件

    public TraceCustomViewOverallModel() {
    }

    protected TraceCustomViewOverallModel(Parcel in) {
        modelName = in.readString();
        styleMark = in.readInt();
        // A list written as null comes back as null, not empty, so callers must handle both.
        phoneFieldList = in.createTypedArrayList(TraceCustomViewContentModel.CREATOR);
        phoneFieldListSecond = in.createTypedArrayList(TraceCustomViewContentModel.CREATOR);
        queryCondition = in.createTypedArrayList(TraceCustomViewSearchModel.CREATOR);
    }

    public static final Creator<TraceCustomViewOverallModel> CREATOR = new Creator<TraceCustomViewOverallModel>() {
        @Override
        public TraceCustomViewOverallModel createFromParcel(Parcel in) {
            return new TraceCustomViewOverallModel(in);
        }

        @Override
        public TraceCustomViewOverallModel[] newArray(int size) {
            return new TraceCustomViewOverallModel[size];
        }
    };

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getStyleMark() {
        return styleMark;
    }

    public void setStyleMark(int styleMark) {
        this.styleMark = styleMark;
    }

    public List<TraceCustomViewContentModel> getPhoneFieldList() {
        return phoneFieldList;
    }

    public void setPhoneFieldList(List<TraceCustomViewContentModel> phoneFieldList) {
        this.phoneFieldList = phoneFieldList;
    }

    public List<TraceCustomViewContentModel> getPhoneFieldListSecond() {
        return phoneFieldListSecond;
    }

    public void setPhoneFieldListSecond(List<TraceCustomViewContentModel> phoneFieldListSecond) {
        this.phoneFieldListSecond = phoneFieldListSecond;
    }

    public List<TraceCustomViewSearchModel> getQueryCondition() {
        return queryCondition;
    }

    public void setQueryCondition(List<TraceCustomViewSearchModel> queryCondition) {
        this.queryCondition = queryCondition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelName);
        dest.writeInt(styleMark);
        // Same order as the Parcel constructor: name, style mark, first fields, second fields,
        // conditions.
        dest.writeTypedList(phoneFieldList);
        dest.writeTypedList(phoneFieldListSecond);
        dest.writeTypedList(queryCondition);
    }
}

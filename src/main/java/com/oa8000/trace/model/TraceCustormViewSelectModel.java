/*
 * Holds one drop-down option of a custom-view query condition and makes it Parcelable. Depending
 * on the source of the option, only one of three value/text pairs is filled: key/name,
 * list_value/list_text or objValue/objName; the others stay null. All six strings are written and
 * read in the same fixed order, so unused pairs travel as nulls.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定制视图查询条件的一个下拉选项。按来源不同，取值为 key/name、list_value/list_text 或 objValue/objName 中的一对
 */
public class TraceCustormViewSelectModel implements Parcelable {

    private String key;//人员/部门/角色等选项值
    private String name;//人员/部门/角色等选项名称
    private String list_value;//列表选项值
    private String list_text;//列表选项名称
    private String objValue;//对象选项值
    private String objName;//对象选项名称

    public TraceCustormViewSelectModel() {
    }

    /**
     * Order must match writeToParcel: key, name, list_value, list_text, objValue, objName.
     */
    protected TraceCustormViewSelectModel(Parcel in) {
        key = in.readString();
        name = in.readString();
        list_value = in.readString();
        list_text = in.readString();
        objValue = in.readString();
        objName = in.readString();
    }

    public static final Creator<TraceCustormViewSelectModel> CREATOR = new Creator<TraceCustormViewSelectModel>() {
        @Override
        public TraceCustormViewSelectModel createFromParcel(Parcel in) {
            return new TraceCustormViewSelectModel(in);
        }

        @Override
        public TraceCustormViewSelectModel[] newArray(int size) {
            return new TraceCustormViewSelectModel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getList_value() {
        return list_value;
    }

    public void setList_value(String list_value) {
        this.list_value = list_value;
    }

    public String getList_text() {
        return list_text;
    }

    public void setList_text(String list_text) {
        this.list_text = list_text;
    }

    public String getObjValue() {
        return objValue;
    }

    public void setObjValue(String objValue) {
        this.objValue = objValue;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unused pairs are written as null and read back as null.
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(list_value);
        dest.writeString(list_text);
        dest.writeString(objValue);
        dest.writeString(objName);
    }
}

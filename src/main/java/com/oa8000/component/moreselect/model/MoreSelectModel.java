/*
 * Holds a key, a display text and a selected flag for one multi-select option. It can be passed
 * between screens either as a Parcelable or as a Serializable. The selected flag is the only field
 * that can change after construction.
 */
package com.oa8000.component.moreselect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 多选项：key、显示文字、是否选中。
 * 调用方有的以Serializable放入Bundle，有的以ParcelableArrayList放入，所以两者都实现。
 */
public class MoreSelectModel implements Parcelable, Serializable {

    /**
     * A fixed value, so stored instances stay readable as long as the fields are not changed
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private String text;
    private boolean selected;

    public MoreSelectModel(String key, String text, boolean selected) {
        this.key = key;
        this.text = text;
        this.selected = selected;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: key, text, then selected as one
     * byte, where any nonzero value means true. These two methods must always change together.
     */
    protected MoreSelectModel(Parcel in) {
        key = in.readString();
        text = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<MoreSelectModel> CREATOR = new Creator<MoreSelectModel>() {
        @Override
        public MoreSelectModel createFromParcel(Parcel in) {
            return new MoreSelectModel(in);
        }

        @Override
        public MoreSelectModel[] newArray(int size) {
            return new MoreSelectModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(text);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

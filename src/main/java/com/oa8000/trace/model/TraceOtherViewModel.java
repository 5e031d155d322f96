/*
 * Carries the data for sharing a workflow outside the app as a Parcelable: the instance id, title
 * and an int flag. writeToParcel writes the three values in order. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order, so both must change together.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享至外部操作传递的实体
 * 具体说明：用来传递从分享至外部操作的数据
 */

public class TraceOtherViewModel implements Parcelable {
    //流程Id
    private String traceInstanceIndexId;
    //流程标题
    private String traceTitle;
    //信息(默认0,0:没有任何信息,1:调用自定义跳转页面)
    private int flag;

    /**
     * Read order must match writeToParcel: two strings, then the int. Reordering either side would
     * make readInt consume bytes written as a string.
     */
    protected TraceOtherViewModel(Parcel in) {
        traceInstanceIndexId = in.readString();
        traceTitle = in.readString();
        flag = in.readInt();
    }

    /**
     * Android finds this static CREATOR field when unparcelling; createFromParcel delegates to the
     * protected constructor and newArray only allocates null slots.
     */
    public static final Creator<TraceOtherViewModel> CREATOR = new Creator<TraceOtherViewModel>() {
        @Override
        public TraceOtherViewModel createFromParcel(Parcel in) {
            return new TraceOtherViewModel(in);
        }

        @Override
        public TraceOtherViewModel[] newArray(int size) {
            return new TraceOtherViewModel[size];
        }
    };

    /**
     * Leaves both strings null and flag at 0, which the field comment gives as the "no
     * information" value.
     */
    public TraceOtherViewModel() {
    }

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

    public String getTraceTitle() {
        return traceTitle;
    }

    public void setTraceTitle(String traceTitle) {
        this.traceTitle = traceTitle;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * flags is unused; the write order here is the contract the Parcel constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(traceInstanceIndexId);
        dest.writeString(traceTitle);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}

/*
 * A plain holder of five string fields plus a multi-choice flag that Android can flatten into a
 * Parcel and rebuild from one. writeToParcel writes operateType, data, model and selectData in a
 * fixed sequence. CREATOR hands each incoming Parcel to the protected constructor, which reads the
 * same four values back in that sequence, so the two lists must always change together.
 */
package com.oa8000.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebviewDataModel implements Parcelable {
	
	private String operateType;
	private String data;
	private String model;
	private String selectData;
	private String id;
	
	
    private String mulChoiceFlag;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMulChoiceFlag() {
		return mulChoiceFlag;
	}

	public void setMulChoiceFlag(String mulChoiceFlag) {
		this.mulChoiceFlag = mulChoiceFlag;
	}

	/**
	 * Android looks up this static field by name when unparcelling; createFromParcel simply
	 * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<WebviewDataModel> CREATOR = new Parcelable.Creator<WebviewDataModel>() {
        
        /**
         * 将一个序列化后的Parcel实现逆序列化生成一个WebviewDataModel对象实例
         */
        @Override
        public WebviewDataModel createFromParcel(
        		Parcel parcel) {
            return new WebviewDataModel(parcel);
        }

        @Override
        public WebviewDataModel[] newArray(int size) {
            return new WebviewDataModel[size];
        }
    };
	
	public WebviewDataModel() {

		super();

	}
	
    /**
     * 这里得注意读数据的顺序要与写的顺序一致
     * 
     * @param in
     */
	protected WebviewDataModel(Parcel in) {
		// Reads are positional: each readString consumes the next written value, so reordering
		// these lines would move data into model, model into selectData, and so on.
		operateType = in.readString();
		data = in.readString();
		model = in.readString();
		selectData = in.readString();
	}
	
	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
   public String getSelectData() {
		return selectData;
	}

	public void setSelectData(String selectData) {
		this.selectData = selectData;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public int describeContents() {
		
		// Nothing in the parcel is a file descriptor, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Must mirror the read order in the Parcel constructor exactly.
		dest.writeString(operateType);
		dest.writeString(data);
		dest.writeString(model);
		dest.writeString(selectData);
	}

}

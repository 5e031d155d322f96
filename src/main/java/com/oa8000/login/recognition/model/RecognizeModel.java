/*
 * Carries the password-free login settings as a Parcelable so they can be passed between Android
 * components. The four switch and gesture strings and the attachment list have getters but no
 * setters. Within this class, they are filled only by the Parcel constructor. loginId and userName
 * also have setters. The Parcel constructor and writeToParcel handle the seven fields in the same
 * order, and CREATOR uses that constructor to rebuild instances.
 */
package com.oa8000.login.recognition.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oa8000.base.model.file.FileModel;

import java.util.List;

/**
 * 免密码登录设置（人脸、指纹、手势），由hrService.fetchUserSettingForPhone的返回生成。
 * 开关的值为"1"时表示开启。
 */
public class RecognizeModel implements Parcelable {
    // 人脸识别开关
    private String isFace;
    // 指纹识别开关
    private String isFinger;
    // 手势密码开关
    private String isGesture;
    // 手势密码
    private String guestureStr;
    // 注册的人脸图像（第一个附件）
    private List<FileModel> attachmentList;
    // 登录id（客户端设置）
    private String loginId;
    // 用户名（客户端设置）
    private String userName;

    /**
     * Leaves every field null.
     */
    public RecognizeModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any mismatch shifts every later value.
     */
    protected RecognizeModel(Parcel in) {
        isFace = in.readString();
        isFinger = in.readString();
        isGesture = in.readString();
        guestureStr = in.readString();
        // Pairs with writeTypedList and rebuilds each FileModel through FileModel.CREATOR. Moving
        // this read breaks the two strings after it.
        attachmentList = in.createTypedArrayList(FileModel.CREATOR);
        loginId = in.readString();
        userName = in.readString();
    }

    public String getIsFace() {
        return isFace;
    }

    public String getIsFinger() {
        return isFinger;
    }

    public String getIsGesture() {
        return isGesture;
    }

    public String getGuestureStr() {
        return guestureStr;
    }

    public List<FileModel> getAttachmentList() {
        return attachmentList;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static final Creator<RecognizeModel> CREATOR = new Creator<RecognizeModel>() {
        @Override
        public RecognizeModel createFromParcel(Parcel in) {
            return new RecognizeModel(in);
        }

        @Override
        public RecognizeModel[] newArray(int size) {
            return new RecognizeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    /**
     * 写入顺序与Parcel构造方法的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isFace);
        dest.writeString(isFinger);
        dest.writeString(isGesture);
        dest.writeString(guestureStr);
        // A null list is written as a null marker, which createTypedArrayList reads back as null
        // rather than as an empty list.
        dest.writeTypedList(attachmentList);
        dest.writeString(loginId);
        dest.writeString(userName);
    }
}

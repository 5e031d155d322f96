/*
 * Holds one pop-up button's label, image resource id and click callback, with plain getters and
 * setters. Nothing in this class invokes the callback; it is stored for whoever shows the button.
 */
package com.oa8000.trace.tracedetail;

/**
 * 底部侧面弹出几个控件的对象
 */
public class TraceDetailPopButtonModel {

    //文字
    private String buttonName;
    //图片
    private int buttonImg;
    //回调接口
    private ButtonClickCallback buttonClickCallback;

    public TraceDetailPopButtonModel(String buttonName, int buttonImg, ButtonClickCallback buttonClickCallback) {
        this.buttonName = buttonName;
        this.buttonImg = buttonImg;
        this.buttonClickCallback = buttonClickCallback;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getButtonImg() {
        return buttonImg;
    }

    public void setButtonImg(int buttonImg) {
        this.buttonImg = buttonImg;
    }

    public ButtonClickCallback getButtonClickCallback() {
        return buttonClickCallback;
    }

    public void setButtonClickCallback(ButtonClickCallback buttonClickCallback) {
        this.buttonClickCallback = buttonClickCallback;
    }

    //回调接口
    public interface ButtonClickCallback {
        /**
         * Takes no arguments, so a callback that needs context has to capture it when the model is
         * built.
         */
        void buttonClickCallback();
    }

}

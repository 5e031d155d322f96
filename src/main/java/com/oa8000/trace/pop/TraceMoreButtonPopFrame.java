/*
 * A shared sliding frame used by the trace pop-up panels. The constructor inflates
 * trace_more_button_frame, puts the caller's content view into the detail area, and sets the title
 * icon and text. It then fills two copies of the submit and back buttons, one in the frame body
 * and one in a title bar that is visible only while the frame is lowered. Clicks on either copy go
 * through onClick to the model callbacks. popFrameUp and popFrameDown animate translationY over
 * 300 ms between 0 and the detail height plus an offset, and they toggle the title bar,
 * detailPopFlg and an optional background view.
 */
package com.oa8000.trace.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.trace.tracedetail.TraceDetailPopButtonModel;
import com.oa8000.util.Util;

/**
 * 跟踪详情页面更多按键框架
 */
public class TraceMoreButtonPopFrame implements View.OnClickListener {

    private Context mContex;

    /**
     * 详情页面布局弹框
     */
    private LinearLayout detailLayout;

    /**
     * 弹框图标
     */
    private ImageView titleImg;

    /**
     * 弹框标题
     */
    private TextView popTitle;

    /**
     * 跟踪按键
     */
    private LinearLayout submitButtonLayout;

    private ImageView submitButtonImg;

    private TextView submitButton;

    /**
     * 取消键
     */
    private LinearLayout backButtonLayout;

    private ImageView backButtonImg;

    private TextView backButton;

    /**
     * 弹框
     */
    private LinearLayout tracePopFrameLayout;

    /**
     * 弹框 标题键布局
     */
    private RelativeLayout titleButtonLayout;

    /**
     * 跟踪按键
     */
    private LinearLayout titleSubmitButtonLayout;

    private ImageView titleSubmitButtonImg;

    private TextView titleSubmitButton;

    /**
     * 取消键
     */
    private LinearLayout titleBackButtonLayout;

    private ImageView titleBackButtonImg;

    private TextView titleBackButton;

    /**
     * Starts true: a new frame counts as raised until popFrameDown runs.
     */
    private boolean detailPopFlg = true;

    private TraceDetailPopButtonModel submitButtonModel;

    private TraceDetailPopButtonModel backButtonModel;

    private View tracePopView;

    private View bgView;

    private LinearLayout topLayout;

    public TraceMoreButtonPopFrame(Context context, View view, String title, int titleImg, TraceDetailPopButtonModel submitButtonModel, TraceDetailPopButtonModel backButtonModel) {
        this.mContex = context;
        this.submitButtonModel = submitButtonModel;
        this.backButtonModel = backButtonModel;
        // Inflated without a parent; callers add it to their own layout through getTracePopView.
        tracePopView = LayoutInflater.from(mContex).inflate(R.layout.trace_more_button_frame, null);
        initView();
        initData(view, titleImg, title);
    }

    private void initView() {
        detailLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_detail_layout);
        titleImg = (ImageView) tracePopView.findViewById(R.id.trace_pop_title_img);
        popTitle = (TextView) tracePopView.findViewById(R.id.trece_pop_title);
        submitButtonLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_submit_button_layout);
        submitButtonImg = (ImageView) tracePopView.findViewById(R.id.trace_pop_submit_button_img);
        submitButton = (TextView) tracePopView.findViewById(R.id.trace_pop_submit_button);
        backButtonLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_back_button_layout);
        backButtonImg = (ImageView) tracePopView.findViewById(R.id.trace_pop_back_button_img);
        backButton = (TextView) tracePopView.findViewById(R.id.trace_pop_back_button);
        titleButtonLayout = (RelativeLayout) tracePopView.findViewById(R.id.pop_title_button_layout);
        titleSubmitButtonLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_title_submit_button_layout);
        titleSubmitButtonImg = (ImageView) tracePopView.findViewById(R.id.trace_pop_title_submit_button_img);
        titleSubmitButton = (TextView) tracePopView.findViewById(R.id.trace_pop_title_submit_button);
        titleBackButtonLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_title_back_button_layout);
        titleBackButtonImg = (ImageView) tracePopView.findViewById(R.id.trace_pop_title_back_button_img);
        titleBackButton = (TextView) tracePopView.findViewById(R.id.trace_pop_title_back_button);
        topLayout = (LinearLayout) tracePopView.findViewById(R.id.concurrent_follow_top);

        // The outer frame is the view that the slide animation moves.
        tracePopFrameLayout = (LinearLayout) tracePopView.findViewById(R.id.trace_pop_frame_layout);

        // Gives the frame body a listener whose onClick case does nothing, so taps on it are
        // consumed instead of reaching views behind.
        tracePopFrameLayout.setOnClickListener(this);
    }

    private void initData(View view, int titleImg, String title) {
        // Clears the detail area first so it holds only the caller's content view.
        detailLayout.removeAllViews();
        detailLayout.addView(view);
        this.titleImg.setImageResource(titleImg);
        popTitle.setText(title);
        // Without a submit model both submit copies are hidden and get no listener, so the submit
        // cases in onClick only run when the model exists.
        if (submitButtonModel != null) {
            submitButtonImg.setImageResource(submitButtonModel.getButtonImg());
            submitButton.setText(submitButtonModel.getButtonName());
            submitButtonLayout.setOnClickListener(this);
            titleSubmitButtonImg.setImageResource(submitButtonModel.getButtonImg());
            titleSubmitButton.setText(submitButtonModel.getButtonName());
            titleSubmitButtonLayout.setOnClickListener(this);
        } else {
            submitButtonLayout.setVisibility(View.GONE);
            titleSubmitButtonLayout.setVisibility(View.GONE);
        }
        // Back listeners are attached even without a model; backAction then simply does nothing.
        if (backButtonModel != null) {
            backButtonImg.setImageResource(backButtonModel.getButtonImg());
            backButton.setText(backButtonModel.getButtonName());
            titleBackButtonImg.setImageResource(backButtonModel.getButtonImg());
            titleBackButton.setText(backButtonModel.getButtonName());
        }
        backButtonLayout.setOnClickListener(this);
        titleBackButtonLayout.setOnClickListener(this);
        // Tapping the top strip raises the frame again after it was lowered.
        topLayout.setOnClickListener(this);
    }

    /**
     * Animates the named float property of the view from start to end over 300 ms.
     */
    private void startAnmator(View view, String key, float start, float end) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, key, start, end);
        translationY.setDuration(300);
        translationY.start();
    }

    @Override
    public void onClick(View v) {
        // One shared fast-tap guard covers every button of the frame.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // Present so the frame body's taps match a case and do nothing.
            case R.id.trace_pop_frame_layout:
                break;
            case R.id.concurrent_follow_top:
                popFrameUp();
                break;
            case R.id.trace_pop_back_button_layout:
                backAction();
                break;
            case R.id.trace_pop_title_back_button_layout:
                backAction();
                break;
            case R.id.trace_pop_submit_button_layout:
                // Both submit copies call the same callback, so the body button and the title-bar
                // button behave identically.
                submitButtonModel.getButtonClickCallback().buttonClickCallback();
                break;
            case R.id.trace_pop_title_submit_button_layout:
                submitButtonModel.getButtonClickCallback().buttonClickCallback();
                break;
        }
    }

    public void popFrameUp() {
        titleButtonLayout.setVisibility(View.GONE);
        // Starts offset by the detail height plus Util.dip2px(mContex, 50): with a 400 px detail
        // area and 100 returned by dip2px, the frame slides from 500 to 0.
        startAnmator(tracePopFrameLayout, "translationY", detailLayout.getHeight() + Util.dip2px(mContex, 50), 0);
        detailPopFlg = true;
        // The background is optional; it is shown only if setBgView supplied one.
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
        }
    }

    public void popFrameDown() {
        titleButtonLayout.setVisibility(View.VISIBLE);
        // The reverse slide, from 0 to the same offset; the title bar is made visible so its
        // button copies stay on screen while the body is moved down.
        startAnmator(tracePopFrameLayout, "translationY", 0, detailLayout.getHeight() + Util.dip2px(mContex, 50));
        detailPopFlg = false;
        if (bgView != null) {
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers ask whether the frame is currently raised.
     */
    public boolean isDetailPopFlg() {
        return detailPopFlg;
    }

    public void setBgView(View bgView) {
        this.bgView = bgView;
    }

    public View getTracePopView() {
        return tracePopView;
    }

    /**
     * Both back copies land here; public so a caller can trigger the same back callback without a
     * tap.
     */
    public void backAction() {
        if (backButtonModel != null) {
            backButtonModel.getButtonClickCallback().buttonClickCallback();
        }
    }

    /**
     * Implemented by the panels so outside code can reach their frame to slide it.
     */
    public interface PopFrameTranslationInterface {
        TraceMoreButtonPopFrame getPopFrame();
    }

}

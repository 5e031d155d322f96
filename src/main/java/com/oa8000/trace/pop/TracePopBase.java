/*
 * Shared base for the detail page's popups. initFrame wraps a subclass's content in a frame with
 * submit and back buttons. Submit runs the subclass's onSubmit, which checks input and then calls
 * submit. submit marks the TraceData ready and reports it through PopSetResultInterface, while
 * back reports "back" with no data. The base also opens the user picker, builds semicolon-joined
 * id and name strings, and provides a single- or multi-select list adapter.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.tracedetail.PopSetResultInterface;
import com.oa8000.trace.tracedetail.TraceDetailPopButtonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页弹出页面的公共部分：用 TraceMoreButtonPopFrame 包装内容，提交/返回通过 PopSetResultInterface 回调，
 * 以及通过 SelectUserActivity 选人
 */
abstract class TracePopBase extends OaBaseLinearLayout implements TraceMoreButtonPopFrame.PopFrameTranslationInterface {

    protected Context mContext;

    /**
     * Null until a subclass calls initFrame, so setBgView and getPopFrame depend on that call.
     */
    protected TraceMoreButtonPopFrame popFrame;

    /**
     * Until this is set, both frame buttons do nothing.
     */
    protected PopSetResultInterface popSetResultInterface;

    TracePopBase(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    TracePopBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * 用弹出框架包装内容并加入本布局
     */
    protected void initFrame(View content, int titleRes, int titleImg) {
        TraceDetailPopButtonModel submitButtonModel = new TraceDetailPopButtonModel(getMessage(R.string.traceSubmit), R.drawable.trace_submit,
                new TraceDetailPopButtonModel.ButtonClickCallback() {
                    @Override
                    public void buttonClickCallback() {
                        // This check is what lets submit below call the interface without checking
                        // for null.
                        if (popSetResultInterface != null) {
                            onSubmit();
                        }
                    }
                });
        TraceDetailPopButtonModel backButtonModel = new TraceDetailPopButtonModel(getMessage(R.string.traceBack), R.drawable.trace_go_back,
                new TraceDetailPopButtonModel.ButtonClickCallback() {
                    @Override
                    public void buttonClickCallback() {
                        if (popSetResultInterface != null) {
                            // Back passes no data, so the receiver must not expect a TraceData for
                            // "back".
                            popSetResultInterface.buttonClick("back", null);
                        }
                    }
                });
        popFrame = new TraceMoreButtonPopFrame(mContext, content, getMessage(titleRes), titleImg, submitButtonModel, backButtonModel);
        addView(popFrame.getTracePopView());
    }

    /**
     * 点击提交按钮
     */
    protected abstract void onSubmit();

    /**
     * 数据已齐备，提交给详情页继续处理
     */
    protected void submit(TraceData traceData) {
        // Flagged ready before the hand-off, so the receiver gets data that a popup has already
        // checked.
        traceData.setReadyForServiceFlag(true);
        popSetResultInterface.buttonClick("submit", traceData);
    }

    protected void alert(int resId) {
        ((OaBaseActivity) mContext).alert(resId);
    }

    /**
     * 打开选人页面
     *
     * @param selected         已选人员
     * @param singleFlag       是否单选
     * @param selectUserIdList 限定可选人员 "id;id;"，null或空为不限
     * @param callback         选人结果
     */
    protected void selectUser(List<SelectModel> selected, boolean singleFlag, String selectUserIdList,
                              SelectUserActivity.SelectUserCallInterface callback) {
        Intent intent = new Intent(mContext, SelectUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("companyFlg", 0);
        // 1 requests single selection and 2 requests multiple selection.
        bundle.putInt("selectFlg", singleFlag ? 1 : 2);
        // A new ArrayList is used for the bundle, which needs a Serializable value.
        bundle.putSerializable("accomplishList", (Serializable) new ArrayList<SelectModel>(selected));
        // When null, the key is left out of the bundle entirely.
        if (selectUserIdList != null) {
            bundle.putString("selectUserIdList", selectUserIdList);
        }
        intent.putExtras(bundle);
        // 回调保存在静态字段中，须在启动前设置
        SelectUserActivity.selectUserCallInterface = callback;
        mContext.startActivity(intent);
    }

    /**
     * 人员ID串 "id;id;"
     */
    protected static String joinIds(List<SelectModel> list) {
        StringBuilder builder = new StringBuilder();
        for (SelectModel model : list) {
            builder.append(model.getUserId()).append(";");
        }
        return builder.toString();
    }

    /**
     * 人员姓名串 "name;name;"
     */
    protected static String joinNames(List<SelectModel> list) {
        StringBuilder builder = new StringBuilder();
        for (SelectModel model : list) {
            builder.append(model.getUserName()).append(";");
        }
        return builder.toString();
    }

    public void setPopSetResultInterface(PopSetResultInterface popSetResultInterface) {
        this.popSetResultInterface = popSetResultInterface;
    }

    public void setBgView(View bgView) {
        popFrame.setBgView(bgView);
    }

    @Override
    public TraceMoreButtonPopFrame getPopFrame() {
        return popFrame;
    }

    /**
     * 单选/多选列表：每行一个标题加选择框，点击行或选择框切换选中
     */
    protected static class ChooseAdapter extends ArrayAdapter<String> {

        /**
         * Sized once from titles, so the title list must not grow after construction or later
         * positions would fall outside the array.
         */
        private final boolean[] checked;
        private final boolean singleFlag;

        ChooseAdapter(Context context, List<String> titles, boolean singleFlag) {
            super(context, R.layout.trace_pop_choose_item, titles);
            this.checked = new boolean[titles.size()];
            this.singleFlag = singleFlag;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.trace_pop_choose_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.more_trace_path_title)).setText(getItem(position));
            PopChooseView chooseView = (PopChooseView) convertView.findViewById(R.id.more_trace_path_choose);
            chooseView.setState(checked[position]);
            chooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
                @Override
                public void clickCall(PopChooseView obj) {
                    toggle(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            return convertView;
        }

        /**
         * In single mode every row is cleared before the new value is set. For example, with row 1
         * checked, tapping row 2 leaves only row 2 checked. Tapping row 2 again computes false, so
         * no row is checked.
         */
        private void toggle(int position) {
            boolean value = !checked[position];
            if (singleFlag) {
                for (int i = 0; i < checked.length; i++) {
                    checked[i] = false;
                }
            }
            checked[position] = value;
            notifyDataSetChanged();
        }

        /**
         * 选中的位置
         */
        List<Integer> getCheckedPositions() {
            List<Integer> result = new ArrayList<Integer>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    result.add(i);
                }
            }
            return result;
        }
    }
}

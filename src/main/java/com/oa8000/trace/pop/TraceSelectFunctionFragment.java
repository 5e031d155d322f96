/*
 * Lets the user set up an add-sign (ADD) or a closed sign (ADDTRACE) before submitting. Each row
 * click only updates addFlag, jqCategory or jqOrder, and showState then redraws every choose box
 * from those three fields. setTraceAddData hides the mode the data does not allow, and the user
 * row opens the shared user picker. On submit, the joined user ids go into the data, and for ADD
 * the category, order and memo are added as well.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.proxy.TraceAddData;
import com.oa8000.trace.proxy.TraceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 加签(ADD)/闭签(ADDTRACE)：选择方式、人员，加签时再选类别（前/后加签）、顺序（并行/串行）并填写说明
 */
public class TraceSelectFunctionFragment extends TracePopBase implements View.OnClickListener {

    private View addLayout;
    private View addTraceLayout;
    private View addOption;
    /**
     * These boxes only show state. They are set from the three fields in showState and never read
     * back.
     */
    private PopChooseView addChoose;
    private PopChooseView addTraceChoose;
    private PopChooseView beforeChoose;
    private PopChooseView afterChoose;
    private PopChooseView parallelChoose;
    private PopChooseView serialChoose;
    private TextView userText;
    private EditText memoEdit;

    /**
     * Replaced as a whole by the picker callback. Submit requires it to be non-empty.
     */
    private List<SelectModel> selectUserList = new ArrayList<SelectModel>();
    private TraceAddData traceData;
    //true 加签 false 闭签
    private boolean addFlag = true;
    //加签类别 "0" 前加签 "1" 后加签
    private String jqCategory = "0";
    //加签顺序 "0" 并行 "1" 串行
    private String jqOrder = "0";

    public TraceSelectFunctionFragment(Context context) {
        super(context);
        init();
    }

    public TraceSelectFunctionFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the rows and wires their clicks, then draws the defaults: add mode, before-sign and
     * parallel.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_select_function, null);
        addLayout = view.findViewById(R.id.trace_function_add_layout);
        addTraceLayout = view.findViewById(R.id.trace_function_addtrace_layout);
        addOption = view.findViewById(R.id.trace_function_add_option);
        addChoose = (PopChooseView) view.findViewById(R.id.trace_function_add_choose);
        addTraceChoose = (PopChooseView) view.findViewById(R.id.trace_function_addtrace_choose);
        beforeChoose = (PopChooseView) view.findViewById(R.id.trace_function_before_choose);
        afterChoose = (PopChooseView) view.findViewById(R.id.trace_function_after_choose);
        parallelChoose = (PopChooseView) view.findViewById(R.id.trace_function_parallel_choose);
        serialChoose = (PopChooseView) view.findViewById(R.id.trace_function_serial_choose);
        userText = (TextView) view.findViewById(R.id.trace_function_user_text);
        memoEdit = (EditText) view.findViewById(R.id.trace_function_memo);

        addLayout.setOnClickListener(this);
        addTraceLayout.setOnClickListener(this);
        view.findViewById(R.id.trace_function_before_layout).setOnClickListener(this);
        view.findViewById(R.id.trace_function_after_layout).setOnClickListener(this);
        view.findViewById(R.id.trace_function_parallel_layout).setOnClickListener(this);
        view.findViewById(R.id.trace_function_serial_layout).setOnClickListener(this);
        view.findViewById(R.id.trace_function_user_layout).setOnClickListener(this);
        // 选择框本身不接收点击，点击交给所在的行
        addChoose.setClickable(false);
        addTraceChoose.setClickable(false);
        beforeChoose.setClickable(false);
        afterChoose.setClickable(false);
        parallelChoose.setClickable(false);
        serialChoose.setClickable(false);

        initFrame(view, R.string.traceSign, R.drawable.trace_sign);
        showState();
    }

    /**
     * 待办页面只允许加签或只允许闭签时隐藏另一项
     */
    public void setTraceAddData(TraceData data) {
        if (data instanceof TraceAddData) {
            traceData = (TraceAddData) data;
        } else {
            traceData = new TraceAddData(data);
        }
        boolean canAdd = traceData.isAddPathFlag();
        boolean canAddTrace = traceData.isAddTraceShowFlag();
        if (canAdd != canAddTrace) {
            addLayout.setVisibility(canAdd ? View.VISIBLE : View.GONE);
            addTraceLayout.setVisibility(canAddTrace ? View.VISIBLE : View.GONE);
            addFlag = canAdd;
        }
        showState();
    }

    /**
     * The category, order and memo controls show only in add mode, matching what onSubmit sends
     * for ADD.
     */
    private void showState() {
        addChoose.setState(addFlag);
        addTraceChoose.setState(!addFlag);
        addOption.setVisibility(addFlag ? View.VISIBLE : View.GONE);
        memoEdit.setVisibility(addFlag ? View.VISIBLE : View.GONE);
        beforeChoose.setState("0".equals(jqCategory));
        afterChoose.setState("1".equals(jqCategory));
        parallelChoose.setState("0".equals(jqOrder));
        serialChoose.setState("1".equals(jqOrder));
    }

    @Override
    public void onClick(View v) {
        // Each row sets one field, so paired rows behave like radio buttons.
        switch (v.getId()) {
            case R.id.trace_function_add_layout:
                addFlag = true;
                break;
            case R.id.trace_function_addtrace_layout:
                addFlag = false;
                break;
            case R.id.trace_function_before_layout:
                jqCategory = "0";
                break;
            case R.id.trace_function_after_layout:
                jqCategory = "1";
                break;
            case R.id.trace_function_parallel_layout:
                jqOrder = "0";
                break;
            case R.id.trace_function_serial_layout:
                jqOrder = "1";
                break;
            case R.id.trace_function_user_layout:
                // Only the user row is guarded against double taps, since it is the only one that
                // starts an activity.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                selectUser(selectUserList, false, null, new SelectUserActivity.SelectUserCallInterface() {
                    @Override
                    public void selectUserCall(List<SelectModel> list) {
                        // The picker's list replaces the old selection, and the row shows names
                        // such as "a;b;".
                        selectUserList = list;
                        userText.setText(joinNames(list));
                    }
                });
                break;
            default:
                break;
        }
        // Runs after every click except an ignored double tap.
        showState();
    }

    @Override
    protected void onSubmit() {
        if (selectUserList.isEmpty()) {
            alert(R.string.pleaseSelectUser);
            return;
        }
        // Ids are joined as "id;id;" for both modes.
        traceData.setUserIdList(joinIds(selectUserList));
        // Only ADD carries jqCategory, jqOrder and the memo. The memo is sent untrimmed, and
        // ADDTRACE leaves those fields as they already were in traceData.
        if (addFlag) {
            traceData.setLinkType("ADD");
            traceData.setJqCategory(jqCategory);
            traceData.setJqOrder(jqOrder);
            traceData.setAddMemo(memoEdit.getText().toString());
        } else {
            traceData.setLinkType("ADDTRACE");
        }
        submit(traceData);
    }
}

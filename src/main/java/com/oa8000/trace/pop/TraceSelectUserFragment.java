package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceUserSelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择下一步办理人(NEXTTRACEMAN)：可选人员由服务端的 selectUserIdList 限定，selectUserFlg 为真时可多选
 */
public class TraceSelectUserFragment extends TracePopBase implements View.OnClickListener {

    private TextView userText;
    private List<SelectModel> selectUserList = new ArrayList<SelectModel>();
    private TraceUserSelectData traceData;

    public TraceSelectUserFragment(Context context) {
        super(context);
        init();
    }

    public TraceSelectUserFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_pop_user_select, null);
        ((TextView) view.findViewById(R.id.trace_pop_select_user_title)).setText(R.string.selectPerson);
        userText = (TextView) view.findViewById(R.id.trace_pop_select_user_text);
        view.findViewById(R.id.trace_pop_remark).setVisibility(View.GONE);
        view.findViewById(R.id.trace_pop_select_user_layout).setOnClickListener(this);
        initFrame(view, R.string.traceSelectNextUser, R.drawable.trace_sumbit_next);
    }

    public void setTraceUserSelectData(TraceData data) {
        if (data instanceof TraceUserSelectData) {
            traceData = (TraceUserSelectData) data;
        } else {
            traceData = new TraceUserSelectData(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        selectUser(selectUserList, !traceData.isSelectUserFlg(), traceData.getSelectUserIdList(),
                new SelectUserActivity.SelectUserCallInterface() {
                    @Override
                    public void selectUserCall(List<SelectModel> list) {
                        selectUserList = list;
                        userText.setText(joinNames(list));
                    }
                });
    }

    @Override
    protected void onSubmit() {
        if (selectUserList.isEmpty()) {
            alert(R.string.pleaseSelectUser);
            return;
        }
        traceData.setLinkType("NEXTTRACEMAN");
        traceData.setUserIdList(joinIds(selectUserList));
        submit(traceData);
    }
}

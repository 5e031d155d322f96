/*
 * Lists the user's process roles by name. On submit it records the chosen role's id on the same
 * TraceData and hands it back through popSetResultInterface instead of submit. setTraceData fills
 * the list and creates the adapter, so it must run before onSubmit.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceUserRoleModel;
import com.oa8000.trace.proxy.TraceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 多角色时选择以哪个流程角色办理(SELECTROLE)。选中后写入 realUserRole，原动作(linkType)继续处理
 */
public class TraceUserRoleSelectFragment extends TracePopBase {

    private ListView listView;
    private ChooseAdapter adapter;
    private TraceData traceData;

    public TraceUserRoleSelectFragment(Context context) {
        super(context);
        init();
    }

    public TraceUserRoleSelectFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_pop_list, null);
        listView = (ListView) view.findViewById(R.id.trace_pop_list);
        initFrame(view, R.string.traceSelectRole, R.drawable.trace_sumbit_next);
    }

    /**
     * 保留传入的对象本身（可能是选人、加签等数据），只补充角色
     */
    public void setTraceData(TraceData data) {
        // Kept by reference, not wrapped, so the subclass fields the caller already set survive.
        traceData = data;
        List<String> titles = new ArrayList<String>();
        if (data.getTraceUserRoleList() != null) {
            for (TraceUserRoleModel model : data.getTraceUserRoleList()) {
                titles.add(model.getRoleName());
            }
        }
        // Titles are added in role-list order, so a checked position indexes getTraceUserRoleList
        // directly.
        adapter = new ChooseAdapter(mContext, titles, true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSubmit() {
        List<Integer> positions = adapter.getCheckedPositions();
        if (positions.isEmpty()) {
            alert(R.string.tracePleaseSelectRole);
            return;
        }
        // Only the first checked position is used; for example, checked [2] takes the id of the
        // third role.
        traceData.setRealUserRole(traceData.getTraceUserRoleList().get(positions.get(0)).getRoleId());
        // 不设置 readyForServiceFlag：该动作若还需要其他弹出页面，doTrace 会继续打开
        popSetResultInterface.buttonClick("submit", traceData);
    }
}

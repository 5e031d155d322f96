/*
 * Lets the user build an ordered list of handlers for a free-flow process and submit it as one id
 * string. userList is built to end with an add cell (flg true), and both setTraceData and the
 * picker callback insert real entries just before it. deleteUser removes by grid position, and
 * onSubmit skips the add cell when joining ids. setTraceData must run before onSubmit, because it
 * creates traceData and sets goonFlag, which picks the submitted link type.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.trace.adapter.TraceSettingProcessAdapter;
import com.oa8000.trace.model.TraceNextUserInfo;
import com.oa8000.trace.model.TraceSettingProcessModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFreeOrderData;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由流转流程设置(SETPROCESS/MODIFYPROCESS)：按顺序排列办理人，最后一格为“添加”。
 * 由发送按钮的检查打开时(linkType 为 FREETRACESEND)保存后继续发送(SAVEPROCESSANDSEND)，否则只保存(SAVEPROCESS)
 */
public class TraceSettingProcessFragment extends TracePopBase {

    private GridView gridView;
    private TraceSettingProcessAdapter adapter;
    //办理人，最后一项为添加格
    private List<TraceSettingProcessModel> userList = new ArrayList<TraceSettingProcessModel>();
    /**
     * Created in setTraceData; null until then.
     */
    private TraceFreeOrderData traceData;

    public TraceSettingProcessFragment(Context context) {
        super(context);
        init();
    }

    public TraceSettingProcessFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_setting_process, null);
        gridView = (GridView) view.findViewById(R.id.trace_setting_process_grid);
        // The add cell goes in first, so every later insert at size() - 1 lands before it.
        TraceSettingProcessModel addModel = new TraceSettingProcessModel();
        addModel.setFlg(true);
        userList.add(addModel);
        adapter = new TraceSettingProcessAdapter(mContext, userList);
        adapter.setTraceFreeOrderSelectUserActivity(this);
        gridView.setAdapter(adapter);
        initFrame(view, R.string.traceSetProcess, R.drawable.trace_procedure_setting);
    }

    /**
     * 已设置的办理人(nextTraceUserInfo)作为初始顺序
     */
    public void setTraceData(TraceData data) {
        // A TraceFreeOrderData is reused as is; any other TraceData is wrapped in a new one.
        if (data instanceof TraceFreeOrderData) {
            traceData = (TraceFreeOrderData) data;
        } else {
            traceData = new TraceFreeOrderData(data);
        }
        // goonFlag is true only when the page is opened from the send check (FREETRACESEND);
        // onSubmit turns that into SAVEPROCESSANDSEND rather than SAVEPROCESS.
        traceData.setGoonFlag("FREETRACESEND".equals(data.getLinkType()));
        if (data.getNextTraceUserInfo() != null) {
            for (TraceNextUserInfo info : data.getNextTraceUserInfo()) {
                TraceSettingProcessModel model = new TraceSettingProcessModel();
                model.setUserId(info.getUserId());
                model.setUserName(info.getUserName());
                // Insert before the add cell. With [A, add] (size 2), index 1 gives [A, B, add],
                // which keeps the existing order.
                userList.add(userList.size() - 1, model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加办理人：选中的人员依次排在最后
     */
    public void getSelectUser() {
        // Starts with an empty preselection, multi-select and no id limit, so each pick appends;
        // picking someone already listed adds a second entry for that person.
        selectUser(new ArrayList<SelectModel>(), false, null, new SelectUserActivity.SelectUserCallInterface() {
            @Override
            public void selectUserCall(List<SelectModel> list) {
                for (SelectModel selectModel : list) {
                    TraceSettingProcessModel model = new TraceSettingProcessModel();
                    model.setUserId(selectModel.getUserId());
                    model.setUserName(selectModel.getUserName());
                    userList.add(userList.size() - 1, model);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除指定位置的办理人
     */
    public void deleteUser(int position) {
        userList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSubmit() {
        // 最后一项是添加格
        if (userList.size() <= 1) {
            alert(R.string.pleaseSelectUser);
            return;
        }
        // With [A, B, add] this builds "A;B;": each id is followed by a semicolon and the add cell
        // is skipped.
        StringBuilder ids = new StringBuilder();
        for (TraceSettingProcessModel model : userList) {
            if (!model.isFlg()) {
                ids.append(model.getUserId()).append(";");
            }
        }
        traceData.setNextTraceUserList(ids.toString());
        traceData.setLinkType(traceData.isGoonFlag() ? "SAVEPROCESSANDSEND" : "SAVEPROCESS");
        submit(traceData);
    }
}

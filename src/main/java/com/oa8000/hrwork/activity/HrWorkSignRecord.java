/*
 * Shows the current user's attendance sign records for one month. It opens on the current month,
 * with the month shown as the right-hand title, and loads once with an empty date range. Tapping
 * the title opens a month picker; the chosen month is turned into a start and end date by
 * getHrWorkMonthDate, and the list is reloaded with that range. The shared list is cleared and
 * refilled in place so the adapter always sees the same object.
 */
package com.oa8000.hrwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.hrwork.adapter.HrWorkDateSignAdapter;
import com.oa8000.hrwork.manager.HrworkManager;
import com.oa8000.hrwork.model.HrWorkDateSignModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到记录
 */

public class HrWorkSignRecord extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    /**
     * 顶部菜单条
     */
    private NavigationDetail navigation;

    /**
     * Read when the activity object is built, so the user data must already be loaded.
     */
    private UserUser user = App.userInfo.getAppUser();

    /**
     * 数据容器
     */
    private List<HrWorkDateSignModel> list = new ArrayList<>();

    /**
     * 考勤历史适配器
     */
    private HrWorkDateSignAdapter adapter;

    private ListView listView;

    /**
     * 标题当前显示的月份
     */
    private String currentMonth;

    /**
     * 选择日期标识
     */
    public static final int CHOICE_SIGN_MONDY = 1601;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrwork_sign_record);
        initView();
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        Date date = new Date();
        // The month is kept in "yyyy-MM" form, the same form that is passed to the picker as its
        // default.
        String d = new SimpleDateFormat("yyyy-MM").format(date);
        navigation = (NavigationDetail) findViewById(R.id.sign_record_head);
        navigation.setNavigationTitle(getMessage(R.string.hrworkHistoricalRecords));
        navigation.showNavigationLeftPart();
        navigation.showNavigationRightText();
        navigation.setNavigationRrghtPartTitle(d);
        currentMonth = d;
        navigation.setOnRightClickInterface(this);

        listView = (ListView) findViewById(R.id.sign_record_listview);

        adapter = new HrWorkDateSignAdapter(HrWorkSignRecord.this, R.layout.hrwork_sign_record_item, list);
        listView.setAdapter(adapter);

        // The first load passes an empty start and end date instead of the current month's range.
        initData("","");
    }

    /**
     * Refills the list the adapter already holds instead of replacing it, so notifyDataSetChanged
     * is enough to show the new rows.
     */
    private void initData(String dateStart,String dateEnd) {
        HrworkManager hrworkManager = new HrworkManager(this);
        hrworkManager.fetchHrWorkAttendRecordList(new ManagerCallback<List<HrWorkDateSignModel>>() {
            @Override
            public void setResult(List<HrWorkDateSignModel> obj) {
                list.clear();
                list.addAll(obj);
                adapter.notifyDataSetChanged();
            }
        }, "", "", user.getUserId(), "", dateStart, dateEnd, 1, 9999, true, "", "");
    }

    @Override
    public void onRightClick() {
        Bundle dateBundle = new Bundle();
        Intent dateIntent = new Intent(HrWorkSignRecord.this, DateAndTimeActivity.class);
        // 3 is passed as the picker's dateType so it offers month selection.
        int TYPE_MONTH = 3;
        String defaultDate = currentMonth;
        dateBundle.putString("date", defaultDate);
        dateBundle.putInt("dateType", TYPE_MONTH);
        dateIntent.putExtras(dateBundle);
        // The picked month comes back to onActivityResult under CHOICE_SIGN_MONDY.
        this.startActivityForResult(dateIntent, HrWorkSignRecord.CHOICE_SIGN_MONDY);
        startRightToLeftAnim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data or no extras, and then nothing changes.
        if (data == null || data.getExtras() == null) {
            return;
        }
        switch (requestCode) {
            case CHOICE_SIGN_MONDY:
                // The title and currentMonth are updated before the range lookup, so the next
                // picker opens on this month.
                String years = data.getStringExtra("date");
                navigation.setNavigationRrghtPartTitle(years);
                currentMonth = years;
                HrworkManager hrworkManager = new HrworkManager(this);
                hrworkManager.getHrWorkMonthDate(new ManagerCallback<String[]>() {
                    @Override
                    public void setResult(String[] obj) {
                        // The lookup's result array is read as start at index 0 and end at index
                        // 1, so it must hold at least two entries.
                        initData(obj[0],obj[1]);
                    }
                }, years, "");
                break;
        }
    }

}

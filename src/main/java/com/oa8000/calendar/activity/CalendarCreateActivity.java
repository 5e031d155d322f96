/*
 * Screen for creating a calendar entry, or for showing and editing an existing one passed in as a
 * serialized CalendarVOModel. onCreate builds the views, fills the dropdown defaults and dates,
 * then either creates a blank model with a default reminder JSON (create) or copies the received
 * model into the views (edit). Picker screens report back through onActivityResult, which updates
 * both the visible text and the model's millisecond fields, while reminder choices live in view
 * tags holding minutes, with -1 meaning none. saveAction folds those tags and the channel flags
 * back into the model's reminder JSON before handing the model to CalendarManager, and save,
 * complete, delete and end-cycle all close the screen through finishToGoPre. The static
 * jumpToCalendarDetail helpers load a model by id and open this screen in edit mode.
 */
package com.oa8000.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.calendar.base.CalendarCreateBase;
import com.oa8000.calendar.manager.CalendarManager;
import com.oa8000.calendar.model.CalendarVOModel;
import com.oa8000.calendar.util.CalendarInit;
import com.oa8000.component.dialog.dialog.listener.OnBtnClickL;
import com.oa8000.component.dialog.dialog.widget.NormalDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历 创建/修改/详情 页面
 */
public class CalendarCreateActivity extends CalendarCreateBase {


    /**
     * The call order matters: initData creates calendarInit and may move showDay, and managerData
     * needs both, because the edit path calls calendarInit.initCycleRunWay and the create path
     * builds the model's start time from showDay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initView and initData because both fill views that come from
        // this layout.
        setContentView(R.layout.calendar_create);

        calendarManager = new CalendarManager(this);
        initView();
        setMessage();
        initData();
        managerData();

    }

    /**
     * 页面不同的数据处理
     */
    private void managerData() {

        // 接收外部传递的数据
        Bundle bundle = getIntent().getExtras();

        // Extras are optional; with no bundle, or no "calendarModel" entry, the null check below
        // takes the create path.
        if (bundle != null) {

            calendarVOModel = (CalendarVOModel) bundle.getSerializable("calendarModel");

        }

        // Create mode: the right text button saves a single entry with saveAction(false), a fresh
        // model is built, and the subordinate list is fetched.
        if (null == calendarVOModel) {

            navigation.showNavigationRightText();
            navigation.showNavigationRightPart();
            navigation.setNavigationRrghtPartTitle(getMessage(R.string.commonSave));

            // 点击右侧按钮，保存日程
            navigation.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
                public void onRightClick() {
                    saveAction(false);
                }
            });

            // 获取日程创建相关初始化数据
            createCalendarModel();

            // 获取下属
            calendarManager.getSubordinate(new ManagerCallback<String>() {


                // The assign row is made visible only when the subordinate lookup returns a
                // non-empty string; the same string is later passed to the user picker as
                // selectUserIdList.
                public void setResult(String result) {

                    subordinateStr = result;
                    if (!"".equals(subordinateStr)) {
                        scheduleAssignLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, "");

        } else {
            /**修改*/
            if ("calendar".equals(calendarVOModel.getPageId())) {

                // Edit mode installs the overflow menu only when the model's pageId is "calendar";
                // for any other pageId no right-side action is set here, but the fields are still
                // filled by modifyInitData.
                navigation.showNavigationRightImg();
                navigation.setNavigationRightImg(R.drawable.more_black);

                navigation.setOnRightClickInterface(new NavigationDetail.OnRightPartClickInterface() {
                    public void onRightClick() {

                        // The menu is rebuilt from the model's btnType on every tap.
                        showPop();
                    }
                });
            }
            // 修改初始化数据
            modifyInitData();
        }
    }

    /**
     * 用户信息和参数初始化
     */
    private void initData() {

        // calendarInit is kept in a field because modifyInitData reuses it later for the cycle
        // run-way list.
        calendarInit = new CalendarInit(this);

        scheduleRunWayList = calendarInit.initRunWay();
        scheduleRunWayByMonthList = calendarInit.initRunWayByMonthList();
        scheduleRunTimeoutList = calendarInit.initRunTimeout();
        scheduleRunWayWeekList = calendarInit.initRunWayWeek();
        scheduleTaskRemindList = calendarInit.initTaskRemind();

        // Each dropdown starts on its first list entry, and the matching tag holds the numeric
        // value that the pickers and saveAction read back: 1 for day-of-month and weekday, and 5
        // for each cycle duration, which matches the awokeTimeslice of 5 set by
        // createCalendarModel.
        scheduleRunModeText.setText(scheduleRunWayList.get(0).getShowValue());
        scheduleRunMonth.setText(scheduleRunWayByMonthList.get(0).getShowValue());
        scheduleRunMonth.setTag(R.id.calendar_text_value, 1);
        scheduleMonthRunTime.setText(scheduleRunTimeoutList.get(0).getShowValue());
        scheduleMonthRunTime.setTag(R.id.calendar_text_value, 5);
        scheduleDayRunTime.setText(scheduleRunTimeoutList.get(0).getShowValue());
        scheduleDayRunTime.setTag(R.id.calendar_text_value, 5);
        scheduleRunWeek.setText(scheduleRunWayWeekList.get(0).getShowValue());
        scheduleRunWeek.setTag(R.id.calendar_text_value, 1);
        scheduleWeekRunTime.setText(scheduleRunTimeoutList.get(0).getShowValue());
        scheduleWeekRunTime.setTag(R.id.calendar_text_value, 5);
        remindSettingTaskStartBefore.setText(scheduleTaskRemindList.get(0).getShowValue());
        // The three reminder rows start with tag -1, which saveAction treats as no reminder for
        // that point.
        remindSettingTaskStartBefore.setTag(R.id.calendar_text_value, -1);
        remindSettingTaskEndBefore.setText(scheduleTaskRemindList.get(0).getShowValue());
        remindSettingTaskEndBefore.setTag(R.id.calendar_text_value, -1);
        remindSettingTaskExceedTimeLimite.setText(scheduleTaskRemindList.get(0).getShowValue());
        remindSettingTaskExceedTimeLimite.setTag(R.id.calendar_text_value, -1);

        // 接收外部传递的参数
        Bundle bundle = getIntent().getExtras();
        String currDay = null;
        if (bundle != null) {
            currDay = bundle.getString("currDay");
        }

        if (null != currDay) {
            // The caller passes only a date; the current time is appended with timeF so that the
            // combined text can be parsed with dfTime. If parsing fails, the stack trace is
            // printed and showDay keeps the value it already had.
            currDay += " " + timeF.format(new Date());
            try {
                showDay = dfTime.parse(currDay);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }

        // 初始化页面日期
        initViewDate();
    }

    /**
     * 初始化CalendarCreateActivity 页面日期
     */
    private void initViewDate() {
        // 初始化所有涉及到的日期单独命名
        Date showCircleDay = this.showDay;

        // 一次性日程默认开始日期
        scheduleOnceStartDate.setText(df.format(showCircleDay));
        // 一次性日程默认结束日期
        scheduleOnceEndDate.setText(df.format(showCircleDay));
        // 一次性日程 一天内的 时间制类型时间转换
        scheduleOnceStarTime.setText(dfTime.format(OaPubDateManager.getDefaultTime(showCircleDay)));
        // The one-off end time is two hours after showDay: addHour(2) shifts the date first, and
        // the result then goes through the same getDefaultTime call as the start line above.
        scheduleOnceEndTime.setText(dfTime.format(OaPubDateManager.getDefaultTime(new OaPubDateManager(showCircleDay).addHour(2))));

        // 每月
        scheduleMonthStartTime.setText(timeF.format(showCircleDay));

        // 每日
        scheduleStartTimeByDay.setText(timeF.format(showCircleDay));

        // 每周
        scheduleStartTimeByWeek.setText(timeF.format(showCircleDay));

    }

    /**
     * super.onClick runs first, then the soft keyboard is closed before any handler opens a
     * picker; ids not listed reach default and do nothing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        OaBaseTools.closeKeybord(this);

        switch (view.getId()) {
            case R.id.schedule_all_day: // 是否全天

                // modifyInitData also calls this routine to apply a stored all-day state.
                concrollAllDay();

                break;

            case R.id.schedule_run_way_layout: // 选择重复方式
                showRunWay();
                break;

            case R.id.schedule_once_start_date_layout: // 全天-一次性日程开始日期
                onceAllDayPickStartTime();
                break;

            case R.id.schedule_once_end_date_layout: // 全天-一次性日程结束日期
                onceAllDayPickEndTime();
                break;

            case R.id.schedule_once_start_time_layout: // 时间制-一次性日程开始时间
                oncePickStartTime();
                break;

            case R.id.schedule_once_end_time_layout: // 时间制-一次性日程结束时间
                oncePickEndTime();
                break;

            case R.id.schedule_run_month_layout: // 月内每一天
                clickByMonth();
                break;

            case R.id.schedule_month_start_time_layout: // 按月-开始执行时间
                pickStartTimeByMonth();
                break;

            case R.id.schedule_month_run_time_layout: // 按月-周期时长
                runTimeoutByMonth();
                break;

            case R.id.schedule_week_start_time_layout: // 按周-开始执行时间
                runWayStartTimeByWeek();
                break;

            case R.id.schedule_run_week_layout: // 按周-每一周
                runWayWeekByWeek();
                break;

            case R.id.schedule_week_run_time_layout: // 按周-周期时长
                runTimeoutByWeek();
                break;

            case R.id.schedule_day_start_time_layout: // 按日-开始执行时间
                runWayStartTimeByDay();
                break;

            case R.id.schedule_day_run_time_layout: // 按日-周期时长
                runTimeoutByDay();
                break;

            case R.id.remind_setting_system_short_message: // 系统短信
                remindSettingSystemShortMessage();
                break;

            case R.id.remind_setting_mobile_short_message: // 手机短信
                remindSettingMobileShortMessage();
                break;

            case R.id.remind_setting_send_E_mail: // 发送邮箱
                remindSettingSendEMail();
                break;

            case R.id.remind_setting_task_start_before_layout: // 任务开始前
                remindSettingTaskStartBefore();
                break;

            case R.id.remind_setting_task_end_layout: // 任务结束后
                remindSettingTaskEndBefore();
                break;

            case R.id.remind_setting_task_exceed_time_limite_layout: // 任务超期后
                remindSettingTaskExceedTimeLimite();
                break;

            case R.id.assign_choose_flag: // 是否分配  0：本人 1：他人
                assignToSelf();
                break;

            case R.id.important_choose_flag: // 是否为重要任务
                importClick();
                break;

            case R.id.other_person_layout: // 相干人
                personOnClick();
                break;

            default:
                break;
        }
    }

    /**
     * A result without a data intent ends handling here, so the model and the labels keep their
     * previous values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Every picker returns its text under "date". The text is shown as-is and also parsed with
        // the format for that field, so the format has to match the picker's output, or
        // getMilByTimeStr stores 0.
        if (requestCode == REQUEST_ONCE_START_DATE) {
            // 开始时间
            String startDate = data.getStringExtra("date");
            // The start date picker and the start time picker both write startTimeMil, so
            // whichever returned last decides the stored start; the two end pickers share
            // endTimeMil in the same way.
            calendarVOModel.setStartTimeMil(getMilByTimeStr(startDate, df));
            scheduleOnceStartDate.setText(startDate);
        } else if (requestCode == REQUEST_ONCE_END_DATE) {
            // 结束时间
            String endDate = data.getStringExtra("date");
            calendarVOModel.setEndTimeMil(getMilByTimeStr(endDate, df));
            scheduleOnceEndDate.setText(endDate);
        } else if (requestCode == REQUEST_ONCE_START_TIME) {
            // 开始时间
            String startTime = data.getStringExtra("date");
            calendarVOModel.setStartTimeMil(getMilByTimeStr(startTime, dfTime));
            scheduleOnceStarTime.setText(startTime);

        } else if (requestCode == REQUEST_ONCE_END_TIME) {
            // 结束时间
            String endTime = data.getStringExtra("date");
            calendarVOModel.setEndTimeMil(getMilByTimeStr(endTime, dfTime));
            scheduleOnceEndTime.setText(endTime);

        } else if (requestCode == REQUEST_MONTH_START_TIME) {
            // 按月方式：开始执行时间
            String startTime = data.getStringExtra("date");
            // timeF holds only a time of day, so the parsed milliseconds fall on the default day
            // that SimpleDateFormat uses when the pattern has no date fields.
            calendarVOModel.setStartTimeMil(getMilByTimeStr(startTime, timeF));
            scheduleMonthStartTime.setText(startTime);

        } else if (requestCode == REQUEST_DAY_START_TIME) {
            // 按日方式：开始执行时间
            String startTime = data.getStringExtra("date");
            calendarVOModel.setStartTimeMil(getMilByTimeStr(startTime, timeF));
            scheduleStartTimeByDay.setText(startTime);

        } else if (requestCode == REQUEST_WEEK_START_TIME) {
            // 按周方式：开始执行时间
            String startTime = data.getStringExtra("date");
            calendarVOModel.setStartTimeMil(getMilByTimeStr(startTime, timeF));
            scheduleStartTimeByWeek.setText(startTime);

        } else if (requestCode == 108) {
            // 相干人名字
            Bundle personBundle = data.getExtras();
            // Request code 108 pairs with personOnClick. The picker returns display names under
            // selectShow and ids under selectShowId; both go into the model so that the next open
            // of the picker can preselect them.
            String selectShow = personBundle.getString("selectShow");
            // 相干人Id
            String selectShowId = personBundle.getString("selectShowId");
            calendarVOModel.setOtherUserList(selectShowId);
            calendarVOModel.setOtherUserListName(selectShow);
            otherPerson.setText(selectShow);
        }
    }


    // 将时间字符串按照时间字符串格式转换为毫秒数
    private Long getMilByTimeStr(String timeStr, SimpleDateFormat simpleDateFormat) {
        // When the text does not match the format, the stack trace is printed and 0 is returned,
        // and callers store that 0 as the time.
        long mil = 0;
        try {
            mil = simpleDateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mil;
    }

    /**
     * 相干人选择
     */
    private void personOnClick() {
        // The picker gets companyFlg 0 and the subordinate string from managerData. The previous
        // selection is sent only when the label already shows names; otherwise both selected
        // values are empty strings.
        Intent tabIntent = new Intent(this, SelectUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("companyFlg", 0);
        if ("".equals(otherPerson.getText().toString())) {
            bundle.putSerializable("selectedId", "");
            bundle.putSerializable("selectedName", "");
        } else {
            bundle.putSerializable("selectedId", calendarVOModel.getOtherUserList());
            bundle.putSerializable("selectedName", calendarVOModel.getOtherUserListName());
        }
        bundle.putString("selectUserIdList", subordinateStr);
        tabIntent.putExtras(bundle);
        // The result for code 108 is handled in onActivityResult.
        startActivityForResult(tabIntent, 108);
    }

    /**
     * 保存日程
     *
     * @param saveFlag 是否修改循环
     */
    private void saveAction(boolean saveFlag) {

        // Blank content stops the save with a toast and leaves the model unchanged.
        if (scheduleContent.getText().toString().equals("") || scheduleContent.getText().toString() == null) {

            // 日程内容不能为空！
            Toast.makeText(this, SystemTitleUtil.message(this, R.string.calendarContentInit), Toast.LENGTH_SHORT).show();

            return;

        } else {
            // 日程内容
            calendarVOModel.setMemo(scheduleContent.getText().toString());
            // 提醒配置
            if (null != calendarVOModel.getAwokeConfig()) {

                // 提醒配置文件字符串
                String awokeConfig = calendarVOModel.getAwokeConfig();
                // awokeConfig is rebuilt on every save, so channels switched off are stored as
                // false too. If it is not valid JSON, the catch keeps the old string and the save
                // below still runs.
                try {
                    // The stored JSON is edited rather than replaced, so keys this method never
                    // touches, such as the Num2 and selectCount entries, keep their stored values.
                    // Create mode always has a config from createCalendarModel; an edit model
                    // without one is saved with its reminder untouched.
                    JSONObject jsonObject = new JSONObject(awokeConfig);

                    // 系统短信
                    jsonObject.put("sendByMsg", scheduleSystemShortMessageFlag);
                    // 手机短信
                    jsonObject.put("sendBySms", scheduleMobileShortMessageFlag);
                    // 发送邮箱
                    jsonObject.put("sendByMail", scheduleSendEMailFlag);

                    // 任务开始前
                    int remindSettingTaskStartBeforeMinInt = Integer.parseInt(remindSettingTaskStartBefore.getTag(R.id.calendar_text_value).toString());
                    // A tag other than -1 is a minute count, which calendarCrl.getAwokeByMin
                    // splits into a number (element 0) and a unit (element 1); these are stored
                    // together with beforeFlg true. The end and overdue blocks below follow the
                    // same pattern with their own keys.
                    if (-1 != remindSettingTaskStartBeforeMinInt) {
                        List<String> startNumType = calendarCrl.getAwokeByMin(remindSettingTaskStartBeforeMinInt);
                        jsonObject.put("beforeStartTimeNum1", startNumType.get(0));
                        jsonObject.put("selectedAwokeTimesliceStartType", startNumType.get(1));
                        jsonObject.put("beforeFlg", true);
                    } else {
                        jsonObject.put("beforeFlg", false);
                    }

                    // 任务结束后
                    int remindSettingTaskEndBeforeMinInt = Integer.parseInt(remindSettingTaskEndBefore.getTag(R.id.calendar_text_value).toString());
                    if (-1 != remindSettingTaskEndBeforeMinInt) {
                        List<String> endNumType = calendarCrl.getAwokeByMin(remindSettingTaskEndBeforeMinInt);
                        jsonObject.put("beforeEndTimeNum1", endNumType.get(0));
                        jsonObject.put("selectedAwokeTimesliceEndType", endNumType.get(1));
                        jsonObject.put("endFlg", true);
                    } else {
                        jsonObject.put("endFlg", false);
                    }

                    // 任务超期后
                    int remindSettingTaskExceedTimeLimiteMinInt = Integer.parseInt(remindSettingTaskExceedTimeLimite.getTag(R.id.calendar_text_value).toString());
                    if (-1 != remindSettingTaskExceedTimeLimiteMinInt) {
                        List<String> beyondNumType = calendarCrl.getAwokeByMin(remindSettingTaskExceedTimeLimiteMinInt);
                        jsonObject.put("beyondEndTimeNum1", beyondNumType.get(0));
                        jsonObject.put("selectedAwokeTimesliceBeyondType", beyondNumType.get(1));
                        jsonObject.put("beyondFlg", true);
                    } else {
                        jsonObject.put("beyondFlg", false);
                    }


                    // The rebuilt JSON is written back only after all three reminder points have
                    // been set without a JSONException.
                    calendarVOModel.setAwokeConfig(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // saveFlag is passed to saveCalendar unchanged and is true only from menu item 15,
            // modify cycle. The screen is closed from the callback, not right after the call.
            calendarManager.saveCalendar(new ManagerCallback<String>() {

                public void setResult(String str) {

                    finishToGoPre();
                }
            }, calendarVOModel, saveFlag, "");
        }
    }

    /**
     * 点击菜单栏
     *
     */
    private void showPop() {

        // 定义PopupMenu
        PopupMenu popup = new PopupMenu(this, popPosition);

        // Group 1 items get fixed ids, and each btnType branch uses its own id range, so the
        // listener can tell the sets apart. A btnType outside 0 to 3 shows only what meeting_menu
        // inflates.
        getMenuInflater().inflate(R.menu.meeting_menu, popup.getMenu());
        if (calendarVOModel.getBtnType() == 0) {
            //0：全部按钮  1：保存 + 完成 + 删除  2：结束 + 删除  3：删除
            popup.getMenu().add(1, 11, 0, getMessage(R.string.calendarEndCyclist));
            popup.getMenu().add(1, 12, 0, getMessage(R.string.calendarDeleteCurrent));
            popup.getMenu().add(1, 13, 0, getMessage(R.string.calendarComplete));
            popup.getMenu().add(1, 14, 0, getMessage(R.string.calendarModifyCurrent));
            popup.getMenu().add(1, 15, 0, getMessage(R.string.calendarModifyCyclist));
        } else if (calendarVOModel.getBtnType() == 1) {
            popup.getMenu().add(1, 16, 0, getMessage(R.string.calendarSave));
            popup.getMenu().add(1, 17, 0, getMessage(R.string.calendarComplete));
            popup.getMenu().add(1, 18, 0, getMessage(R.string.calendarDelete));

        } else if (calendarVOModel.getBtnType() == 2) {
            popup.getMenu().add(1, 19, 0, getMessage(R.string.calendarEndCyclist));
            popup.getMenu().add(1, 20, 0, getMessage(R.string.calendarDeleteCurrent));

        } else if (calendarVOModel.getBtnType() == 3) {
            popup.getMenu().add(1, 21, 0, getMessage(R.string.calendarDelete));
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Several ids share one action: 11 and 19 end the cycle, 12, 18, 20 and 21 delete
                // after a confirm dialog, 13 and 17 complete, 14 and 16 save only this entry, and
                // 15 saves with the cycle flag.
                switch (id) {
                    case 11:  //结束循环
                    case 19:  //结束循环

                        finishAction();
                        break;
                    case 12: //删除当前
                    case 18: //删除
                    case 20: //删除当前
                    case 21: //删除
                        deleteCircleAction();
                        break;
                    case 13: //完成
                    case 17: //完成
                        completeAction();
                        break;
                    case 14: //修改当前
                    case 16: // 保存
                        saveAction(false);
                        break;
                    case 15: //修改循环

                        saveAction(true);
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });

        popup.show();
    }

    /**
     * 完成
     */
    private void completeAction() {
        // Completes the entry by its detail id; as with the other actions, the screen closes from
        // the callback.
        calendarManager.accomplishCalendar(new ManagerCallback<String>() {

            public void setResult(String str) {

                finishToGoPre();
            }
        }, calendarVOModel.getCalendarDetailId(), "");

    }

    /**
     * 删除
     */
    private void deleteCircleAction() {
        final NormalDialog dialog = new NormalDialog(this);
        // Nothing is deleted until the second (confirm) button is pressed; the first button only
        // dismisses. After confirm, the dialog is dismissed as soon as the delete request starts,
        // and the screen closes later from the callback.
        dialog.title(getMessage(R.string.commonAlert))//
                .content(getMessage(R.string.commonSureToDelete))//
                .btnText(getMessage(R.string.commonCancel), getMessage(R.string.commonSure))//
                .style(1)
                .titleTextSize(23).show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        calendarManager.deleteCalendar(new ManagerCallback<String>() {

                            public void setResult(String str) {

                                finishToGoPre();
                            }
                        }, calendarVOModel.getCalendarDetailId(), "");
                        dialog.dismiss();
                    }
                });

    }

    /**
     * 结束循环
     */
    private void finishAction() {
        // Ends the repeating series by detail id, then closes through finishToGoPre.
        calendarManager.finishCycleCalendar(new ManagerCallback<String>() {

            public void setResult(String str) {

                finishToGoPre();
            }
        }, calendarVOModel.getCalendarDetailId(), "");
    }

    /**
     * 点击操作按钮后，返回父页面
     */
    private void finishToGoPre() {

        // Reuses the launching intent as the result data, tagged with fromActivity
        // "createCalendar" and result code 2. Callers that opened this screen through
        // jumpToCalendarDetail receive it in onActivityResult under the request code they passed.
        Intent i = getIntent();
        i.putExtra("fromActivity", "createCalendar");
        setResult(2, i);
        finish();

    }

    /**
     * 创建周期日程相关数据
     */
    private void createCalendarModel() {

        // Builds a blank one-off, all-day entry owned by the logged-in user; App.userInfo must
        // already hold that user.
        calendarVOModel = new CalendarVOModel();

        // 日历ID
        calendarVOModel.setCalendarDetailId("");
        // 日历主题
        calendarVOModel.setMemo("");
        // 是否重要
        calendarVOModel.setImportant(0);
        // 是否是别人指派  0：本人 1：他人
        calendarVOModel.setMyOwnFlag(0);
        // 其他人
        calendarVOModel.setOtherUserList("");
        // 日历创建人
        calendarVOModel.setUserId(App.userInfo.getAppUser().getUserId());
        // 日历周期类型 0: 一次性 1: 按天  2: 按周  3: 按月
        calendarVOModel.setCalendarCircleType(0);
        // 一次性日历 是否是全天时间 0: 时间制 1: 全天制
        calendarVOModel.setIsFullDayCalendar(1);

        // Formatting showDay with df and parsing it back drops every field that df does not print,
        // so the start is the beginning of that df value. The end is the start plus a fixed
        // millisecond offset. On a parse error neither time is set here.
        Date showCircleDay = this.showDay;
        try {
            // 一次性日程全天 默认年月日
            String dateFStr = df.format(showCircleDay);
            //开始时间
            Long startTime = df.parse(dateFStr).getTime();
            calendarVOModel.setStartTimeMil(startTime);

            //结束时间
            calendarVOModel.setEndTimeMil(startTime + 84960000L);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        //--------------------提醒配置-----------------------//
        //提醒时间点
        calendarVOModel.setAwokeTimeslice(5);
        // 提醒配置metaData
        String meta = "{\"sendByMsg\": false,\"sendBySms\": false,\"sendByMail\": false," +
                "\"beforeFlg\": false,\"endFlg\": false,\"beyondFlg\": false," +
                "\"beforeStartTimeNum1\": \"5\",\"selectedAwokeTimesliceStartType\": \"min\"," +
                "\"selectedTypeStart\": 1," +
                "\"beforeStartTimeNum2\": \"5\",\"selectedAwokeTimesliceStartCountType\": \"min\"," +
                "\"selectCountStart\": 1," +
                "\"beforeEndTimeNum1\": \"5\",\"selectedAwokeTimesliceEndType\": \"min\"," +
                "\"selectedTypeEnd\": 1," +
                "\"beforeEndTimeNum2\": \"5\",\"selectedAwokeTimesliceEndCountType\": \"min\"," +
                "\"selectCountEnd\": 1," +
                "\"beyondEndTimeNum1\": \"5\",\"selectedAwokeTimesliceBeyondType\": \"min\"," +
                "\"selectedTypeBeyond\": 1," +
                "\"beyondEndTimeNum2\": \"5\",\"selectedAwokeTimesliceBeyondCountType\": \"min\"," +
                "\"selectCountBeyond\": 1}";
        // Default reminder JSON: no channel on, no reminder point on, and every count "5" with
        // unit "min". saveAction later rewrites the sendBy keys, the three flags and the Num1/Type
        // pairs, and modifyInitData reads the same keys back.
        calendarVOModel.setAwokeConfig(meta);

    }

    /**
     * 日程详情页面初始化
     */
    private void modifyInitData() {
        // 内容
        scheduleContent.setText(calendarVOModel.getMemo());

        // The circle type as text picks the branch: "1" by day, "2" by week, "3" by month, and
        // anything else is treated as one-off. Each cycle branch shows the stored awokeTimeslice
        // through getTimeStrByMin and keeps the raw value in that branch's duration tag.
        runWay = "" + calendarVOModel.getCalendarCircleType();
        // 重复方式
        scheduleRunWayList = calendarInit.initCycleRunWay();

        if ("1".equals(runWay)) {
            // 按日
            scheduleRunModeText.setText(getMessage(R.string.calendarByDay));

            // 开始执行时间
            scheduleStartTimeByDay.setText(timeF.format(new Date(calendarVOModel.getStartTimeMil())));

            // The minute count is converted to display text, while the tag below keeps the number
            // that saveAction needs.
            String timeStr = calendarCrl.getTimeStrByMin(calendarVOModel.getAwokeTimeslice());
            // 周期时长
            scheduleDayRunTime.setText(timeStr);
            // 周期时长Tag
            scheduleDayRunTime.setTag(R.id.calendar_text_value, calendarVOModel.getAwokeTimeslice());

        } else if ("2".equals(runWay)) {// 按周
            scheduleRunModeText.setText(getMessage(R.string.calendarByWeek));

            // A stored weekday of 7 first gets the Sunday label. The loop then takes the label of
            // the first list entry whose real value equals the stored number, if one exists,
            // replacing that text; the tag always gets the stored number.
            int weekOfDay = calendarVOModel.getCalendarCircleDetail();
            if (7 == weekOfDay) scheduleRunWeek.setText(getMessage(R.string.calendarSundayWeek));

            for (DropDownModel dropDownModel : scheduleRunWayWeekList) {

                if (dropDownModel.getRealValue().equals("" + weekOfDay)) {
                    scheduleRunWeek.setText(dropDownModel.getShowValue());
                    break;
                }
            }

            // 开始执行时间
            scheduleRunWeek.setTag(R.id.calendar_text_value, weekOfDay);
            scheduleStartTimeByWeek.setText(timeF.format(new Date(calendarVOModel.getStartTimeMil())));

            String timeStr = calendarCrl.getTimeStrByMin(calendarVOModel.getAwokeTimeslice());
            // 周期时长
            scheduleWeekRunTime.setText(timeStr);
            // 周期时长Tag
            scheduleWeekRunTime.setTag(R.id.calendar_text_value, calendarVOModel.getAwokeTimeslice());

        } else if ("3".equals(runWay)) { // 按月
            scheduleRunModeText.setText(getMessage(R.string.calendarByMonth));

            // 按月内第几天执行
            scheduleRunMonth.setText(calendarVOModel.getCalendarCircleDetail() + getMessage(R.string.scheduleSunday));
            // The label is the stored day number followed by the scheduleSunday string, while the
            // tag keeps the bare number.
            scheduleRunMonth.setTag(R.id.calendar_text_value, calendarVOModel.getCalendarCircleDetail());

            // 开始执行时间
            scheduleMonthStartTime.setText(timeF.format(new Date(calendarVOModel.getStartTimeMil())));

            String timeStrName = calendarCrl.getTimeStrByMin(calendarVOModel.getAwokeTimeslice());
            // 周期时长
            scheduleMonthRunTime.setText(timeStrName);
            // 周期时长Tag
            scheduleMonthRunTime.setTag(R.id.calendar_text_value, calendarVOModel.getAwokeTimeslice());

        } else {

            // Once 一次 0
            // 不能修改重复方式
            scheduleRunWayChoice.setVisibility(View.GONE);
            // One-off entries can't switch to a repeating mode: the chooser arrow is hidden and
            // the row's click listener is removed, so a tap on that row no longer reaches onClick.
            scheduleRunWayLayout.setOnClickListener(null);

            scheduleRunModeText.setText(getMessage(R.string.calendarOnce));

            //是否是 显示全天 0:时间  1:全天
            scheduleAllDayFlag = (calendarVOModel.getIsFullDayCalendar() == 1);

            // Only the pair of fields that matches the stored all-day flag is refreshed from the
            // model; the other pair keeps the defaults from initViewDate.
            if (scheduleAllDayFlag) {

                // 开始时间
                scheduleOnceStartDate.setText(df.format(new Date(calendarVOModel.getStartTimeMil())));
                // 结束时间
                scheduleOnceEndDate.setText(df.format(new Date(calendarVOModel.getEndTimeMil())));

            } else {
                // 开始时间
                scheduleOnceStarTime.setText(dfTime.format(new Date(calendarVOModel.getStartTimeMil())));
                // 结束时间
                scheduleOnceEndTime.setText(dfTime.format(new Date(calendarVOModel.getEndTimeMil())));

            }
            scheduleAllDay.setOpened(scheduleAllDayFlag);

            // 先取反标志，再调用 concrollAllDay()
            scheduleAllDayFlag = !scheduleAllDayFlag;
            // Because the flag is inverted first, the routine, which also runs on a tap of the
            // all-day switch, starts from the opposite of the stored state.
            concrollAllDay();

        }
        // Runs for every circle type, after runWay and the labels have been set.
        runWayShowOrHidden();


        // Only the value 1 counts as important; any other value clears both importFlag and the
        // switch.
        if (calendarVOModel.getImportant() == 1) {
            // 是否是重要
            importFlag = true;
            importantChooseFlagImg.setOpened(true);
        } else {
            // 不是重要
            importFlag = false;
            importantChooseFlagImg.setOpened(false);
        }

        // 是否指派
        calendarVOModel.setMyOwnFlag(0);
        // 指派人
        calendarVOModel.setOtherUserList("");
        // 隐藏指派菜单
        LinearLayout assignLayout = (LinearLayout) findViewById(R.id.schedule_assign_layout);
        // Editing never reassigns: the model's own-flag and other-user list are reset and the
        // assign row is hidden, whatever the loaded entry held.
        assignLayout.setVisibility(View.GONE);

        // 提醒配置文件字符串
        String awokeConfig = calendarVOModel.getAwokeConfig();
        try {
            // The stored reminder JSON drives the three channel switches and the three reminder
            // rows. A missing key or bad JSON throws JSONException, which skips the rest of this
            // block and leaves the later rows at their initData defaults.
            JSONObject jsonObject = new JSONObject(awokeConfig);

            // 系统短信
            scheduleSystemShortMessageFlag = jsonObject.getBoolean("sendByMsg");

            // 手机短信
            scheduleMobileShortMessageFlag = jsonObject.getBoolean("sendBySms");

            // 发送邮箱
            scheduleSendEMailFlag = jsonObject.getBoolean("sendByMail");

            remindSettingSystemShortMessage.setOpened(scheduleSystemShortMessageFlag);
            remindSettingMobileShortMessage.setOpened(scheduleMobileShortMessageFlag);
            remindSettingSendEMail.setOpened(scheduleSendEMailFlag);

            // The reminder detail section is hidden only when all three channels are off.
            if (!scheduleSystemShortMessageFlag && !scheduleMobileShortMessageFlag
                    && !scheduleSendEMailFlag) {

                scheduleRemindDetailInfo.setVisibility(View.GONE);
            } else {
                scheduleRemindDetailInfo.setVisibility(View.VISIBLE);
            }

            String beforeStartTimeNumStr;
            String selectedAwokeTimesliceStartTypeStr;
            // 任务开始前
            if (jsonObject.getBoolean("beforeFlg")) {

                beforeStartTimeNumStr = jsonObject.getString("beforeStartTimeNum1");
                selectedAwokeTimesliceStartTypeStr = jsonObject.getString("selectedAwokeTimesliceStartType");

                if (null != beforeStartTimeNumStr && null != selectedAwokeTimesliceStartTypeStr) {

                    // getMinNum turns the stored number and unit into minutes; that count is shown
                    // through getTimeStrByMin and kept in the tag, which is what saveAction reads
                    // back. When beforeFlg is false the tag stays -1, so the next save writes
                    // beforeFlg false again.
                    remindSettingTaskStartBefore.setText(calendarCrl.getTimeStrByMin(calendarCrl.getMinNum(beforeStartTimeNumStr, selectedAwokeTimesliceStartTypeStr)));
                    remindSettingTaskStartBefore.setTag(R.id.calendar_text_value, calendarCrl.getMinNum(beforeStartTimeNumStr, selectedAwokeTimesliceStartTypeStr));
                }
            }

            // 任务结束后
            if (jsonObject.getBoolean("endFlg")) {

                String beforeEndTimeNumStr = jsonObject.getString("beforeEndTimeNum1");
                String selectedAwokeTimesliceEndTypeStr = jsonObject.getString("selectedAwokeTimesliceEndType");

                if (null != beforeEndTimeNumStr && null != selectedAwokeTimesliceEndTypeStr) {

                    // Same round trip as the start reminder, using the end keys; with endFlg false
                    // the tag stays -1.
                    remindSettingTaskEndBefore.setText(calendarCrl.getTimeStrByMin(calendarCrl.getMinNum(beforeEndTimeNumStr, selectedAwokeTimesliceEndTypeStr)));
                    remindSettingTaskEndBefore.setTag(R.id.calendar_text_value, calendarCrl.getMinNum(beforeEndTimeNumStr, selectedAwokeTimesliceEndTypeStr));
                }

            }

            // 任务超期后
            if (jsonObject.getBoolean("beyondFlg")) {

                String beyondEndTimeNumStr = jsonObject.getString("beyondEndTimeNum1");
                String selectedAwokeTimesliceBeyondTypeStr = jsonObject.getString("selectedAwokeTimesliceBeyondType");


                if (null != beyondEndTimeNumStr && null != selectedAwokeTimesliceBeyondTypeStr) {
                    // Same round trip for the overdue reminder, using the beyond keys; with
                    // beyondFlg false the tag stays -1.
                    remindSettingTaskExceedTimeLimite.setText(calendarCrl.getTimeStrByMin(calendarCrl.getMinNum(beyondEndTimeNumStr, selectedAwokeTimesliceBeyondTypeStr)));
                    remindSettingTaskExceedTimeLimite.setTag(R.id.calendar_text_value, calendarCrl.getMinNum(beyondEndTimeNumStr, selectedAwokeTimesliceBeyondTypeStr));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 跳转到日历详情 创建/修改/详情 页面
     *
     * @param context           上下文
     * @param calendarDetailId  日历Id
     * @param modifyRequestCode 去修改时的requestCode
     */
    public static void jumpToCalendarDetail(final Context context, String calendarDetailId, final int modifyRequestCode) {

        // 根据日历id查询日历详情数据
        CalendarManager calendarManager = new CalendarManager(context);
        // The detail is fetched by id before the screen opens, and the model is passed under
        // "calendarModel", the key managerData reads, so the screen opens in edit mode. context
        // must be an OaBaseActivity, or the casts throw ClassCastException.
        calendarManager.getCalendarDetailInfo(new ManagerCallback<CalendarVOModel>() {
            @Override
            public void setResult(CalendarVOModel obj) {
                Intent intent1 = new Intent(context, CalendarCreateActivity.class);
                Bundle modifyBundle = new Bundle();
                modifyBundle.putSerializable("calendarModel", obj);
                intent1.putExtras(modifyBundle);
                ((OaBaseActivity) context).startActivityForResult(intent1, modifyRequestCode);
                ((OaBaseActivity) context).startRightToLeftAnim();
            }
        }, calendarDetailId, "");

    }

    /**
     * 跳转到日历详情 创建/修改/详情 页面
     *
     * @param context           上下文
     * @param calendarDetailId  日历Id
     * @param modifyRequestCode 去修改时的requestCode
     */
    public static void jumpToCalendarDetail(final Context context, final Fragment fragment, String calendarDetailId, final int modifyRequestCode) {

        // 根据日历id查询日历详情数据
        CalendarManager calendarManager = new CalendarManager(context);
        calendarManager.getCalendarDetailInfo(new ManagerCallback<CalendarVOModel>() {
            @Override
            public void setResult(CalendarVOModel obj) {
                Intent intent1 = new Intent(context, CalendarCreateActivity.class);
                Bundle modifyBundle = new Bundle();
                modifyBundle.putSerializable("calendarModel", obj);
                intent1.putExtras(modifyBundle);
                // In this variant the result goes to the fragment's onActivityResult, and no slide
                // animation is started.
                fragment.startActivityForResult(intent1, modifyRequestCode);
            }
        }, calendarDetailId, "");

    }

}

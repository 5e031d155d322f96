/*
 * Shared widgets and editing logic for the calendar entry screen. initView binds every view and
 * registers this activity as the click listener, and the handlers below flip switches, open
 * drop-down pickers and launch the date/time picker. Each choice is shown on screen and, when
 * calendarVOModel is non-null, also written into that model. Numeric choices are kept in each
 * TextView's tag under R.id.calendar_text_value and read back by getTagValue. syncModelByRunWay
 * re-reads the section that is visible for the current runWay, which is why it runs after every
 * change of repeat mode or all-day state.
 */
package com.oa8000.calendar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.calendar.manager.CalendarManager;
import com.oa8000.calendar.model.CalendarVOModel;
import com.oa8000.calendar.util.CalendarInit;
import com.oa8000.component.dropdown.DropDownList;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.time.activity.DateAndTimeActivity;
import com.oa8000.component.widget.SwitchView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程 创建/修改/详情 页面的基础部分：控件、选项选择、日期时间选择、开关
 * 页面数据的初始化、保存和菜单在 CalendarCreateActivity 中
 * 日期时间选择的结果（请求码 101-107）在子类的 onActivityResult 中处理
 */
public abstract class CalendarCreateBase extends OaBaseActivity {

    /**
     * 日期时间选择的请求码
     */
    protected static final int REQUEST_ONCE_START_DATE = 101;
    protected static final int REQUEST_ONCE_END_DATE = 102;
    protected static final int REQUEST_ONCE_START_TIME = 103;
    protected static final int REQUEST_ONCE_END_TIME = 104;
    protected static final int REQUEST_MONTH_START_TIME = 105;
    protected static final int REQUEST_DAY_START_TIME = 106;
    protected static final int REQUEST_WEEK_START_TIME = 107;

    /**
     * 日期选择类型：0 日期 1 日期+时间 2 时间
     */
    private static final int DATE_TYPE_DATE = 0;
    /**
     * These values go to DateAndTimeActivity as "dateType". Date-only is used for all-day one-off
     * dates, date-time for timed one-off entries, and time-only for recurring start times.
     */
    private static final int DATE_TYPE_DATE_TIME = 1;
    private static final int DATE_TYPE_TIME = 2;

    /**
     * 日期格式
     */
    protected SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used by parseTime for timed one-off entries, where the text must look like "2020-01-05
     * 14:30"; df is for all-day dates and timeF for recurring start times.
     */
    protected SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * A text such as "09:30" parses to that time on 1 Jan 1970 in the default time zone; with UTC
     * as default it gives 9*3600000 + 30*60000 = 34,200,000 ms.
     */
    protected SimpleDateFormat timeF = new SimpleDateFormat("HH:mm");

    /**
     * 页面显示的日期（默认今天）
     */
    protected Date showDay = new Date();

    protected CalendarManager calendarManager;
    /**
     * Only calendarCrl is assigned in this class (in onCreate); calendarInit and calendarManager
     * are left null here.
     */
    protected CalendarInit calendarInit;
    /**
     * 提醒时间换算
     */
    protected CalendarInit calendarCrl;
    /**
     * May be null. Every model write in this class is guarded, so while it is null the handlers
     * only update the screen.
     */
    protected CalendarVOModel calendarVOModel;

    /**
     * 重复方式 "0" 一次性 "1" 按天 "2" 按周 "3" 按月
     */
    protected String runWay = "0";

    /**
     * 下属（可指派的人员）
     */
    protected String subordinateStr = "";

    /**
     * 选项
     */
    protected List<DropDownModel> scheduleRunWayList = new ArrayList<DropDownModel>();
    protected List<DropDownModel> scheduleRunWayByMonthList = new ArrayList<DropDownModel>();
    protected List<DropDownModel> scheduleRunTimeoutList = new ArrayList<DropDownModel>();
    protected List<DropDownModel> scheduleRunWayWeekList = new ArrayList<DropDownModel>();
    protected List<DropDownModel> scheduleTaskRemindList = new ArrayList<DropDownModel>();

    /**
     * 开关状态
     */
    protected boolean scheduleAllDayFlag = true;
    protected boolean importFlag = false;
    protected boolean assignFlag = false;
    protected boolean scheduleSystemShortMessageFlag = false;
    protected boolean scheduleMobileShortMessageFlag = false;
    protected boolean scheduleSendEMailFlag = false;

    /**
     * 控件
     */
    protected NavigationDetail navigation;
    protected View popPosition;
    protected EditText scheduleContent;
    protected SwitchView importantChooseFlagImg;
    protected LinearLayout scheduleRunWayLayout;
    protected TextView scheduleRunModeText;
    protected ImageView scheduleRunWayChoice;

    protected LinearLayout scheduleOnceLayout;
    protected SwitchView scheduleAllDay;
    protected LinearLayout scheduleOnceStartDateLayout;
    protected LinearLayout scheduleOnceEndDateLayout;
    protected LinearLayout scheduleOnceStartTimeLayout;
    protected LinearLayout scheduleOnceEndTimeLayout;
    protected TextView scheduleOnceStartDate;
    protected TextView scheduleOnceEndDate;
    protected TextView scheduleOnceStarTime;
    protected TextView scheduleOnceEndTime;

    protected LinearLayout scheduleDayLayout;
    protected TextView scheduleStartTimeByDay;
    protected TextView scheduleDayRunTime;

    protected LinearLayout scheduleWeekLayout;
    protected TextView scheduleRunWeek;
    protected TextView scheduleStartTimeByWeek;
    protected TextView scheduleWeekRunTime;

    protected LinearLayout scheduleMonthLayout;
    protected TextView scheduleRunMonth;
    protected TextView scheduleMonthStartTime;
    protected TextView scheduleMonthRunTime;

    protected SwitchView remindSettingSystemShortMessage;
    protected SwitchView remindSettingMobileShortMessage;
    protected SwitchView remindSettingSendEMail;
    protected LinearLayout scheduleRemindDetailInfo;
    protected TextView remindSettingTaskStartBefore;
    protected TextView remindSettingTaskEndBefore;
    protected TextView remindSettingTaskExceedTimeLimite;

    protected LinearLayout scheduleAssignLayout;
    protected SwitchView assignChooseFlag;
    protected LinearLayout otherPersonLayout;
    protected TextView otherPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this activity as its context, once per creation.
        calendarCrl = new CalendarInit(this);
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.calendar_create_navigation);
        navigation.setNavigationTitle(getMessage(R.string.calendarTitle));
        navigation.showNavigationLeftPart();
        navigation.setBackFinish(this);
        // 菜单弹出的位置
        popPosition = navigation;

        scheduleContent = (EditText) findViewById(R.id.schedule_content);
        importantChooseFlagImg = (SwitchView) findViewById(R.id.important_choose_flag);
        scheduleRunWayLayout = (LinearLayout) findViewById(R.id.schedule_run_way_layout);
        scheduleRunModeText = (TextView) findViewById(R.id.schedule_run_mode_text);
        scheduleRunWayChoice = (ImageView) findViewById(R.id.schedule_run_way_choice);

        scheduleOnceLayout = (LinearLayout) findViewById(R.id.schedule_once_layout);
        scheduleAllDay = (SwitchView) findViewById(R.id.schedule_all_day);
        scheduleOnceStartDateLayout = (LinearLayout) findViewById(R.id.schedule_once_start_date_layout);
        scheduleOnceEndDateLayout = (LinearLayout) findViewById(R.id.schedule_once_end_date_layout);
        scheduleOnceStartTimeLayout = (LinearLayout) findViewById(R.id.schedule_once_start_time_layout);
        scheduleOnceEndTimeLayout = (LinearLayout) findViewById(R.id.schedule_once_end_time_layout);
        scheduleOnceStartDate = (TextView) findViewById(R.id.schedule_once_start_date);
        scheduleOnceEndDate = (TextView) findViewById(R.id.schedule_once_end_date);
        scheduleOnceStarTime = (TextView) findViewById(R.id.schedule_once_start_time);
        scheduleOnceEndTime = (TextView) findViewById(R.id.schedule_once_end_time);

        scheduleDayLayout = (LinearLayout) findViewById(R.id.schedule_day_layout);
        scheduleStartTimeByDay = (TextView) findViewById(R.id.schedule_start_time_by_day);
        scheduleDayRunTime = (TextView) findViewById(R.id.schedule_day_run_time);

        scheduleWeekLayout = (LinearLayout) findViewById(R.id.schedule_week_layout);
        scheduleRunWeek = (TextView) findViewById(R.id.schedule_run_week);
        scheduleStartTimeByWeek = (TextView) findViewById(R.id.schedule_start_time_by_week);
        scheduleWeekRunTime = (TextView) findViewById(R.id.schedule_week_run_time);

        scheduleMonthLayout = (LinearLayout) findViewById(R.id.schedule_month_layout);
        scheduleRunMonth = (TextView) findViewById(R.id.schedule_run_month);
        scheduleMonthStartTime = (TextView) findViewById(R.id.schedule_month_start_time);
        scheduleMonthRunTime = (TextView) findViewById(R.id.schedule_month_run_time);

        remindSettingSystemShortMessage = (SwitchView) findViewById(R.id.remind_setting_system_short_message);
        remindSettingMobileShortMessage = (SwitchView) findViewById(R.id.remind_setting_mobile_short_message);
        remindSettingSendEMail = (SwitchView) findViewById(R.id.remind_setting_send_E_mail);
        scheduleRemindDetailInfo = (LinearLayout) findViewById(R.id.schedule_remind_detail_info);
        remindSettingTaskStartBefore = (TextView) findViewById(R.id.remind_setting_task_start_before);
        remindSettingTaskEndBefore = (TextView) findViewById(R.id.remind_setting_task_end_before);
        remindSettingTaskExceedTimeLimite = (TextView) findViewById(R.id.remind_setting_task_exceed_time_limite);

        scheduleAssignLayout = (LinearLayout) findViewById(R.id.schedule_assign_layout);
        assignChooseFlag = (SwitchView) findViewById(R.id.assign_choose_flag);
        otherPersonLayout = (LinearLayout) findViewById(R.id.other_person_layout);
        otherPerson = (TextView) findViewById(R.id.other_person);

        // 所有可点击的控件由 onClick 分发
        int[] clickIds = {R.id.important_choose_flag, R.id.schedule_run_way_layout, R.id.schedule_all_day,
                R.id.schedule_once_start_date_layout, R.id.schedule_once_end_date_layout,
                R.id.schedule_once_start_time_layout, R.id.schedule_once_end_time_layout,
                R.id.schedule_day_start_time_layout, R.id.schedule_day_run_time_layout,
                R.id.schedule_run_week_layout, R.id.schedule_week_start_time_layout, R.id.schedule_week_run_time_layout,
                R.id.schedule_run_month_layout, R.id.schedule_month_start_time_layout, R.id.schedule_month_run_time_layout,
                R.id.remind_setting_system_short_message, R.id.remind_setting_mobile_short_message,
                R.id.remind_setting_send_E_mail, R.id.remind_setting_task_start_before_layout,
                R.id.remind_setting_task_end_layout, R.id.remind_setting_task_exceed_time_limite_layout,
                R.id.assign_choose_flag, R.id.other_person_layout};
        // Every id in the array must exist in the inflated layout, because findViewById would
        // otherwise return null and the setOnClickListener call would throw.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }

        // 默认：一次性、全天、不提醒、不指派
        scheduleAllDay.setOpened(scheduleAllDayFlag);
        // With the defaults (runWay "0", all-day on) this shows the one-off section with only its
        // two date rows.
        showAllDayViews();
        runWayShowOrHidden();
        // Both stay hidden because all three reminder flags and assignFlag start false. The
        // toggles below show them again.
        scheduleRemindDetailInfo.setVisibility(View.GONE);
        otherPersonLayout.setVisibility(View.GONE);
    }

    /**
     * 各项标题文字
     */
    protected void setMessage() {
        ((TextView) findViewById(R.id.schedule_content_t)).setText(getMessage(R.string.calendarContentTitle));
        // Sets the placeholder text for the content field rather than its text, so a typed value
        // is not overwritten.
        scheduleContent.setHint(getMessage(R.string.calendarContentInit));
        ((TextView) findViewById(R.id.schedule_important_t)).setText(getMessage(R.string.importantTitle));
        ((TextView) findViewById(R.id.schedule_run_way_t)).setText(getMessage(R.string.calendarRunWayTitle));
        ((TextView) findViewById(R.id.schedule_all_day_t)).setText(getMessage(R.string.calendarAllDayTitle));
        ((TextView) findViewById(R.id.schedule_once_start_date_t)).setText(getMessage(R.string.calendarStartTitle));
        ((TextView) findViewById(R.id.schedule_once_end_date_t)).setText(getMessage(R.string.calendarEndTitle));
        ((TextView) findViewById(R.id.schedule_once_start_time_t)).setText(getMessage(R.string.calendarStartTitle));
        ((TextView) findViewById(R.id.schedule_once_end_time_t)).setText(getMessage(R.string.calendarEndTitle));
        ((TextView) findViewById(R.id.schedule_day_start_time_t)).setText(getMessage(R.string.calendarRunStartTitle));
        ((TextView) findViewById(R.id.schedule_day_run_time_t)).setText(getMessage(R.string.calendarRunTimeTitle));
        ((TextView) findViewById(R.id.schedule_run_week_t)).setText(getMessage(R.string.calendarRunWeekTitle));
        ((TextView) findViewById(R.id.schedule_week_start_time_t)).setText(getMessage(R.string.calendarRunStartTitle));
        ((TextView) findViewById(R.id.schedule_week_run_time_t)).setText(getMessage(R.string.calendarRunTimeTitle));
        ((TextView) findViewById(R.id.schedule_run_month_t)).setText(getMessage(R.string.calendarRunMonthTitle));
        ((TextView) findViewById(R.id.schedule_month_start_time_t)).setText(getMessage(R.string.calendarRunStartTitle));
        ((TextView) findViewById(R.id.schedule_month_run_time_t)).setText(getMessage(R.string.calendarRunTimeTitle));
        ((TextView) findViewById(R.id.remind_title)).setText(getMessage(R.string.remindTitle));
        ((TextView) findViewById(R.id.remind_setting_system_short_message_t)).setText(getMessage(R.string.calendarSystemMessage));
        ((TextView) findViewById(R.id.remind_setting_mobile_short_message_t)).setText(getMessage(R.string.calendarMobileMessage));
        ((TextView) findViewById(R.id.remind_setting_send_E_mail_t)).setText(getMessage(R.string.calendarSendEmail));
        ((TextView) findViewById(R.id.remind_setting_task_start_before_t)).setText(getMessage(R.string.calendarRemindStartBefore));
        ((TextView) findViewById(R.id.remind_setting_task_end_t)).setText(getMessage(R.string.calendarRemindEndBefore));
        ((TextView) findViewById(R.id.remind_setting_task_exceed_time_limite_t)).setText(getMessage(R.string.calendarRemindExceed));
        ((TextView) findViewById(R.id.assign_choose_flag_t)).setText(getMessage(R.string.calendarAssignOther));
        ((TextView) findViewById(R.id.other_person_t)).setText(getMessage(R.string.calendarOtherPerson));
    }

    // ------------------------------------------------------------ 重复方式

    /**
     * 按重复方式显示对应的设置部分
     */
    protected void runWayShowOrHidden() {
        // Exactly one of the four sections is visible when runWay is "0" to "3". For runWay "2"
        // only the week section shows. Any other value hides all four.
        scheduleOnceLayout.setVisibility("0".equals(runWay) ? View.VISIBLE : View.GONE);
        scheduleDayLayout.setVisibility("1".equals(runWay) ? View.VISIBLE : View.GONE);
        scheduleWeekLayout.setVisibility("2".equals(runWay) ? View.VISIBLE : View.GONE);
        scheduleMonthLayout.setVisibility("3".equals(runWay) ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择重复方式
     */
    protected void showRunWay() {
        showDropDown(scheduleRunWayList, new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel model) {
                // The real value becomes the new mode, and the shown value becomes the label text.
                runWay = model.getRealValue();
                scheduleRunModeText.setText(model.getShowValue());
                if (calendarVOModel != null) {
                    // Throws NumberFormatException if the real value is not an integer string.
                    calendarVOModel.setCalendarCircleType(Integer.parseInt(runWay));
                }
                // The layout is switched before the sync, because the sync reads the text fields
                // of the newly chosen mode.
                runWayShowOrHidden();
                syncModelByRunWay();
            }
        });
    }

    /**
     * 按当前重复方式，把页面上的时间、周期明细、周期时长写入日程
     */
    protected void syncModelByRunWay() {
        // No model to fill yet, so the screen alone holds the choices.
        if (calendarVOModel == null) {
            return;
        }
        // Daily mode writes only the start time and period length. The circle detail keeps
        // whatever value it had.
        if ("1".equals(runWay)) {
            // Only the hour and minute matter for recurring modes; an empty or malformed field
            // gives 0 through parseTime.
            calendarVOModel.setStartTimeMil(parseTime(scheduleStartTimeByDay.getText().toString(), timeF));
            // An untouched field has no tag, so the period length becomes 0.
            calendarVOModel.setAwokeTimeslice(getTagValue(scheduleDayRunTime));
        } else if ("2".equals(runWay)) {
            calendarVOModel.setStartTimeMil(parseTime(scheduleStartTimeByWeek.getText().toString(), timeF));
            calendarVOModel.setAwokeTimeslice(getTagValue(scheduleWeekRunTime));
            // The tag holds the weekday value that pickOption stored there.
            calendarVOModel.setCalendarCircleDetail(getTagValue(scheduleRunWeek));
        } else if ("3".equals(runWay)) {
            calendarVOModel.setStartTimeMil(parseTime(scheduleMonthStartTime.getText().toString(), timeF));
            calendarVOModel.setAwokeTimeslice(getTagValue(scheduleMonthRunTime));
            calendarVOModel.setCalendarCircleDetail(getTagValue(scheduleRunMonth));
        } else {
            calendarVOModel.setIsFullDayCalendar(scheduleAllDayFlag ? 1 : 0);
            // The all-day flag picks the source fields and the format. All-day reads the date rows
            // with df, while timed reads the date-time rows with dfTime, so text in one format
            // does not leak into the other.
            if (scheduleAllDayFlag) {
                calendarVOModel.setStartTimeMil(parseTime(scheduleOnceStartDate.getText().toString(), df));
                calendarVOModel.setEndTimeMil(parseTime(scheduleOnceEndDate.getText().toString(), df));
            } else {
                calendarVOModel.setStartTimeMil(parseTime(scheduleOnceStarTime.getText().toString(), dfTime));
                calendarVOModel.setEndTimeMil(parseTime(scheduleOnceEndTime.getText().toString(), dfTime));
            }
        }
    }

    /**
     * 一次性日程：切换全天/时间制
     */
    protected void concrollAllDay() {
        // The flag is flipped first, because showAllDayViews and syncModelByRunWay both read it.
        scheduleAllDayFlag = !scheduleAllDayFlag;
        scheduleAllDay.setOpened(scheduleAllDayFlag);
        showAllDayViews();
        // This re-parses the now visible rows. Switching to timed while the time rows are still
        // empty sets the model's start and end to 0.
        syncModelByRunWay();
    }

    /**
     * 全天显示日期，时间制显示日期时间
     */
    private void showAllDayViews() {
        // The date rows and the time rows are always opposite, so exactly one pair of one-off rows
        // is shown.
        int dateVisibility = scheduleAllDayFlag ? View.VISIBLE : View.GONE;
        int timeVisibility = scheduleAllDayFlag ? View.GONE : View.VISIBLE;
        scheduleOnceStartDateLayout.setVisibility(dateVisibility);
        scheduleOnceEndDateLayout.setVisibility(dateVisibility);
        scheduleOnceStartTimeLayout.setVisibility(timeVisibility);
        scheduleOnceEndTimeLayout.setVisibility(timeVisibility);
    }

    /**
     * 全天-开始日期
     */
    protected void onceAllDayPickStartTime() {
        pickDate(REQUEST_ONCE_START_DATE, scheduleOnceStartDate, DATE_TYPE_DATE);
    }

    /**
     * 全天-结束日期
     */
    protected void onceAllDayPickEndTime() {
        pickDate(REQUEST_ONCE_END_DATE, scheduleOnceEndDate, DATE_TYPE_DATE);
    }

    /**
     * 时间制-开始时间
     */
    protected void oncePickStartTime() {
        pickDate(REQUEST_ONCE_START_TIME, scheduleOnceStarTime, DATE_TYPE_DATE_TIME);
    }

    /**
     * 时间制-结束时间
     */
    protected void oncePickEndTime() {
        pickDate(REQUEST_ONCE_END_TIME, scheduleOnceEndTime, DATE_TYPE_DATE_TIME);
    }

    /**
     * 按月-开始执行时间
     */
    protected void pickStartTimeByMonth() {
        pickDate(REQUEST_MONTH_START_TIME, scheduleMonthStartTime, DATE_TYPE_TIME);
    }

    /**
     * 按日-开始执行时间
     */
    protected void runWayStartTimeByDay() {
        pickDate(REQUEST_DAY_START_TIME, scheduleStartTimeByDay, DATE_TYPE_TIME);
    }

    /**
     * 按周-开始执行时间
     */
    protected void runWayStartTimeByWeek() {
        pickDate(REQUEST_WEEK_START_TIME, scheduleStartTimeByWeek, DATE_TYPE_TIME);
    }

    /**
     * 按月-每月第几天
     */
    protected void clickByMonth() {
        // Stores the day-of-month in the tag and in the model's circle detail.
        pickOption(scheduleRunWayByMonthList, scheduleRunMonth, true);
    }

    /**
     * 按周-星期几
     */
    protected void runWayWeekByWeek() {
        // Stores the weekday in the tag and in the model's circle detail.
        pickOption(scheduleRunWayWeekList, scheduleRunWeek, true);
    }

    /**
     * 按月-周期时长
     */
    protected void runTimeoutByMonth() {
        pickTimeout(scheduleMonthRunTime);
    }

    /**
     * 按周-周期时长
     */
    protected void runTimeoutByWeek() {
        pickTimeout(scheduleWeekRunTime);
    }

    /**
     * 按日-周期时长
     */
    protected void runTimeoutByDay() {
        pickTimeout(scheduleDayRunTime);
    }

    private void pickTimeout(final TextView textView) {
        showDropDown(scheduleRunTimeoutList, new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel model) {
                // Throws NumberFormatException if a real value in scheduleRunTimeoutList is not a
                // whole number.
                int min = Integer.parseInt(model.getRealValue());
                textView.setText(model.getShowValue());
                // The tag lets syncModelByRunWay restore the length later through getTagValue, for
                // example after the repeat mode changes.
                textView.setTag(R.id.calendar_text_value, min);
                if (calendarVOModel != null) {
                    // All three repeat modes share one model field, so the last picked length wins
                    // no matter which section it came from.
                    calendarVOModel.setAwokeTimeslice(min);
                }
            }
        });
    }

    /**
     * 选择周期明细（星期几、每月第几天）
     */
    private void pickOption(List<DropDownModel> list, final TextView textView, final boolean circleDetail) {
        showDropDown(list, new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel model) {
                // Parsed before any UI change, so a non-numeric value throws and leaves the label
                // untouched.
                int value = Integer.parseInt(model.getRealValue());
                textView.setText(model.getShowValue());
                textView.setTag(R.id.calendar_text_value, value);
                // Both callers pass true, so with a model present every pick also updates the
                // circle detail.
                if (circleDetail && calendarVOModel != null) {
                    calendarVOModel.setCalendarCircleDetail(value);
                }
            }
        });
    }

    // ------------------------------------------------------------ 提醒

    /**
     * 系统消息提醒
     */
    protected void remindSettingSystemShortMessage() {
        // Each reminder toggle flips its own flag, mirrors it on the switch, then recomputes the
        // detail visibility from all three flags.
        scheduleSystemShortMessageFlag = !scheduleSystemShortMessageFlag;
        remindSettingSystemShortMessage.setOpened(scheduleSystemShortMessageFlag);
        showRemindDetail();
    }

    /**
     * 手机短信提醒
     */
    protected void remindSettingMobileShortMessage() {
        scheduleMobileShortMessageFlag = !scheduleMobileShortMessageFlag;
        remindSettingMobileShortMessage.setOpened(scheduleMobileShortMessageFlag);
        showRemindDetail();
    }

    /**
     * 邮件提醒
     */
    protected void remindSettingSendEMail() {
        scheduleSendEMailFlag = !scheduleSendEMailFlag;
        remindSettingSendEMail.setOpened(scheduleSendEMailFlag);
        showRemindDetail();
    }

    /**
     * 任一提醒方式打开时显示提醒时间设置
     */
    private void showRemindDetail() {
        // For example: system message on, then email on, then system message off. Email is still
        // on, so the detail rows stay visible. They hide only when all three flags are false.
        boolean any = scheduleSystemShortMessageFlag || scheduleMobileShortMessageFlag || scheduleSendEMailFlag;
        scheduleRemindDetailInfo.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * 开始前提醒时间
     */
    protected void remindSettingTaskStartBefore() {
        pickRemind(remindSettingTaskStartBefore);
    }

    /**
     * 结束前提醒时间
     */
    protected void remindSettingTaskEndBefore() {
        pickRemind(remindSettingTaskEndBefore);
    }

    /**
     * 超期后提醒时间
     */
    protected void remindSettingTaskExceedTimeLimite() {
        pickRemind(remindSettingTaskExceedTimeLimite);
    }

    /**
     * 提醒时间写在 tag（分钟，-1 为不提醒），保存时读取
     */
    private void pickRemind(final TextView textView) {
        showDropDown(scheduleTaskRemindList, new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel model) {
                // Unlike pickTimeout and pickOption, this never writes to calendarVOModel. The
                // minute value lives only in the tag.
                textView.setText(model.getShowValue());
                // Throws NumberFormatException if a real value in scheduleTaskRemindList is not a
                // whole number.
                textView.setTag(R.id.calendar_text_value, Integer.parseInt(model.getRealValue()));
            }
        });
    }

    // ------------------------------------------------------------ 重要、指派

    /**
     * 是否重要
     */
    protected void importClick() {
        // The model stores the flag as 1 for important and 0 for normal.
        importFlag = !importFlag;
        importantChooseFlagImg.setOpened(importFlag);
        if (calendarVOModel != null) {
            calendarVOModel.setImportant(importFlag ? 1 : 0);
        }
    }

    /**
     * 是否指派给他人：指派时选择相关人，不指派时清空相关人
     */
    protected void assignToSelf() {
        assignFlag = !assignFlag;
        assignChooseFlag.setOpened(assignFlag);
        // Turning the switch on only reveals the person row. Choosing the person happens when that
        // row is tapped.
        otherPersonLayout.setVisibility(assignFlag ? View.VISIBLE : View.GONE);
        if (!assignFlag) {
            // Clears the label and, if a model exists, both the id list and the name list, so no
            // assignee is kept after switching off.
            otherPerson.setText("");
            if (calendarVOModel != null) {
                calendarVOModel.setOtherUserList("");
                calendarVOModel.setOtherUserListName("");
            }
        }
    }

    // ------------------------------------------------------------ 工具

    /**
     * 打开日期时间选择，结果在 onActivityResult 的 "date" 中
     */
    private void pickDate(int requestCode, TextView textView, int dateType) {
        Intent intent = new Intent(this, DateAndTimeActivity.class);
        Bundle bundle = new Bundle();
        // The current label text is passed so the picker can start from the value already shown;
        // it is an empty string if nothing has been chosen yet.
        bundle.putString("date", textView.getText().toString());
        bundle.putInt("dateType", dateType);
        intent.putExtras(bundle);
        // The request code identifies which field the returned "date" belongs to when the subclass
        // handles the result.
        startActivityForResult(intent, requestCode);
    }

    private void showDropDown(List<DropDownModel> list, DropDownSelectedInterface selectedInterface) {
        // A new drop-down is created on every call, so no selection or listener carries over
        // between pickers.
        DropDownList dropDownList = new DropDownList(this);
        dropDownList.setListData(list);
        dropDownList.setOnItemChooseistener(selectedInterface);
        dropDownList.show();
    }

    /**
     * 控件 tag 中保存的数值
     */
    private int getTagValue(TextView textView) {
        Object tag = textView.getTag(R.id.calendar_text_value);
        // Tags set by the pickers are Integers, so toString followed by parseInt gives back the
        // same number, for example 30 stays 30. A field that was never picked gives 0.
        return tag == null ? 0 : Integer.parseInt(tag.toString());
    }

    /**
     * 按格式把文字转成毫秒数，不能转换时为 0
     */
    private long parseTime(String text, SimpleDateFormat format) {
        try {
            // Parsing stops at the end of the matching pattern, so trailing extra text is ignored.
            // Text that cannot be parsed from its start throws ParseException.
            return format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Failure maps to 0, the epoch, rather than an exception, so callers cannot tell an
            // empty field from a real timestamp of 0.
            return 0;
        }
    }
}

/*
 * Builds the rows of a system-message list, choosing one of four row layouts from each message's
 * module type string. getItemViewType sorts "mail01", "leaderBox" and "meeting" into their own
 * types and puts every other module type into a common type. getView inflates the matching layout
 * once per recycled view and caches its child views in a holder kept as the view's tag. It then
 * binds the model's texts, flags and a module icon, which getPicByModuleType looks up from the
 * same module type string. The isBatchOperation flag, set from outside, decides on each bind
 * whether rows show their selection box.
 */
package com.oa8000.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.msg.model.MsgDetailSystemModel;

import java.util.List;

/**
 * 系统消息列表适配器
 * 包含通用、内部邮箱、领导邮箱、会议通知四种类型的列表显示
 * 内部邮箱显示邮件标题，内容，重要状态，附件状态，发件人等等
 * 领导邮箱显示标题，内容，分类，附件状态等等
 * 会议通知显示标题，内容，分类，会议时间，部门，会议状态等等
 */
public class MsgSystemAdapter extends OaBaseSimpleListAdapter<MsgDetailSystemModel> {
    /**
     * 通用数据类型
     */
    private static final int TYPE_COMM = 0;
    /**
     * 内部邮箱
     */
    private static final int TYPE_INTERNALMAIL = 1;
    /**
     * 领导邮箱
     */
    private static final int TYPE_LEADERBOX = 2;
    /**
     * 会议通知
     */
    private static final int TYPE_MEETING = 3;
    /**
     * 数据类型总数
     */
    private static final int TYPE_ITEM_COUNT = 4;
    /**
     * 数据集合
     */
    private List<MsgDetailSystemModel> list;
    /**
     * context对象
     */
    private Context context;

    /**
     * 布局解析器
     */
    private LayoutInflater mInflater;
    /**
     * 是否是批量操作
     */
    private boolean isBatchOperation = false;

    /**
     * Every item in the list needs a non-null module type: getView and getItemViewType switch on
     * it, and switching on a null String throws NullPointerException. The list is held by
     * reference, so addItem and getCount work on the same list object the caller passed in.
     */
    public MsgSystemAdapter(Context context, List<MsgDetailSystemModel> list) {
        // Passes 0 as the layout resource because getView inflates its own layout for each view
        // type rather than a single shared one.
        super(context, 0, list);
        this.list = list;
        this.context = context;
        // Assigned here but never read by the rest of this class; rows are inflated through
        // View.inflate with the stored context instead.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Appends to the held list and calls notifyDataSetChanged so the list view asks for its count
     * and rows again and shows the new item.
     */
    public void addItem(MsgDetailSystemModel model) {
        list.add(model);
        notifyDataSetChanged();
    }


    /**
     * Counts the list held in this class, so changes made to that list object through addItem or
     * by the caller are reflected here.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MsgDetailSystemModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position as the id. An item's id therefore changes whenever items are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The value returned here decides which layout and holder getView uses. The list view also
     * uses it to recycle views, passing back only a view created for the same type. For example,
     * "leaderBox" gives 2 and "news" gives TYPE_COMM (0). Matching is exact and case-sensitive, so
     * "Meeting" is treated as a common row.
     */
    @Override
    public int getItemViewType(int position) {
        /* 根据ModuleType 判断显示类型 */
        switch (list.get(position).getModuleType()) {
//          内部邮箱
            case "mail01":
                return TYPE_INTERNALMAIL;
            case "leaderBox":
                return TYPE_LEADERBOX;
            case "meeting":
                return TYPE_MEETING;
//         其他类型
            default:
                return TYPE_COMM;
        }
    }

    /**
     * Must cover every value getItemViewType can return, here 0 to 3. Adding a row type means
     * raising TYPE_ITEM_COUNT as well, or the list view may hand back a recycled view of the wrong
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM_COUNT;
    }

    /**
     * Looks up the icon first, then fills the row through the branch for its view type. A recycled
     * view is trusted to carry the holder class of that branch, and that holds because the list
     * view recycles views per view type. Every branch sets each visibility it touches on every
     * bind, so a reused view never keeps the state of the item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgDetailSystemModel model = getItem(position);
        /* 获取图标 */
        int resId = getPicByModuleType(model.getModuleType());
        // Only the holder for the current type is assigned; the other two stay null.
        MeetingViewHolder meetingViewHolder = null;
        MailViewHolder mailViewHolder = null;
        CommViewHolder commViewHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            default:

                break;
            // Internal mail and leader box rows share the msg_detail_mail layout but bind
            // different holder fields. A leader-box holder never looks up importantInner,
            // nameInner or sendTime, so the two must stay separate view types. If they were
            // merged, a recycled leader-box view handed to this branch would throw on those null
            // fields.
            case TYPE_INTERNALMAIL:
                if (convertView == null) {
                    mailViewHolder = new MailViewHolder();
                    // Inflated with no parent, so the root element's layout_ attributes are not
                    // turned into layout params. The list view supplies its own params when it
                    // adds the row.
                    convertView = View.inflate(context,
                            R.layout.msg_detail_mail, null);
                    mailViewHolder.headImage = (HeadImageView) convertView.findViewById(R.id.detail_head);
                    mailViewHolder.timeTop = (TextView) convertView.findViewById(R.id.detail_time);
                    mailViewHolder.nameOut = (TextView) convertView.findViewById(R.id.detail_name);
                    mailViewHolder.titleInner = (TextView) convertView.findViewById(R.id.msg_content_title);
                    mailViewHolder.contentInner = (TextView) convertView.findViewById(R.id.msg_content_detail);
                    mailViewHolder.isReadOut = (ImageView) convertView.findViewById(R.id.msg_unread);
                    mailViewHolder.importantInner = (ImageView) convertView.findViewById(R.id.msg_content_important);
                    mailViewHolder.attachInner = (ImageView) convertView.findViewById(R.id.msg_content_attach);
                    mailViewHolder.nameInner = (TextView) convertView.findViewById(R.id.msg_content_sender);
                    mailViewHolder.sendTime = (TextView) convertView.findViewById(R.id.msg_content_time);
                    mailViewHolder.senderInfoLay = (RelativeLayout) convertView.findViewById(R.id.name_time_outer);
                    mailViewHolder.selectBox = (PopChooseView) convertView
                            .findViewById(R.id.msg_select_pop);

                    // Storing the holder as the tag is what lets the else branch skip the
                    // findViewById lookups when the view is recycled.
                    convertView.setTag(mailViewHolder);
                } else {
                    mailViewHolder = (MailViewHolder) convertView
                            .getTag();
                }
//                在icon的id不等于0时显示
                if (resId != 0) {
                    // When getPicByModuleType returns 0, which only happens for an empty module
                    // type, the image is left as it was. The view then keeps the icon it was
                    // inflated with or last bound with.
                    mailViewHolder.headImage.setImageResource(resId);
                }
                // The top time shows the send time. The module name fills both the outer name and
                // the inner title, and the message title is shown as the content text.
                mailViewHolder.timeTop.setText(model.getSendTime());
                mailViewHolder.nameOut.setText(model.getModuleName());
                mailViewHolder.titleInner.setText(model.getModuleName());
                mailViewHolder.contentInner.setText(model.getMsgTitle());
                // 未阅读
                if (model.getIsRead() == 0) {
                    mailViewHolder.isReadOut.setVisibility(View.VISIBLE);
                    // 已阅读
                } else {
                    mailViewHolder.isReadOut.setVisibility(View.GONE);
                }
                // 是否重要
                if (model.getImportance() == 0) {
                    // Only importance 0 hides the mark; any other value, positive or negative,
                    // shows it.
                    mailViewHolder.importantInner.setVisibility(View.GONE);
                } else {
                    mailViewHolder.importantInner.setVisibility(View.VISIBLE);
                }
                // 是否有附件
                if (model.getAttachFlg()) {
                    mailViewHolder.attachInner.setVisibility(View.VISIBLE);
                } else {
                    mailViewHolder.attachInner.setVisibility(View.GONE);
                }
                // Only internal mail rows show the sender block. The time inside it comes from the
                // start time, not from the send time shown at the top.
                mailViewHolder.nameInner.setText(model.getSenderName());
                mailViewHolder.nameInner.setVisibility(View.VISIBLE);
                mailViewHolder.sendTime.setText(model.getStartTime());
                mailViewHolder.senderInfoLay.setVisibility(View.VISIBLE);
                // The box is made non-clickable and disabled on every bind. Its checked look comes
                // only from model.isChooseFlag() at bind time, so changing a selection means
                // changing the model's flag and getting the row rebound.
                mailViewHolder.selectBox.setClickable(false);
                mailViewHolder.selectBox.setPressed(false);
                mailViewHolder.selectBox.setEnabled(false);
//                仅仅在批量操作时显示多选框
                if (isBatchOperation) {
                    // In batch mode the box mirrors the model's choose flag. Outside batch mode it
                    // is removed from the layout entirely with GONE.
                    mailViewHolder.selectBox.setState(model.isChooseFlag());
                    mailViewHolder.selectBox.setVisibility(View.VISIBLE);
                } else {
                    mailViewHolder.selectBox.setVisibility(View.GONE);
                }
                break;
            // Leader box rows reuse the mail layout and show a category instead of the importance
            // mark and the sender.
            case TYPE_LEADERBOX:
                if (convertView == null) {
                    mailViewHolder = new MailViewHolder();
                    convertView = View.inflate(context,
                            R.layout.msg_detail_mail, null);

                    mailViewHolder.headImage = (HeadImageView) convertView.findViewById(R.id.detail_head);
                    mailViewHolder.timeTop = (TextView) convertView.findViewById(R.id.detail_time);
                    mailViewHolder.nameOut = (TextView) convertView.findViewById(R.id.detail_name);
                    mailViewHolder.titleInner = (TextView) convertView.findViewById(R.id.msg_content_title);
                    mailViewHolder.contentInner = (TextView) convertView.findViewById(R.id.msg_content_detail);
                    mailViewHolder.isReadOut = (ImageView) convertView.findViewById(R.id.msg_unread);
                    mailViewHolder.categoryInner = (TextView) convertView.findViewById(R.id.msg_content_category);
                    mailViewHolder.attachInner = (ImageView) convertView.findViewById(R.id.msg_content_attach);
                    mailViewHolder.senderInfoLay = (RelativeLayout) convertView.findViewById(R.id.name_time_outer);
                    mailViewHolder.selectBox = (PopChooseView) convertView
                            .findViewById(R.id.msg_select_pop);
                    convertView.setTag(mailViewHolder);
                } else {
                    mailViewHolder = (MailViewHolder) convertView
                            .getTag();
                }
                if (resId != 0) {
                    mailViewHolder.headImage.setImageResource(resId);
                }
                mailViewHolder.timeTop.setText(model.getSendTime());
                mailViewHolder.nameOut.setText(model.getModuleName());
                mailViewHolder.titleInner.setText(model.getModuleName());
                mailViewHolder.contentInner.setText(model.getMsgTitle());

                // 未阅读
                if (model.getIsRead() == 0) {
                    mailViewHolder.isReadOut.setVisibility(View.VISIBLE);
                    // 已阅读
                } else {
                    mailViewHolder.isReadOut.setVisibility(View.GONE);
                }
                // The category is wrapped in parentheses, e.g. "Finance" becomes "(Finance)". An
                // empty or null name hides the label.
                String category = model.getCategoryName();
                if (OaBaseTools.isEmpty(category)) {
                    mailViewHolder.categoryInner.setVisibility(View.GONE);
                } else {
                    mailViewHolder.categoryInner.setText("(" + category + ")");
                    mailViewHolder.categoryInner.setVisibility(View.VISIBLE);
                }

                if (model.getAttachFlg()) {
                    mailViewHolder.attachInner.setVisibility(View.VISIBLE);
                } else {
                    mailViewHolder.attachInner.setVisibility(View.GONE);
                }

                // Hidden here because this holder never binds the sender name or sender time
                // inside that block.
                mailViewHolder.senderInfoLay.setVisibility(View.GONE);
                mailViewHolder.selectBox.setClickable(false);
                mailViewHolder.selectBox.setPressed(false);
                mailViewHolder.selectBox.setEnabled(false);
                if (isBatchOperation) {
                    mailViewHolder.selectBox.setState(model.isChooseFlag());
                    mailViewHolder.selectBox.setVisibility(View.VISIBLE);
                } else {
                    mailViewHolder.selectBox.setVisibility(View.GONE);
                }
                break;
            // Meeting rows add a category, a time range, a department and a coloured state label
            // to the common fields.
            case TYPE_MEETING:
                if (convertView == null) {
                    meetingViewHolder = new MeetingViewHolder();
                    convertView = View.inflate(context,
                            R.layout.msg_detail_meeting, null);

                    meetingViewHolder.headImage = (HeadImageView)convertView.findViewById(R.id.detail_head);
                    meetingViewHolder.timeTop = (TextView)convertView.findViewById(R.id.detail_time);
                    meetingViewHolder.nameOut = (TextView)convertView.findViewById(R.id.detail_name);
                    meetingViewHolder.titleInner = (TextView)convertView.findViewById(R.id.msg_content_title);
                    meetingViewHolder.contentInner = (TextView)convertView.findViewById(R.id.msg_content_detail);
                    meetingViewHolder.isReadOut = (ImageView)convertView
                            .findViewById(R.id.msg_unread);
                    meetingViewHolder.categoryInner = (TextView)convertView
                            .findViewById(R.id.msg_content_category);
                    meetingViewHolder.meetingTime = (TextView)convertView
                            .findViewById(R.id.msg_content_time);
                    meetingViewHolder.department = (TextView)convertView
                            .findViewById(R.id.msg_content_depart);
                    meetingViewHolder.meetingState = (TextView)convertView
                            .findViewById(R.id.msg_content_name);
                    meetingViewHolder.selectBox = (PopChooseView)convertView
                            .findViewById(R.id.msg_select_pop);
                    convertView.setTag(meetingViewHolder);
                } else {
                    meetingViewHolder = (MeetingViewHolder)convertView.getTag();
                }
                if (resId != 0){
                    meetingViewHolder.headImage.setImageResource(resId);
                }
                meetingViewHolder.timeTop.setText(model.getSendTime());
                meetingViewHolder.nameOut.setText(model.getModuleName());
                meetingViewHolder.titleInner.setText(model.getModuleName());
                meetingViewHolder.contentInner.setText(model.getMsgTitle());

                // 未阅读
                if (model.getIsRead() == 0) {
                    meetingViewHolder.isReadOut.setVisibility(View.VISIBLE);
                    // 已阅读
                } else {
                    meetingViewHolder.isReadOut.setVisibility(View.GONE);
                }
                String categoryName = model.getCategoryName();
                // As in the leader box row, an empty category here hides the label.
                if (OaBaseTools.isEmpty(categoryName)) {
                    meetingViewHolder.categoryInner.setVisibility(View.GONE);
                } else {
                    String major = "(" + categoryName + ")";
                    meetingViewHolder.categoryInner.setText(major);
                    meetingViewHolder.categoryInner.setVisibility(View.VISIBLE);
                }
                // The time label is set to INVISIBLE rather than GONE, so it keeps its space in
                // the layout. That only happens when both start and end are empty.
                if (OaBaseTools.isEmpty(model.getStartTime())
                        && OaBaseTools.isEmpty(model.getEndTime())) {
                    meetingViewHolder.meetingTime.setVisibility(View.INVISIBLE);
                } else {
                    // For example, start "09:00" and end "10:30" give "09:00 - 10:30". If only the
                    // end is an empty string, the text is "09:00 - ".
                    String time = model.getStartTime() + " - " + model.getEndTime();
                    meetingViewHolder.meetingTime.setText(time);
                    meetingViewHolder.meetingTime.setVisibility(View.VISIBLE);
                }
                meetingViewHolder.department.setText(model.getDepartment());
                // The state label is shown on every bind, and each state sets both text and
                // colour, so no earlier state leaks into a reused view.
                meetingViewHolder.meetingState.setVisibility(View.VISIBLE);
                // Each known state code maps to its own message. -1 and 0 share the
                // msg_meeting_trace colour, and 1 uses msg_meeting_over. 2, 4 and -911 use
                // msg_meeting_no, and -999 uses msg_meeting_fail. Any other code, such as 3 or 5,
                // falls into the final else and shows msgDelete in msg_meeting_no.
                if (model.getMeetingState() == -1) {
                    /*------------------流程中-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgProcess));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_trace));

                } else if (model.getMeetingState() == 0) {
                    /*------------------未开始-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil
                                    .message(context,
                                            R.string.msgWillHold));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_trace));

                } else if (model.getMeetingState() == 1) {
                    /*------------------已结束-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgFinished));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_over));

                } else if (model.getMeetingState() == 2 ) {
                                /*------------------已取消-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgCancelled));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_no));

                } else if (model.getMeetingState() == 4) {
                                /*------------------未发布-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgUnsent));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_no));

                } else if (model.getMeetingState() == -911){
                                /*------------------已退回-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgRetired));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_no));

                } else if (model.getMeetingState() == -999) {
                                /*------------------已拒绝-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil
                                    .message(context,
                                            R.string.msgRejected));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_fail));

                } else {
                                /*------------------已删除-----------*/
                    meetingViewHolder.meetingState
                            .setText(SystemTitleUtil.message(
                                    context,
                                    R.string.msgDelete));
                    meetingViewHolder
                            .meetingState
                            .setTextColor(context
                                    .getResources()
                                    .getColor(
                                            R.color.msg_meeting_no));

                }
                // Same selection-box handling as the mail rows: the box only displays state and is
                // shown only in batch mode.
                meetingViewHolder.selectBox.setClickable(false);
                meetingViewHolder.selectBox.setPressed(false);
                meetingViewHolder.selectBox.setEnabled(false);
                if (isBatchOperation) {
                    meetingViewHolder.selectBox.setState(model.isChooseFlag());
                    meetingViewHolder.selectBox.setVisibility(View.VISIBLE);
                } else {
                    meetingViewHolder.selectBox.setVisibility(View.GONE);
                }
                break;
            // Used for every module type other than the three above. It shows only the icon, time,
            // name, title, content, unread mark and selection box.
            case TYPE_COMM:
                if (convertView == null) {
                    commViewHolder = new CommViewHolder();
                    convertView = View.inflate(context,
                            R.layout.msg_detail_comm, null);
                    commViewHolder.headImage = (HeadImageView)convertView
                            .findViewById(R.id.detail_head);
                    commViewHolder.timeTop = (TextView)convertView
                            .findViewById(R.id.detail_time);
                    commViewHolder.nameOut = (TextView)convertView
                            .findViewById(R.id.detail_name);
                    commViewHolder.titleInner = (TextView)convertView
                            .findViewById(R.id.msg_content_title);
                    commViewHolder.contentInner = (TextView)convertView
                            .findViewById(R.id.msg_content_detail);
                    commViewHolder.isReadOut = (ImageView)convertView
                            .findViewById(R.id.msg_unread);
                    commViewHolder.selectBox = (PopChooseView)convertView
                            .findViewById(R.id.msg_select_pop);
                    convertView.setTag(commViewHolder);
                } else {
                    commViewHolder = (CommViewHolder)convertView.getTag();
                }
                // As in the other branches, an empty module type leaves the current icon in place.
                if (resId != 0) {
                    commViewHolder.headImage.setImageResource(resId);
                }
                commViewHolder.timeTop.setText(model.getSendTime());
                commViewHolder.nameOut.setText(model.getModuleName());
                commViewHolder.titleInner.setText(model.getModuleName());
                commViewHolder.contentInner.setText(model.getMsgTitle());
                // Unread is exactly 0; any other value hides the marker.
                if (model.getIsRead() == 0) {
                    commViewHolder.isReadOut.setVisibility(View.VISIBLE);
                } else {
                    commViewHolder.isReadOut.setVisibility(View.GONE);
                }
                commViewHolder.selectBox.setClickable(false);
                commViewHolder.selectBox.setPressed(false);
                commViewHolder.selectBox.setEnabled(false);
                if (isBatchOperation){
                    commViewHolder.selectBox.setState(model.isChooseFlag());
                    commViewHolder.selectBox.setVisibility(View.VISIBLE);
                }else{
                    commViewHolder.selectBox.setVisibility(View.GONE);
                }
                break;
        }
        // Every path through the switch returns either the recycled view or the one inflated
        // above.
        return convertView;
    }

    /**
     * 设置批量操作标识
     *
     * @param isBatchOperation 是否是批量操作
     */
    public void setBatchOperationFlg(boolean isBatchOperation) {
        // Only stores the flag and does not call notifyDataSetChanged. Rows already on screen
        // change only after they are bound again, so callers change the flag before the list is
        // refreshed.
        this.isBatchOperation = isBatchOperation;
    }
    /**
     * 根据MODULE_TYPE获取图片
     * @param moduleType 模块类型
     * @return 图标资源id，模块类型为空时返回0
     */
    private int getPicByModuleType(String moduleType) {
        // 根据模块判断显示的Icon
        int resId;
        // An empty module type yields 0, which getView reads as "set no icon".
        if (OaBaseTools.isEmpty(moduleType)) {
            return 0;
        } else {
            // The lookup runs in two steps. The module type string is first mapped to an index
            // from 0 to 42 listed below, with -1 for any unknown string, and the index is then
            // mapped to a drawable. For example, "meeting" becomes 14 and then msg_adm_meeting,
            // and "mail01" becomes 0 and then msg_mail_internal. An unknown string such as "news"
            // becomes -1 and then msg_catalog_custom.
            int type = -1;
            /* 0:个人信箱 */
            /* 1:领导信箱 */
            /* 2:送审提示 */
            /* 3:已阅跟踪 */
            /* 4:等待批复 */
            /* 5:待阅呈批 */
            /* 6:主送呈批 */
            /* 7:经办提醒 */
            /* 8:批复呈批 */
            /* 9:信息通知 */
            /* 10:内部新闻 */
            /* 11:公司公告 */
            /* 12:小报 */
            /* 13:行政用车 */
            /* 14:会议管理 */
            /* 15:办公用品 */
            /* 16:档案管理 */
            /* 17:图书管理 */
            /* 18:会议纪要 */
            /* 19:证章卡 */
            /* 20:固定资产 */
            /* 21:仓库管理 */
            /* 22:用印申请 */
            /* 23:招聘申请 */
            /* 24:人事管理 */
            /* 25:在线测试 */
            /* 26:我的薪酬 */
            /* 27:我的培训 */
            /* 28:员工KPI */
            /* 29:工作日历 */
            /* 30:领导日程 */
            /* 31:工作计划 */
            /* 32:工作任务 */
            /* 33:项目管理 */
            /* 34:文件管理 */
            /* 35:预约接待 */
            /* 36:督察督办 */
            /* 37:考核参与 */
            /* 38:OA论坛 */
            /* 39:照片墙 */
            /* 40:销售合同 */
            /* 41:采购合同 */
            /* 42:客户关系 */
            switch (moduleType) {
                case "mail01":
                    type = 0;
                    break;
                case "leaderBox":
                    type = 1;
                    break;
                case "traceMe":
                    type = 2;
                    break;
                case "traceView":
                    type = 3;
                    break;
                case "traceWait":
                    type = 4;
                    break;
                case "traceHandout":
                    type = 5;
                    break;
                case "traceIssue":
                    type = 6;
                    break;
                case "traceHandle":
                    type = 7;
                    break;
                case "traceReply":
                    type = 8;
                    break;
                case "HTMSG2":
                    type = 9;
                    break;
                case "HTMSG3":
                    type = 10;
                    break;
                case "HTMSG4":
                    type = 11;
                    break;
                case "picMsg":
                    type = 12;
                    break;
                case "car":
                    type = 13;
                    break;
                case "meeting":
                    type = 14;
                    break;
                case "office":
                    type = 15;
                    break;
                case "archive":
                    type = 16;
                    break;
                case "book":
                    type = 17;
                    break;
                case "meetingSummary":
                    type = 18;
                    break;
                case "certificate":
                    type = 19;
                    break;
                case "assets":
                    type = 20;
                    break;
                case "warehouse":
                    type = 21;
                    break;
                case "seal":
                    type = 22;
                    break;
                case "HR":
                    type = 23;
                    break;
                case "hrwork":
                    type = 24;
                    break;
                case "EXAMJOIN":
                    type = 25;
                    break;
                case "salary":
                    type = 26;
                    break;
                case "train":
                    type = 27;
                    break;
                case "KPI":
                    type = 28;
                    break;
                case "calendar":
                    type = 29;
                    break;
                case "leaderSchedule":
                    type = 30;
                    break;
                case "plan":
                    type = 31;
                    break;
                case "task":
                    type = 32;
                    break;
                case "project":
                    type = 33;
                    break;
                case "file":
                    type = 34;
                    break;
                case "reception":
                    type = 35;
                    break;
                case "supervise":
                    type = 36;
                    break;
                case "SURVEYJOIN":
                    type = 37;
                    break;
                case "FORUM":
                    type = 38;
                    break;
                case "photo":
                    type = 39;
                    break;
                case "contract1":
                    type = 40;
                    break;
                case "contract2":
                    type = 41;
                    break;
                case "CRM":
                    type = 42;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Both -1 and the default case give msg_catalog_custom, so every non-empty module type
            // produces a non-zero drawable id.
            switch (type) {
                case -1:
                    resId = R.drawable.msg_catalog_custom;
                    break;
                case 0:
                    resId = R.drawable.msg_mail_internal;
                    break;
                case 1:
                    resId = R.drawable.msg_mail_leaderbox;
                    break;
                case 2:
                    resId = R.drawable.msg_trace_apply;
                    break;
                case 3:
                    resId = R.drawable.msg_trace_view;
                    break;
                case 4:
                    resId = R.drawable.msg_trace_wait;
                    break;
                case 5:
                    resId = R.drawable.msg_trace_toread;
                    break;
                case 6:
                    resId = R.drawable.msg_trace_issue;
                    break;
                case 7:
                    resId = R.drawable.msg_trace_handle;
                    break;
                case 8:
                    resId = R.drawable.msg_trace_reply;
                    break;
                case 9:
                    resId = R.drawable.msg_catalog_infrom;
                    break;
                case 10:
                    resId = R.drawable.msg_catalog_news;
                    break;
                case 11:
                    resId = R.drawable.msg_catalog_notice;
                    break;
                case 12:
                    resId = R.drawable.msg_catalog_tabloid;
                    break;
                case 13:
                    resId = R.drawable.msg_adm_car;
                    break;
                case 14:
                    resId = R.drawable.msg_adm_meeting;
                    break;
                case 15:
                    resId = R.drawable.msg_adm_office;
                    break;
                case 16:
                    resId = R.drawable.msg_adm_archive;
                    break;
                case 17:
                    resId = R.drawable.msg_adm_book;
                    break;
                case 18:
                    resId = R.drawable.msg_adm_summary;
                    break;
                case 19:
                    resId = R.drawable.msg_adm_certificate;
                    break;
                case 20:
                    resId = R.drawable.msg_adm_assets;
                    break;
                case 21:
                    resId = R.drawable.msg_adm_warehouse;
                    break;
                case 22:
                    resId = R.drawable.msg_adm_seal;
                    break;
                case 23:
                    resId = R.drawable.msg_hr_hr;
                    break;
                case 24:
                    resId = R.drawable.msg_hr_hrwork;
                    break;
                case 25:
                    resId = R.drawable.msg_hr_onlinetest;
                    break;
                case 26:
                    resId = R.drawable.msg_hr_salary;
                    break;
                case 27:
                    resId = R.drawable.msg_hr_train;
                    break;
                case 28:
                    resId = R.drawable.msg_hr_kpi;
                    break;
                case 29:
                    resId = R.drawable.msg_work_calendar;
                    break;
                case 30:
                    resId = R.drawable.msg_work_schedule;
                    break;
                case 31:
                    resId = R.drawable.msg_work_plan;
                    break;
                case 32:
                    resId = R.drawable.msg_work_task;
                    break;
                case 33:
                    resId = R.drawable.msg_work_project;
                    break;
                case 34:
                    resId = R.drawable.msg_work_file;
                    break;
                case 35:
                    resId = R.drawable.msg_work_reception;
                    break;
                case 36:
                    resId = R.drawable.msg_work_inspector;
                    break;
                case 37:
                    resId = R.drawable.msg_work_surveyjoin;
                    break;
                case 38:
                    resId = R.drawable.msg_communicate_forum;
                    break;
                case 39:
                    resId = R.drawable.msg_communicate_photo;
                    break;
                case 40:
                    resId = R.drawable.msg_other_salescontract;
                    break;
                case 41:
                    resId = R.drawable.msg_other_purchasecontract;
                    break;
                case 42:
                    resId = R.drawable.msg_other_crm;
                    break;
                default:
                    resId = R.drawable.msg_catalog_custom;
                    break;
            }

        }
        // Reached only for a non-empty module type, after the second switch has assigned resId on
        // every path.
        return resId;
    }
    /**
     * Holds the child views shared by all four row layouts. senderInfoLay is declared here, but
     * only the two mail branches look it up and use it.
     */
    static class CommViewHolder {
        /**
         * 头像
         */
        HeadImageView headImage;
        /**
         * 时间
         */
        TextView timeTop;
        /**
         * 应用名称
         */
        TextView nameOut;
        /**
         * 标题
         */
        TextView titleInner;
        /**
         * 内容
         */
        TextView contentInner;
        /**
         * 已读未读
         */
        ImageView isReadOut;
        /**
         * 多选框
         */
        PopChooseView selectBox;
        /**
         * 邮箱发送人的信息域
         */
        RelativeLayout senderInfoLay;
    }
    /**
     * Covers both mail-layout row types. importantInner, nameInner and sendTime are set only for
     * internal mail rows, and categoryInner only for leader box rows.
     */
    static class MailViewHolder extends CommViewHolder{
        /**
         * 重要信息
         */
        ImageView importantInner;
        /**
         * 附件
         */
        ImageView attachInner;
        /**
         * 类型
         */
        TextView categoryInner;
        /**
         * 发件人姓名
         */
        TextView nameInner;
        /**
         * 发件时间
         */
        TextView sendTime;
    }
    /**
     * Adds the meeting-only views on top of the common ones. senderInfoLay, inherited from the
     * base holder, is never looked up for meeting rows.
     */
    static class MeetingViewHolder extends CommViewHolder{

        /**
         * 类型
         */
        TextView categoryInner;
        /**
         * 会议时间
         */
        TextView meetingTime;
        /**
         * 部门
         */
        TextView department;
        /**
         * 会议状态
         */
        TextView meetingState;
    }
}

/*
 * Routes a message to the screen that shows it, using a module ID, a record ID and an optional
 * JSON string. Both public jumpToModule overloads call jumpToModuleDetail, which compares the
 * module ID with the constants, builds an Intent with extras and starts it through goModule. The
 * trace group gets its Intent through a TraceFlowManager callback instead. When no screen is
 * chosen, the msgTitle and sendTime fields of otherInfo fill a NoSupportDialog. goModule starts
 * the Activity from the fragment, from the OaBaseActivity or as a new task, depending on what the
 * caller passed.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.calendar.activity.CalendarCreateActivity;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.dialog.NoSupportDialog;
import com.oa8000.estateServe.activity.EstateServeDetailActivity;
import com.oa8000.information.activity.InformationDetailActivity;
import com.oa8000.information.activity.InformationPictureDetailActivity;
import com.oa8000.internalmail.activity.InternalMailDetailActivity;
import com.oa8000.meeting.activity.MeetingDetailActivity;
import com.oa8000.meeting.activity.MeetingSummary;
import com.oa8000.task.activity.TaskDetailActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.util.Util;
import com.oa8000.util.VersionControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共通跳转模块.
 */
public class ModuleJumpUtil {
    // json消息内容字段常量
    public final static String CALENDAR = "calendar";
    /**
     * Compared against moduleId with equals, except HTMSG and task, which are matched as prefixes.
     * CATALOG_CHATGROUP and CATALOG_USERMAP are read only by goChat as group types.
     */
    public final static String INTERNALMAIL = "mail01";
    public final static String REPAIR = "repair";
    public final static String TRACEHANDLE = "traceHandle";
    public final static String TRACEREPLY = "traceReply";
    public final static String TRACEWAIT = "traceWait";
    public final static String TRACETOREAD = "traceHandout";
    public final static String TRACEVIEW = "traceView";
    public final static String TRACEAPPLY = "traceMe";
    public final static String MEETING = "meeting";
    public final static String TRACEISSUE = "traceIssue";
    public final static String MEETINGSUMMARY = "meetingSummary";
    public final static String MSG = "msg";
    public final static String HTMSG = "HTMSG";
    public final static String CATALOG_CHAT = "chat";
    public final static String CATALOG_CHATGROUP = "chatGroup";
    public final static String CATALOG_USERMAP = "userMap";
    public final static String HTTASK = "task";


    /**
     * @param context  上下文
     * @param moduleId 模块ID
     * @param typeId   类型ID
     */
    public static void jumpToModule(Context context, String moduleId, String typeId, int requestCode, String otherInfo) {
        // Passes a null fragment, so goModule starts the screen from the Activity itself.
        jumpToModuleDetail(context, null, moduleId, typeId, requestCode, otherInfo);
    }

    /**
     * @param context  上下文
     * @param moduleId 模块ID
     * @param typeId   类型ID
     */
    public static void jumpToModule(Context context, Fragment fragment, String moduleId, String typeId, int requestCode, String otherInfo) {
        jumpToModuleDetail(context, fragment, moduleId, typeId, requestCode, otherInfo);
    }

    /**
     * 具体模块跳转至详细页.
     *
     * @param context  上下文
     * @param moduleId 模块ID
     * @param typeId   类型ID
     */
    private static void jumpToModuleDetail(final Context context, final Fragment fragment, String moduleId, final String typeId, final int requestCode, final String otherInfo) {
        // Branches are tested in order, with exact matches before the HTMSG and task prefix
        // checks. A null moduleId fails every equals test and then throws NullPointerException at
        // the first startsWith.
        Intent intent = null;
        if (MEETING.equals(moduleId)) {
            // 查看会议信息
            intent = new Intent(context, MeetingDetailActivity.class);
            // typeId carries the record ID, and its extra key differs per target screen.
            intent.putExtra("meetingId", typeId);
            intent.putExtra("msgFlg", 1);//从消息列表跳转至详细页
            goModule(context, fragment, intent, requestCode);
        } else if (TRACEAPPLY.equals(moduleId) || TRACEVIEW.equals(moduleId)
                || TRACEWAIT.equals(moduleId) || TRACETOREAD.equals(moduleId)
                || TRACEISSUE.equals(moduleId)
                || TRACEHANDLE.equals(moduleId) || TRACEREPLY.equals(moduleId)) {
            //跳转到督办和督查的详细
            new TraceFlowManager(context).getIntentForOtherModule(new ManagerCallback<Intent>() {
                // context, fragment, requestCode and otherInfo are final parameters so this
                // anonymous callback can capture them.
                @Override
                public void setResult(Intent intent) {
                    // A null Intent falls back to the otherInfo dialog. If otherInfo is empty, or
                    // is not valid JSON, nothing is shown.
                    if (intent == null) {
                        if (OaBaseTools.isNotEmpty(otherInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(otherInfo);
                                String msgTitle = OaBaseTools.getJasonValue(jsonObject, "msgTitle");
                                String msgTime = OaBaseTools.getJasonValue(jsonObject, "sendTime");
                                noSupportDialog(context, msgTitle, msgTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        goModule(context, fragment, intent, requestCode);
                    }
                }
            }, moduleId, typeId);

        } else if (CALENDAR.equals(moduleId)) {
            // Picks the CalendarCreateActivity overload that takes the fragment when the caller
            // supplied one.
            if (fragment != null) {
                CalendarCreateActivity.jumpToCalendarDetail(context, fragment, typeId, requestCode);
            } else {
                CalendarCreateActivity.jumpToCalendarDetail(context, typeId, requestCode);
            }
        } else if (CATALOG_CHAT.equals(moduleId)) {
            // The static thread is copied to a local so the lock object cannot turn null between
            // the check and synchronized. Inside the lock the field is checked again, because
            // another thread may already have cleared it.
            Object chatThreadLock = OaBaseActivity.chatGetMessageThread;
            if (chatThreadLock != null) {
            synchronized (chatThreadLock) {
                // 关闭聊天service
                if (OaBaseActivity.chatGetMessageThread != null) {
                    // 移除回调
                    OaBaseActivity.chatGetMessageThread.pause();
                    OaBaseActivity.chatGetMessageThread = null;
                }
            }
            }
            //关闭所有Activity
            ActivityManager.getInstance().clearActivity();
            App.clearDb();


            // Runs after the message thread is paused, the activity stack is cleared and
            // App.clearDb is called. MainActivity then receives linkType set to msg.
            intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("linkType", "msg");
            intent.putExtras(bundle);
            goModule(context, fragment, intent, requestCode);

        } else if (INTERNALMAIL.equals(moduleId)) {
            // Stays empty when otherInfo is missing or is not valid JSON, and that selects the
            // mail detail screen.
            String mailFlg = "";
            if (otherInfo != null && !"".equals(otherInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(otherInfo);
                    //判断是否是回复消息
                    mailFlg = Util.getJasonValue(jsonObject, "otherInfo", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Example: otherInfo {"otherInfo":"mailRe"} opens ShowPushDialogActivity with the
            // commShowMsgContent text. Any other value opens InternalMailDetailActivity. Both get
            // mailDetailId and mailType 0.
            if ("mailRe".equals(mailFlg)) {
                // 消息提示
                intent = new Intent(context, ShowPushDialogActivity.class);
                String showMsgContent = SystemTitleUtil.message(context, R.string.commShowMsgContent);
                intent.putExtra("showMsgContent", showMsgContent);
            } else {
                // 查看邮件信息
                intent = new Intent(context, InternalMailDetailActivity.class);
            }
            intent.putExtra("mailDetailId", typeId);
            intent.putExtra("mailType", 0);
            goModule(context, fragment, intent, requestCode);
        } else if (MEETINGSUMMARY.equals(moduleId)) {
            intent = new Intent(context, MeetingSummary.class);
            intent.putExtra("meetingId", typeId);
            goModule(context, fragment, intent, requestCode);
        } else if (moduleId.startsWith(HTMSG)) {
            // Example: HTMSG3 gives type 3, which is above 1, so InformationDetailActivity opens
            // with msgType 3. HTMSG1 opens InformationPictureDetailActivity. A suffix that is not
            // an integer, including an empty one, makes parseInt throw NumberFormatException out
            // of this method.
            String type = moduleId.substring(HTMSG.length());
            System.out.println("HTMSG====type============" + type);

            int informartionType = Integer.parseInt(type);
            // 查看公告信息
            if (informartionType > 1) {
                intent = new Intent(context, InformationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("msgId", typeId);
                bundle.putInt("informationPageMark", 1);//从消息列表跳转至公告详细页
                bundle.putInt("msgType", informartionType);
                intent.putExtras(bundle);

                goModule(context, fragment, intent, requestCode);
            } else {
                // 查看图片公告信息
                intent = new Intent(context, InformationPictureDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("msgPictureId", typeId);
                intent.putExtras(bundle);
                goModule(context, fragment, intent, requestCode);
            }
        } else if (moduleId.startsWith(HTTASK)) {
            // Task detail opens only when VersionControl.get805VersionRank() returns true.
            // Otherwise the same otherInfo dialog as for unknown modules is shown.
            if (VersionControl.get805VersionRank()) {
                // 查看任务信息
                intent = new Intent(context, TaskDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("taskListId", typeId);
                intent.putExtras(bundle);
                goModule(context, fragment, intent, requestCode);
            } else {
                if (OaBaseTools.isNotEmpty(otherInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(otherInfo);
                        String msgTitle = OaBaseTools.getJasonValue(jsonObject, "msgTitle");
                        String msgTime = OaBaseTools.getJasonValue(jsonObject, "sendTime");
                        noSupportDialog(context, msgTitle, msgTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (REPAIR.equals(moduleId)) {
            // 查看报修信息
            intent = new Intent(context, EstateServeDetailActivity.class);
            intent.putExtra("repairWorkId", typeId);
            goModule(context, fragment, intent, requestCode);
        } else {
            // Unknown module IDs are logged, then shown as a dialog when otherInfo is present.
            // Malformed otherInfo is only printed, and no dialog appears.
            LoggerUtil.e("moduleType===>" + moduleId);
            if (OaBaseTools.isNotEmpty(otherInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(otherInfo);
                    String msgTitle = OaBaseTools.getJasonValue(jsonObject, "msgTitle");
                    String msgTime = OaBaseTools.getJasonValue(jsonObject, "sendTime");
                    noSupportDialog(context, msgTitle, msgTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转至模块页面.
     *
     * @param context     上下文
     * @param intent      跳转Intent
     * @param requestCode 请求码
     */
    private static void goModule(Context context, Intent intent, int requestCode) {
        if (context instanceof OaBaseActivity) {
            ((OaBaseActivity) context).startActivityForResult(intent, requestCode);
            ((OaBaseActivity) context).startRightToLeftAnim();
        } else {
            // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // requestCode is dropped here because startActivity returns no result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至模块页面，指定Fragment时由Fragment发起.
     *
     * @param context     上下文
     * @param fragment    发起跳转的Fragment
     * @param intent      跳转Intent
     * @param requestCode 请求码
     */
    private static void goModule(Context context, Fragment fragment, Intent intent, int requestCode) {
        // The fragment is used only when context is also an OaBaseActivity, and the slide
        // animation always runs on that Activity.
        if (context instanceof OaBaseActivity) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                ((OaBaseActivity) context).startActivityForResult(intent, requestCode);
            }
            ((OaBaseActivity) context).startRightToLeftAnim();
        } else {
            // With a context that is not an OaBaseActivity, the fragment and requestCode are
            // ignored and the screen opens in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转消息数据解析
     * icon-(头像),type判断进入chat还是消息页,msgId进入的页面id,senderId用户id(如果是消息为用户id),senderName用户名(同上),chat进入判断类型是单聊还是群聊,该字段群聊专有,msgTitle推送内容.
     *
     * @param context
     * @param group_type
     * @param otherData
     */
    private static void goChat(Context context, String group_type, String otherData) {
        // 如果是从聊天器中打开后台，则把之前的activity界面先关闭
        if (App.chatTalkAct != null) {
            ((ChatTalkActivity) App.chatTalkAct).chatTalkDoBack();
            ((ChatTalkActivity) App.chatTalkAct).removeRegister();
            // Any chat screen already open first runs its back handling and unregistering, then
            // finishes, so only the one started below remains.
            App.chatTalkAct.finish();
        }
        // Example: chatGroup gives 1 and chat gives 0, while userMap or any other value keeps 2. A
        // null group_type makes the String switch throw NullPointerException.
        String type = "2";
        // 根据type取得进入具体页面（消息，单聊，群聊）
        switch (group_type) {
            case CATALOG_CHAT:
                // 单聊
                type = "0";
                break;
            case CATALOG_CHATGROUP:
                // 群聊
                type = "1";
                break;
            case CATALOG_USERMAP:
                // 消息
                type = "2";
                break;
        }
        try {
            new JSONObject(otherData);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        ChatNewItemModel chatNewItemModel = new ChatNewItemModel();
        // The model takes the current user's ID and empty sender fields. The group fields are set
        // empty only for single and group chat, not for type 2.
        chatNewItemModel.setId(App.userInfo.getAppUser().getUserId() + "");
        chatNewItemModel.setSenderId("");
        chatNewItemModel.setSenderName("");
        chatNewItemModel.setGroupType(type);
        if (!"2".equals(type)) {
            chatNewItemModel.setGroupId("");
            chatNewItemModel.setGroupName("");
        }


        Intent intent = new Intent();
        intent.setClass(context, ChatTalkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatNewItem", chatNewItemModel);
        bundle.putString("activityType", "ContactDetailActivity");
        bundle.putBoolean("isContactSkipFlg", true);
        // context is cast to OaBaseActivity without a check, so it must be one, or a
        // ClassCastException is thrown.
        intent.putExtra("bundle", bundle);
        // requestCode为0时，进入聊天器时是同一个对象，所以需要区分
        ((OaBaseActivity) context).startActivityForResult(intent, 1);
        ((OaBaseActivity) context).startActivityRightToLeftAnim(intent);
    }

    /**
     * dialog提示.
     *
     * @param context         上下文
     * @param msgTitle        标题
     * @param msgTime
     */
    private static void noSupportDialog(Context context, String msgTitle, String msgTime) {
        // Shows the title and send time read from otherInfo in a NoSupportDialog.
        NoSupportDialog dialog = new NoSupportDialog(context);
        dialog.setMessage(msgTitle);
        dialog.setMessageTime(msgTime);
        dialog.setCancelable(true);//可取消
        dialog.show();
    }

}

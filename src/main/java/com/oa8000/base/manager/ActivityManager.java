/*
 * Process-wide singleton, created lazily by getInstance, that holds the open OaBaseActivity
 * screens in arrival order. It also records the current screen, the main screen and one screen
 * marked for refresh. Screens join through addActivity and leave through removeActivity or
 * onBackRemoveActivity, and clearActivity finishes all of them. A removal with refreshFlag, while
 * a mark is set, finishes the screens stacked above the marked one, reloads it and clears the
 * mark.
 */
package com.oa8000.base.manager;

import android.app.Activity;

import com.oa8000.MainActivity;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    private Activity currentActivity;//当前Activity
    private MainActivity mainActivity;
    /**
     * The list is ordered oldest first; its last element is treated as the top screen.
     */
    private List<OaBaseActivity> activitys = new LinkedList<OaBaseActivity>();

    private static ActivityManager activityManager;

    //需要管理为刷新的activity

    private OaBaseActivity needRefreshActivity;
    private ActivityManager() {
    }


    public static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void addActivity(OaBaseActivity activity) {
        // The main screen is kept separately so getMainActivity can return it until clearActivity
        // resets it.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        currentActivity = activity;
        // A duplicate is not added again, but currentActivity is still moved to it.
        if (activitys != null && !activitys.contains(activity)) {
            activitys.add(activity);
        }

    }


    public void removeActivity(Activity activity) {
        removeActivity(activity, false);
    }

    public void removeActivity(Activity activity, boolean refreshFlag) {
        LoggerUtil.e("ActivityManager","activity==>"+activity.getClass().getName());
        if (activitys != null && activitys.size() > 0) {
            if (activitys.contains(activity)) {
                activitys.remove(activity);
            }
        }
        LoggerUtil.e("ActivityManager","refreshFlag==>"+refreshFlag);
        LoggerUtil.e("ActivityManager","needRefreshActivity==>"+needRefreshActivity);

        if(refreshFlag&&needRefreshActivity!=null){
            // Walks from the top of the list down to the marked screen and finishes each screen
            // above it; index 0 is never visited. Example: after removal the list is [M, A, B, C]
            // with A marked, so i=3 finishes C, i=2 finishes B, and i=1 finds A and stops.
            for(int i = activitys.size()-1; i >0;i--){
                OaBaseActivity oaBaseActivity = activitys.get(i);
                LoggerUtil.e("ActivityManager","activitys.get(i - 1)==>"+String.valueOf(activitys.get(i)));
                if(oaBaseActivity.equals(needRefreshActivity)){
                    LoggerUtil.e("ActivityManager","equal");
                    break;
                }else{
                    LoggerUtil.e("ActivityManager","_activity==>"+oaBaseActivity.getClass().getName());
                    oaBaseActivity.finish(false);
                }
            }
        }
        if (!activitys.isEmpty()) {
            currentActivity = activitys.get(activitys.size() - 1);
        }
        // reloadData runs after currentActivity has been updated, and the mark is then cleared so
        // the reload happens only once.
        if (refreshFlag&&needRefreshActivity!=null) {
            needRefreshActivity.reloadData();
            needRefreshActivity = null;
        }

    }

    /**
     * 获取当前容器存放活动数量
     *
     * @return
     */
    public int getActivityCount() {
        return activitys == null ? 0 : activitys.size();
    }

    /**
     * 清空activity
     */
    public void clearActivity() {
        if (activitys != null && activitys.size() > 0) {
            for (int i = activitys.size() - 1; i >= 0; i--) {
                Activity activity = activitys.get(i);
                activity.finish();
                LoggerUtil.e("ActivityManager","activity==>"+activity.getClass().getName());
            }
        }
        mainActivity = null;
        activitys.clear();
    }

    public OaBaseActivity getCurrentActivity() {
        // The cast holds because currentActivity is set only from addActivity or from the list,
        // both OaBaseActivity; it is null before any screen is added.
        return (OaBaseActivity) currentActivity;
    }


    /**
     * 不想被覆盖则拦截掉
     *
     * @param activity
     */
    public void setNeedRefreshActivity(OaBaseActivity activity, boolean overWriteFlag) {
        // A mark that is already set is replaced only when overWriteFlag is true; when no mark is
        // set the argument is taken as it is, even if it is null.
        LoggerUtil.e("ActivityManager","setNeedRefreshActivity==>");
        LoggerUtil.e("ActivityManager","overWriteFlag==>"+overWriteFlag);
        LoggerUtil.e("ActivityManager","activity==>"+activity);
        if (needRefreshActivity != null) {
            if (overWriteFlag) {
                needRefreshActivity = activity;
            }
        } else {
            needRefreshActivity = activity;
        }
    }

    public OaBaseActivity getNeedRefreshActivity() {
        return needRefreshActivity;
    }

    /**
     * 按返回键 移除此activity
     */
    public void onBackRemoveActivity() {
        // Drops the top entry without finishing it, but keeps the last remaining one. The mark is
        // then cleared if the marked screen is now on top or the list is empty. Example: [A, B, C]
        // with B marked, so C is dropped, B is on top and the mark is cleared.
        if (activitys != null && activitys.size() > 1) {
            activitys.remove(activitys.size() - 1);
        }
        if (needRefreshActivity == null) {
            return;
        }
        if (activitys != null && activitys.size() > 0) {
            if (activitys.get(activitys.size() - 1).equals(needRefreshActivity)) {
                needRefreshActivity = null;
            }
        } else {
            needRefreshActivity = null;
        }
    }

    public MainActivity getMainActivity() {
        return this.mainActivity;
    }
}

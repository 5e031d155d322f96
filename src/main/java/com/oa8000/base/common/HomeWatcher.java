/*
 * Turns system broadcasts into listener callbacks for Home presses, the recent-apps key, locking
 * and incoming calls. The Context constructor builds an InnerRecevier that points back at this
 * watcher, plus a filter for ACTION_CLOSE_SYSTEM_DIALOGS and ACTION_SCREEN_OFF. startWatch
 * registers that receiver with the context, and stopWatch unregisters it. The receiver looks up
 * the watcher's listener on each broadcast, so setOnHomePressedListener may be called before or
 * after startWatch.
 */
package com.oa8000.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
    static final String TAG = "HomeWatcher";
    // 回调接口
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;
    private Context mContext;
    private IntentFilter mFilter;
    //注册flg
    private boolean isRegisteredFlg;

    /**
     * Leaves the receiver, filter and context null, so startWatch and stopWatch both do nothing on
     * a watcher built this way.
     */
    public HomeWatcher() {
    }

    public HomeWatcher(Context context) {
        mContext = context;
        mRecevier = new InnerRecevier();
        // The receiver is a static nested class, so this back-reference is how it reaches the
        // listener when a broadcast arrives.
        mRecevier.mWatcher = this;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * set回调
     *
     * @param listener 回调函数
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        // The listener belongs to this instance and is called only by this instance's receiver.
        mListener = listener;
    }

    /**
     * 注册广播监听
     */
    public void startWatch() {
        // The flag stops a second startWatch from registering the same receiver twice. stopWatch
        // clears it, so the pair can be repeated.
        if (mRecevier != null && !isRegisteredFlg) {
            mContext.registerReceiver(mRecevier, mFilter);
            isRegisteredFlg = true;
        }
    }

    /**
     * 注销广播监听
     */
    public void stopWatch() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag turns extra stopWatch calls into no-ops.
        if (mRecevier != null && isRegisteredFlg) {
            mContext.unregisterReceiver(mRecevier);
            isRegisteredFlg = false;
        }
    }

    /**
     * 回调函数
     */
    public interface OnHomePressedListener {
        /**
         * onHomePressed
         */
        void onHomePressed();

        /**
         * onHomeLongPressed
         */
        void onHomeLongPressed();

        /**
         * onLockPressed
         */
        void onLockPressed();

        /**
         * TellPhoneCallIn
         */
        void onTellPhoneCallIn();
    }


    /**
     * 广播接收者
     */
    public static class InnerRecevier extends BroadcastReceiver {
        /**
         * The reason extra of the close-dialogs broadcast is compared with these values. homekey,
         * recentapps, lock and call each select one callback, and any other reason is ignored.
         */
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS =
                "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";
        final String SYSTEM_DIALOG_REASON_CALL = "call";
        private HomeWatcher mWatcher;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The listener is read on every broadcast, so one set after registration still gets
            // events. With no watcher or no listener, the broadcast is only printed.
            OnHomePressedListener mListener = mWatcher != null ? mWatcher.mListener : null;
            System.out.println("action。。。" + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                System.out.println("reason。。。" + reason);
                if (reason != null) {
                    if (mListener != null) {


                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            // 短按Home键
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            // 长按Home键 或者 activity切换键
                            mListener.onHomeLongPressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK_KEY)) {
                            // 锁屏
                            mListener.onLockPressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_CALL)) {
                            // 来电
                            mListener.onTellPhoneCallIn();
                        }


                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 锁屏
                if (mListener != null) {
                    // Screen-off reports through onLockPressed, the same callback as the lock
                    // reason, so a listener receives both cases the same way.
                    mListener.onLockPressed();
                }
            }
        }
    }

}

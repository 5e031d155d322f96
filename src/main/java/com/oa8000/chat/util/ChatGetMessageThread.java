/*
 * Polls for new chat messages on a timer. A background daemon loop wakes every INTERVAL and posts
 * one fetch to the main thread, but only when the thread is not paused and no earlier fetch is
 * still queued. The fetch runs on the main thread and asks ChatManager for new messages. When the
 * list is not empty, it sends what 0 to MainActivity and refreshes the open ChatTalkActivity. The
 * loop runs only while OaBaseActivity.chatGetMessageThread points at this instance, so replacing
 * or clearing that field ends it within one interval.
 */
package com.oa8000.chat.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.manager.ChatManager;
import com.oa8000.chat.model.ChatMessageItemModel;

import java.util.List;

/**
 * 聊天消息接收线程：OaBaseActivity 创建并在 onResume 时 restart()，按固定间隔向服务器取新消息。
 * 收到新消息后存入本地，并通知主界面（消息中心刷新）和正在显示的聊天界面。
 * pause() 只暂停取消息；当 OaBaseActivity 换掉或清空共享的线程引用后，本线程自行结束。
 */
public class ChatGetMessageThread extends Thread {

    /** 取消息间隔（毫秒） */
    private static final long INTERVAL = 10000;

    /**
     * Starts true, so a new thread posts nothing until restart() is called; volatile because
     * callers write it while the loop and the main-thread fetch read it.
     */
    private volatile boolean paused = true;

    /** 已向主线程投递、尚未执行的取消息（避免主线程忙时堆积） */
    private volatile boolean posted = false;

    /**
     * Bound to the main looper, so fetchMessage and the ChatManager and activity calls inside it
     * run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatGetMessageThread() {
        super("ChatGetMessageThread");
        // A daemon thread, so this loop does not keep the process alive.
        setDaemon(true);
    }

    /**
     * 暂停取消息
     */
    public void pause() {
        paused = true;
    }

    /**
     * 继续取消息；第一次调用时启动线程
     */
    public synchronized void restart() {
        paused = false;
        // A Thread may be started only once, so checking NEW lets restart() be called on every
        // resume; synchronized stops two callers from both seeing NEW.
        if (getState() == State.NEW) {
            start();
        }
    }

    @Override
    public void run() {
        while (OaBaseActivity.chatGetMessageThread == this) {
            // posted stays true until fetchMessage runs, so a busy main thread gets at most one
            // queued fetch instead of one per tick.
            if (!paused && !posted) {
                posted = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchMessage();
                    }
                });
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop at once.
                return;
            }
        }
    }

    /**
     * 在主线程上向服务器取新消息
     */
    private void fetchMessage() {
        // Cleared first, so the next tick can post again even when this call returns early below.
        posted = false;
        // Checked again on the main thread because state can change between posting and running: a
        // pause, a logout or a replaced thread drops this fetch.
        if (paused || App.userInfo == null || App.baseAct == null || OaBaseActivity.chatGetMessageThread != this) {
            return;
        }
        new ChatManager(App.baseAct).fetchNewMessage(new ManagerCallback<List<ChatMessageItemModel>>() {
            @Override
            public void setResult(List<ChatMessageItemModel> result) {
                // A null or empty result means nothing new, so no screen is refreshed.
                if (result == null || result.isEmpty()) {
                    return;
                }
                MainActivity mainActivity = ActivityManager.getInstance().getMainActivity();
                if (mainActivity != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    mainActivity.handlerRecieveMsg(msg);
                }
                if (App.chatTalkAct instanceof ChatTalkActivity) {
                    ((ChatTalkActivity) App.chatTalkAct).refreshMessage();
                }
            }
        });
    }
}
